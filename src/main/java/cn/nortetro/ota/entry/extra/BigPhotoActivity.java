/*
 * Runs a full-screen image viewer. start() packs the URLs, start index, one animation rect per
 * image and optional captions into the Intent, and initData() reads them back into a pager of
 * zoomable photos with a position label and caption. On first resume the pager scales in from the
 * current image's rect while a black background fades in; back, a tap or a long downward drag
 * plays this in reverse and finishes when it ends. Drags flow from the inner adapter through
 * PhotoCallback into startDrag. The download button asks for storage permission, then streams the
 * current image to a file off the main thread.
 */
package cn.nortetro.ota.entry.extra;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.DownProgress;
import cn.nortetro.ota.api.http.func.ApiRetryFunc;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.widget.ProgressWheel;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import com.nortetro.library.ProgressInterceptor;
import com.nortetro.library.ProgressListener;
import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.FileUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.photo.JPhotosInfos;
import com.nortetro.library.widget.photo.PhotoCallback;
import com.nortetro.library.widget.photo.util.JAnimationUtil;
import com.nortetro.library.widget.photo.util.JBitmapUtils;
import com.nortetro.library.widget.photo.util.JStringUtils;
import com.nortetro.library.widget.photo.util.JWindowUtil;
import com.nortetro.library.widget.photo.widget.GFViewPager;
import com.nortetro.library.widget.photo.widget.zoomview.PhotoView;
import com.nortetro.library.widget.photo.widget.zoomview.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;


public class BigPhotoActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, PhotoCallback {
    public final static String EXTRAS = "extras";

    public final static String PARAMS_IMGS = "imgs";
    public final static String PARAMS_IMGS_INFO = "imgs_info";
    public final static String PARAMS_INDEX = "index";
    /**
     * Index of the page on screen; set from the Intent, then on each page change, and read by
     * download, captions and the exit animation.
     */
    int mCurrentIndex;
    ArrayList<String> mImgs;
    /**
     * Lets the enter animation run on the first onResume only, not after returning from another
     * screen.
     */
    private boolean bFirstResume = true;
    /**
     * Background darkness from 0 to 1. It starts at 0 so the first fade runs up from transparent,
     * and drags and fades both write it so each new fade starts where the last one stopped.
     */
    private float bgAlpha;
    private ValueAnimator bgAnimator;
    /**
     * Path of the file being written; set on the io thread and read in onComplete for the toast.
     */
    private String savePath;
    /**
     * One animation rect per image, at the same index as in mImgs.
     */
    private ArrayList<JPhotosInfos> mInfos;
    private View mRootView;
    private GFViewPager mViewPager;

    private TextView descView, createView, nameView, positionView;

    public static void start(Context context, ArrayList<String> list, int index,
                             List<Rect> rects) {
        start(context, list, index, rects, null);
    }

    /**
     * extras are captions indexed like the URL list, sent as a Parcelable list.
     */
    public static void start(Context context, ArrayList<String> list, int index,
                             List<Rect> rects, ArrayList<PhotoDescItem> extras) {
        Intent intent = new Intent(context, BigPhotoActivity.class);
        intent.putExtra(PARAMS_IMGS, list);
        intent.putExtra(PARAMS_INDEX, index);

        // Built so that every URL has a rect at its own index: supplied rects first, then padding.
        ArrayList<JPhotosInfos> infosList = new ArrayList<>();

        if (rects != null) {
            for (int i = 0; i < rects.size(); i++) {
                infosList.add(new JPhotosInfos().build(rects.get(i)));
            }
        }

        // images without a source rect start their animation from the screen centre
        if (rects == null || rects.size() < list.size()) {
            JPhotosInfos infos = new JPhotosInfos();
            // A zero-size rect at the centre, e.g. (540,960,540,960) on a 1080×1920 screen; this
            // one instance is shared by all padded entries.
            infos.build(new Rect(DimensUtils.getScreenWidth() / 2, DimensUtils
                    .getScreenHeight() / 2, DimensUtils
                    .getScreenWidth() / 2, DimensUtils
                    .getScreenHeight() / 2));
            for (int i = infosList.size(); i < list.size(); i++) {
                infosList.add(infos);
            }
        }

        intent.putExtra(PARAMS_IMGS_INFO, infosList);

        if (extras != null) {
            intent.putExtra(EXTRAS, extras);
        }

        // Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK;
        // from an Activity, the system transition is turned off so only the viewer's own scale
        // animation is seen.
        boolean acitvity = context instanceof Activity;

        if (!acitvity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

        if (acitvity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean canSwipeClose() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_photo;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        mRootView = findViewById(R.id.rl_root);
        // Transparent at first so the calling screen stays visible until the enter fade raises the
        // alpha.
        mRootView.setBackgroundColor(Color.parseColor("#00000000"));
        mViewPager = (GFViewPager) findViewById(R.id.gfviewpager);
        Intent intent = getIntent();


        if (intent == null) {
            finish();
            return;
        }

        mImgs = intent.getStringArrayListExtra(PARAMS_IMGS);

        // Nothing to show: close at once, before any view or listener is bound.
        if (mImgs == null || mImgs.size() == 0) {
            finish();
            return;
        }

        descView = (TextView) findViewById(R.id.photo_desc);
        createView = (TextView) findViewById(R.id.photo_create);
        nameView = (TextView) findViewById(R.id.photo_name);
        positionView = (TextView) findViewById(R.id.photo_position);

        mInfos = (ArrayList<JPhotosInfos>) intent.getSerializableExtra(PARAMS_IMGS_INFO);
        mViewPager.addOnPageChangeListener(this);
        // Keeps one page on each side alive; their progress listeners stay registered until
        // destroyItem.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new PhotoPreviewAdapter(mImgs, this));
        mCurrentIndex = intent.getIntExtra(PARAMS_INDEX, 0);

        // One-based for display, e.g. index 2 of 5 images reads 3/5.
        positionView.setText(String.format("%s/%s", mCurrentIndex + 1, mImgs.size()));

        mViewPager.setCurrentItem(mCurrentIndex);


        // Saving needs storage permission; on grant, the URL of the current page is downloaded. If
        // the user chose never to be asked again, a dialog offers the app's settings page, and
        // coming back with the permission granted reruns the success path.
        findViewById(R.id.photo_down).setOnClickListener(v -> {
            PermissionHelper.externalStorage(new RxPermissions(BigPhotoActivity.this),
                    new PermissionCallBack() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            downLoad(mImgs.get(mCurrentIndex));
                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> persimissions) {
                            SpannableString spannableString = new SpannableString("\u5f00\u542f\"\u624b\u673a\u5b58\u50a8\"\u8bbf\u95ee\u6743\u9650");
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff9645"));
                            // Colours the part of the title from ten characters before its end up
                            // to four before it, six characters in all.
                            spannableString.setSpan(colorSpan, spannableString.length() - 10, spannableString
                                    .length() - 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // Kept so the settings callback, nested inside lambdas, can call this
                            // same callback's success method.
                            PermissionCallBack callBack = this;
                            new PermissionTipDialog.Builder(BigPhotoActivity.this)
                                    .setSelectListener(dialog -> new RxPermissions(BigPhotoActivity.this)
                                            .toAppDetail(persimissions.get(0), granted -> {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                if (granted) {
                                                    callBack.onRequestPermissionSuccess();
                                                }
                                            }))
                                    .setDesc("\u5f53\u524d\u64cd\u4f5c\u9700\u8bbf\u95ee\u624b\u673a\u5b58\u50a8\u6743\u9650\n\u8bf7\u524d\u5f80\u8bbe\u7f6e\u5f00\u542f")
                                    .setTilte(spannableString)
                                    .setIconRes(R.mipmap.permission_cunchu_icon)
                                    .create()
                                    .show();
                        }
                    });
        });

        // Captions are optional; without them the name, description and creation views keep their
        // layout defaults.
        ArrayList<PhotoDescItem> desc = intent.getParcelableArrayListExtra(EXTRAS);
        if (desc != null && desc.size() > 0) {
            descsList = desc;
            updateDesc(mCurrentIndex);
        }

    }

    /**
     * Fetches the file on an io thread and wraps each response body in a Flowable fed by saveFile.
     * sample(1, SECONDS) passes on at most one progress value per second to the main thread, where
     * it is only logged. The loading indicator stays until completion or error, and retries follow
     * ApiRetryFunc(3, 1000).
     */
    final void downLoad(String downloadUrl) {
        showLoading();
        HttpHelper
                .getApiService().downFile(downloadUrl, new HashMap<>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap(new Function<ResponseBody, Publisher<DownProgress>>() {
                    @Override
                    public Publisher<DownProgress> apply(final ResponseBody responseBody) throws Exception {
                        return Flowable.create(new FlowableOnSubscribe<DownProgress>() {
                            @Override
                            public void subscribe(FlowableEmitter<DownProgress> e) throws Exception {
                                // The file name is the URL's text after its last slash, e.g.
                                // .../a/b.jpg is saved as b.jpg in a pic folder under
                                // FileUtils.getFilePath().
                                File file = new File(FileUtils.getFilePath() + File.separator + "pic"
                                        + File.separator
                                        + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));
                                file = FileUtils.generateFile(file);
                                // Set before any bytes are written, so onComplete reads the final
                                // path.
                                savePath = file.getPath();

                                saveFile(e, file, responseBody);
                            }
                        }, BackpressureStrategy.LATEST);
                    }
                })
                .sample(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .toObservable()
                .retryWhen(new ApiRetryFunc(3, 1000))
                .subscribe(new ApiObserver<DownProgress>() {
                    @Override
                    public void onNext(DownProgress progress) {
                        LogUtils.d(TAG, progress.getFormatStatusString());
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                        ToastUtils.show("\u6210\u529f\u4fdd\u5b58\u5230" + savePath);
                    }
                });
    }

    /**
     * Copies the body in 1 KB chunks and, after each chunk, emits the same DownProgress object
     * with the running total, then completes after the flush.
     */
    private void saveFile(FlowableEmitter<? super DownProgress> emitter, File file, ResponseBody responseBody) {

        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        FileOutputStream fos = null;
        DownProgress progress = new DownProgress();
        // streams are closed first; a read or close failure is then reported to the emitter
        try {
            try {
                is = responseBody.byteStream();
                fos = new FileOutputStream(file);
                // OkHttp reports -1 when the length is unknown, so the total size can be -1.
                long total = responseBody.contentLength();
                progress.setTotalSize(total);
                int sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    progress.setDownloadSize(sum);
                    emitter.onNext(progress);
                }
                fos.flush();
                // 下载完成
                emitter.onComplete();
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        } catch (IOException e) {
            emitter.onError(e);
        }
    }


    private ArrayList<PhotoDescItem> descsList;

    private void updateDesc(int position) {
        // Pages beyond the caption list return early and leave the views showing what they showed
        // before.
        if (descsList == null || descsList.size() <= position) return;
        PhotoDescItem item = descsList.get(position);
        nameView.setText(item.title);
        // Description and creation lines collapse when empty; the title is set even when empty.
        if (!TextUtils.isEmpty(item.desc)) {
            descView.setText(item.desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.create)) {
            createView.setText(item.create);
            createView.setVisibility(View.VISIBLE);
        } else {
            createView.setVisibility(View.GONE);
        }

    }


    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean isUserDarkMode() {
        return false;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bFirstResume) {
            startImgAnim();
            bFirstResume = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing waits until the exit animation ends.
        startExitAnim();
    }

    @Override
    public void onDestroy() {
        descsList = null;
        if (mImgs != null) {
            // Drops the progress listener of each URL, including pages whose load was still
            // running.
            for (String img : mImgs) {
                ProgressInterceptor.removeListener(img);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int mPosition) {
        mCurrentIndex = mPosition;

        positionView.setText(String.format("%s/%s", mCurrentIndex + 1, mImgs.size()));

        updateDesc(mPosition);

    }

    @Override
    public void onPhotoClick() {
        startExitAnim();
    }

    @Override
    public void onDrag(float tranX, float tranY) {
        startDrag(tranX, tranY);
    }

    @Override
    public void onDragFinish() {
        // Pager scale is 1 − drag/windowHeight, so above 0.88 means the drag was under 12% of the
        // window, e.g. under 240 px on a 2000 px window: snap back to full size and full black.
        // Otherwise the viewer exits.
        if (mViewPager.getScaleX() > 0.88f) {
            bgAlphaAnimator(1);
            mViewPager
                    .animate()
                    .scaleX(1)
                    .scaleY(1)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(300)
                    .start();
        } else {
            startExitAnim();
        }
    }

    public void startExitAnim() {
        // Scales back into the rect of the image now shown, not the one first opened, while the
        // background fades to 0; finish and the no-transition override run when the scale
        // animation ends.
        JPhotosInfos infos = mInfos.get(mCurrentIndex);
        JAnimationUtil.startExitViewScaleAnim(mViewPager, JBitmapUtils.getCurrentPicOriginalScale(this, infos), infos,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
        startExitViewAlphaAnim();
    }

    public void startImgAnim() {
        // Grows the pager out of the current image's rect while the background fades to full
        // black.
        JPhotosInfos infos = mInfos.get(mCurrentIndex);
        JAnimationUtil.startEnterViewScaleAnim(mViewPager, JBitmapUtils.getCurrentPicOriginalScale(this, infos), infos, null);
        startEnterViewAlphaAnim();
    }

    private void startDrag(float tranX, float tranY) {
        mViewPager.setTranslationX(tranX);
        mViewPager.setTranslationY(tranY);

        // Only downward drags shrink and dim; upward drags just move the pager.
        if (tranY > 0) {
            mViewPager.setPivotX(JWindowUtil.getWindowWidth(this) / 2);
            mViewPager.setPivotY(JWindowUtil.getWindowHeight(this) / 2);

            // Example: window height 2000 and tranY 200 give scale 0.1, so the pager is drawn at
            // 0.9 and bgAlpha is 1 − 0.15 = 0.85; from a drag of two thirds of the height onward
            // the background is fully clear.
            float scale = (Math.abs(tranY) /
                    (float) (JWindowUtil.getWindowHeight(this)));
            // Scale is 0 only at no drag and reaches 1 only at a full-window drag; both ends are
            // skipped, so the pager never collapses to nothing.
            if (scale < 1 && scale > 0) {
                mViewPager.setScaleX(1 - scale);
                mViewPager.setScaleY(1 - scale);

                bgAlpha = 1 - (scale / 2) * 3;
                if (bgAlpha > 1) {
                    bgAlpha = 1;
                } else if (bgAlpha < 0) {
                    bgAlpha = 0;
                }
                mRootView.setBackgroundColor(Color.parseColor(JStringUtils
                        .getBlackAlphaBg(bgAlpha)));
            }
        }
    }

    private void startEnterViewAlphaAnim() {
        bgAlphaAnimator(1);
    }

    private void startExitViewAlphaAnim() {
        bgAlphaAnimator(0);
    }


    private void bgAlphaAnimator(float value) {
        // Cancelling the running fade keeps two animators from writing the background at once; the
        // new one starts from the current bgAlpha, so a background dimmed by dragging changes
        // smoothly.
        if (bgAnimator != null) {
            bgAnimator.cancel();
            bgAnimator = null;
        }
        bgAnimator = new ValueAnimator();
        bgAnimator.setDuration(300);
        bgAnimator.setFloatValues(bgAlpha, value);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                mRootView.setBackgroundColor(Color.parseColor(JStringUtils
                        .getBlackAlphaBg(alpha)));
                // Stored so that a cancelled fade hands the value it reached to the next one.
                bgAlpha = alpha;
            }
        });
        bgAnimator.start();
    }

    /**
     * Inner class so it can use the activity as Glide's lifecycle owner and share its TAG; drag
     * and tap events go through PhotoCallback to the activity.
     */
    public class PhotoPreviewAdapter extends PagerAdapter {
        private List<String> list;

        private PhotoCallback mCallback;

        public PhotoPreviewAdapter(List<String> data, @Nullable PhotoCallback callback) {
            // The field is still unset here, so a fresh list is always made and the data copied
            // into it; null data gives zero pages.
            if (list == null) {
                list = new ArrayList<>();
            }
            if (data != null) list.addAll(data);
            mCallback = callback;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.photoview, null);
            ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
            String url = list.get(position);
            // The listener is keyed by URL and is removed when the load succeeds or fails, or
            // when the page or viewer is destroyed.
            ProgressInterceptor.addListener(url, new ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Maps progress onto the wheel's 0–360 range; multiplying first keeps
                    // precision, e.g. 7 → 252/10 → 25, and 100 → 360.
                    progressWheel.setProgress(progress * 36 / 10);
                    LogUtils.d(TAG, "onProgress: " + progress);
                }
            });
            // thumbnail(0.1f) shows a tenth-size version first. Both listener methods return
            // false, so Glide still puts the image or the error drawable into the PhotoView.
            Glide.with(BigPhotoActivity.this)
                    .load(url)
                    .thumbnail(0.1f)
                    .error(R.drawable.default_pic).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    ProgressInterceptor.removeListener(url);
                    progressWheel.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    ProgressInterceptor.removeListener(url);
                    progressWheel.setVisibility(View.GONE);
                    return false;
                }
            }).into(photoView);

            container.addView(view);
            photoView.setOnViewDragListener(new PhotoViewAttacher.OnViewDragListener() {
                @Override
                public void onViewDrag(float x, float y) {
                    // Drags reach the activity only at scale 1; a zoomed photo keeps the gesture
                    // for panning.
                    if (mCallback != null && photoView.getScale() == 1) {
                        mCallback.onDrag(x, y);
                    }

                }

                @Override
                public void onDragFinish() {
                    if (mCallback != null) {
                        mCallback.onDragFinish();
                    }
                }
            });
            // Taps on the image and on the page area around it both start the exit.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (mCallback != null) {
                        mCallback.onPhotoClick();
                    }
                }
            });
            view.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.onPhotoClick();
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page has left the offscreen window, so its URL listener goes too; a page
            // scrolled back later registers a new one.
            ProgressInterceptor.removeListener(list.get(position));
            container.removeView((View) object);
        }
    }

}
