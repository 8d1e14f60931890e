/*
 * Lets the user score a hotel order on four aspects, write a text review and attach up to nine
 * local photos, then submits the review. On startup it asks for storage access before building the
 * photo grid, and it loads the order's title and optional gift tip. On submit it checks the text
 * and scores. With no photos it sends at once; otherwise it fetches an upload token and uploads
 * each photo to Qiniu on its own thread, sending only when every upload of the current round has
 * succeeded. The adapter, picker, preview and upload steps all read or change the one imagePaths
 * list, and a successful submit posts an OrderEvent for the order and closes the screen.
 */
package cn.nortetro.ota.entry.order.extra;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.EvaluatePage;
import cn.nortetro.ota.api.bean.QiNiuData;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.pickerphoto.PhotoActivity;
import cn.nortetro.ota.entry.pickerphoto.SelectModel;
import cn.nortetro.ota.entry.pickerphoto.intent.PhotoPickerIntent;
import cn.nortetro.ota.entry.pickerphoto.intent.PhotoPreviewIntent;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.utils.PhotoUtils;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SoftKeyBoardListener;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.CustomGridView;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteEvaluateActivity extends BaseActivity {
    @BindView(R.id.writeevaluate_title)
    TextView writeevaluateTitle;
    @BindView(R.id.writeevaluate_tips)
    TextView writeevaluateTips;
    @BindView(R.id.evalute_rating1)
    RatingBar evaluteRating1;
    @BindView(R.id.evalute_desc1)
    TextView evaluteDesc1;
    @BindView(R.id.evalute_rating2)
    RatingBar evaluteRating2;
    @BindView(R.id.evalute_desc2)
    TextView evaluteDesc2;
    @BindView(R.id.evalute_rating3)
    RatingBar evaluteRating3;
    @BindView(R.id.evalute_desc3)
    TextView evaluteDesc3;
    @BindView(R.id.evalute_rating4)
    RatingBar evaluteRating4;
    @BindView(R.id.evalute_desc4)
    TextView evaluteDesc4;
    @BindView(R.id.evalute_edit)
    EditText evaluteEdit;
    @BindView(R.id.evalute_edit_desc)
    TextView evaluteEditDesc;
    @BindView(R.id.evalute_gv)
    CustomGridView evaluteGv;
    @BindView(R.id.evalute_bottombar)
    View bottomBar;
    @BindView(R.id.evalute_commit)
    TextView evaluteCommit;

    /**
     * Labels for whole-star scores 1 to 5, indexed by score minus one in getDesc.
     */
    private final String[] starDesc = new String[]{"很差", "差", "一般", "好", "很好"};
    /**
     * Upper limit on photos; the grid also uses it to drop the add tile once nine photos are
     * chosen.
     */
    private final int maxPic = 9;
    private GridAdapter gridAdapter;
    private String order_id;
    /**
     * Snapshot of the form taken in commit, so send uses the values from the moment submit was
     * tapped, not later edits.
     */
    private String evaluteContent;
    private int rating1;
    private int rating2;
    private int rating3;
    private int rating4;
    /**
     * Full image URLs gathered from successful uploads of the current round; its size is compared
     * with imagePaths to detect that every upload has finished.
     */
    private List<String> imagesBucket = new ArrayList<>();

    /**
     * Upload token and the domain prefix from the token response; getToken sets both before any
     * upload of that round starts, since the upload threads read them.
     */
    String mToken;
    String mKey;
    /**
     * Read from the upload threads through the cancellation signal, hence volatile; onDestroy sets
     * it so uploads still running are told to stop.
     */
    private volatile boolean cancel = false;
    /**
     * Bumped on each token fetch; every upload captures the value it started with, so callbacks
     * from an earlier submit can be told apart and ignored.
     */
    private int commitAttempt = 0;
    private static final int REQUEST_CAMERA_CODE = 11;
    /**
     * Stays null until loadAdapter runs after storage access is granted; commit treats null the
     * same as no photos.
     */
    private ArrayList<String> imagePaths = null;

    /**
     * The order id travels under the "data" extra and is read back in initData; the caller gets
     * the result on request code CODE.
     */
    public static void start(FragmentActivity activity, String orderId) {
        Intent intent = new Intent(activity, WriteEvaluateActivity.class);
        intent.putExtra("data", orderId);
        activity.startActivityForResult(intent, WriteEvaluateActivity.CODE);
    }


    @Override
    protected void initData() {
        // Hides the bottom submit bar while the soft keyboard is open and shows it again when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                bottomBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        order_id = getIntent().getStringExtra("data");
        RxPermissions rxPermissions = new RxPermissions(this);
        // The photo grid is built only once storage access is granted; if access is refused, the
        // grid gets no adapter and no add tile.
        PermissionHelper.externalStorage(rxPermissions, new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                loadAdapter(null);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                SpannableString spannableString = new SpannableString("开启\"手机存储\"访问权限");

                // The title is 12 characters long, so the span runs from index 2 to 8 and colours
                // the quoted storage label, quotes included.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), spannableString.length() - 10, spannableString.length() - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                PermissionCallBack _this = this;
                new PermissionTipDialog.Builder(WriteEvaluateActivity.this)
                        .setSelectListener((dialog) -> {
                            RxPermissions rxPermissions = new RxPermissions(WriteEvaluateActivity.this);
                            // Opens the app's settings page; if the permission is on when the user
                            // returns, the normal success path builds the grid.
                            rxPermissions.toAppDetail(permissions.get(0), (o) -> {
                                if (dialog != null)
                                    dialog.dismiss();
                                if (o) {
                                    _this.onRequestPermissionSuccess();
                                }
                            });
                        }).setDesc("当前操作需访问手机存储权限\n请前往设置开启").setTilte(spannableString)
                        .setIconRes(R.mipmap.permission_cunchu_icon).create().show();
            }
        });
        // Each bar is held to at least one star. A lower value is reset to 1, which fires this
        // listener again, and the label comes from getDesc, which also maps values below 1 to the
        // one-star label.
        evaluteRating1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v < 1)
                    evaluteRating1.setRating(1.0f);
                evaluteDesc1.setText(getDesc(v));
            }
        });
        evaluteRating2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v < 1)
                    evaluteRating2.setRating(1.0f);
                evaluteDesc2.setText(getDesc(v));
            }
        });
        evaluteRating3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v < 1)
                    evaluteRating3.setRating(1.0f);
                evaluteDesc3.setText(getDesc(v));
            }
        });
        evaluteRating4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (v < 1)
                    evaluteRating4.setRating(1.0f);
                evaluteDesc4.setText(getDesc(v));
            }
        });

        // Set after the listeners are attached, so each label is filled in from the start, for
        // example with "5分/很好".
        evaluteRating1.setRating(5);
        evaluteRating2.setRating(5);
        evaluteRating3.setRating(5);
        evaluteRating4.setRating(5);

        // The loading indicator stays until page data arrives; only onNext below hides it.
        showLoading();

        HttpHelper.convert(HttpHelper.getOrderService().getEvaluatePage(order_id)).compose(bindUntilLife()).subscribe(new ApiObserver<EvaluatePage>() {
            @Override
            public void onNext(EvaluatePage evaluatePage) {
                writeevaluateTitle.setText(evaluatePage.full_name);
                // The tip is shown only when gift_show is exactly "1"; the span from 0 to 5
                // colours the five-character prefix in front of the tip text.
                if (TextUtils.equals(evaluatePage.gift_show, "1")) {
                    String desc = "点评有礼: " + evaluatePage.gift_tip;
                    SpannableString spannableString = new SpannableString(desc);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6562")), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    writeevaluateTips.setText(spannableString);
                    writeevaluateTips.setVisibility(View.VISIBLE);
                } else {
                    writeevaluateTips.setVisibility(View.GONE);
                }
                hideLoading();
            }
        });

    }

    /**
     * Truncates the rating to a whole number and picks its label: 3.5 gives index 2 and "3分/一般",
     * while 0 gives index -1, which is clamped to 0 and gives "1分/很差".
     */
    public String getDesc(float v) {
        int index = (int) v - 1;
        if (index < 0)
            index = 0;
        return String.format("%s分/%s", index + 1, starDesc[index]);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_writeevaluate;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


    @OnClick({R.id.evalute_commit, R.id.writeevaluate_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.evalute_commit:
                commit();
                break;
            case R.id.writeevaluate_back:
                finish();
                break;
        }
    }

    private void commit() {
        // Checks run in a fixed order: first the text, which must have at least 5 characters after
        // trimming, then each of the four scores. The first failure shows a toast and stops.
        // Ratings are truncated, so 4.5 stars is sent as 4.
        evaluteContent = evaluteEdit.getText().toString().trim();
        rating1 = (int) evaluteRating1.getRating();
        rating2 = (int) evaluteRating2.getRating();
        rating3 = (int) evaluteRating3.getRating();
        rating4 = (int) evaluteRating4.getRating();
        if (TextUtils.isEmpty(evaluteContent) || evaluteContent.length() < 5) {
            ToastUtils.show("请输入评论,至少5个字");
            evaluteEdit.requestFocus();
            // Places the cursor after the existing text so the user can keep typing.
            evaluteEdit.setSelection(evaluteEdit.length());
            return;
        }
        if (rating1 == 0) {
            ToastUtils.show("请对房间卫生评分");
            return;
        }
        if (rating2 == 0) {
            ToastUtils.show("请对周边环境评分");
            return;
        }
        if (rating3 == 0) {
            ToastUtils.show("请对酒店服务评分");
            return;
        }
        if (rating4 == 0) {
            ToastUtils.show("请对设备设施评分");
            return;
        }

        // The loading indicator is hidden later, either by a successful send or by a failed
        // upload.
        showLoading();

        // With photos, the uploads run first and the last one to succeed triggers send; without
        // photos, send runs at once with an empty image list.
        if (imagePaths != null && imagePaths.size() >= 1) {
            getToken();
        } else {
            send();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the whole photo list with the returned selection through
        // loadAdapter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdapter(list);
                    break;
                // Preview can return fewer paths after deletions made there. The list is refilled
                // only when the count differs, and it is refilled in place so the adapter still
                // sees the same list.
                case PhotoActivity.REQUEST_PREVIEW:
                    ArrayList<String> ll = data.getStringArrayListExtra("PHOTO");
                    if (ll != null && ll.size() != imagePaths.size()) {
                        imagePaths.clear();
                        imagePaths.addAll(ll);
                        gridAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public void getToken() {
        HttpHelper.convert(HttpHelper.getInitService().getToken()).compose(bindUntilLife()).subscribe(new ApiObserver<QiNiuData>() {
            @Override
            public void onNext(QiNiuData qiNiuData) {
                // Stores the token and domain before any upload starts. Bumping commitAttempt and
                // clearing the bucket opens a fresh round, so URLs left over from an earlier
                // failed submit are not counted.
                mToken = qiNiuData.uptoken;
                mKey = qiNiuData.domain;
                commitAttempt++;
                imagesBucket.clear();
                for (int i = 0; i < imagePaths.size(); i++) {
                    upload(imagePaths.get(i), i);
                }
            }
        });
    }


    private void upload(final String path, final int index) {
        // Captured now so the completion callback can check whether a newer round has started
        // since this upload began.
        final int attempt = commitAttempt;

        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                // The stored key is a random name plus the photo index plus ".jpg", so two photos
                // in one round differ at least by their index.
                uploadManager.put(path, PhotoUtils.getRandomFileName() + index + ".jpg", mToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                LogUtils.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                                // A callback from an older round is dropped, so it cannot add to
                                // the current bucket or trigger send.
                                if (attempt != commitAttempt) {
                                    return;
                                }
                                if (info.isOK()) {
                                    try {
                                        // The image URL is the domain prefix plus the key from the
                                        // response. With 3 photos, the third success makes the
                                        // bucket size 3 and triggers send. A failure hides the
                                        // loading indicator and leaves the bucket short, so send
                                        // does not run for this round and the user has to submit
                                        // again.
                                        imagesBucket.add(mKey + response.get("key"));
                                        if (imagesBucket.size() == imagePaths.size()) {
                                            send();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        hideLoading();
                                    }
                                } else {
                                    hideLoading();
                                }
                            }
                        }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                LogUtils.d("photo", "upload progress..." + percent);
                            }
                        }, new UpCancellationSignal() {
                    public boolean isCancelled() {
                        return cancel;
                    }
                }));
            }
        }.start();

    }

    private void send() {
        // Scores go as decimal strings and the images as JSON array text built by getImages.
        HashMap<String, String> map = new HashMap<>();
        map.put("evaluate", evaluteContent);
        map.put("image", getImages());
        map.put("order_id", order_id);
        map.put("hygiene_score", rating1 + "");
        map.put("environment_score", rating2 + "");
        map.put("service_score", rating3 + "");
        map.put("equipment_score", rating4 + "");

        HttpHelper.convert(HttpHelper.getOrderService().submitEvaluate(map)).compose(bindUntilLife()).subscribe(new ApiObserver<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
                // On success the message is shown, listeners for this order are notified over
                // EventBus, and the screen closes.
                hideLoading();
                ToastUtils.show(resultBean.message);
                EventBus.getDefault().post(new OrderEvent(order_id));
                finish();
            }
        });
    }

    private String getImages() {
        // Builds JSON array text by hand: two URLs a and b give [{"image":"a"},{"image":"b"}], and
        // no URLs give "[]". Building stops at the first empty entry.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < imagesBucket.size(); i++) {
            String imgurl = imagesBucket.get(i);
            if (imgurl.equals("")) {
                break;
            }
            stringBuffer.append("{\"image\":\"" + imgurl + "\"" + "}");
            if (i < imagesBucket.size() - 1) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }


    @Override
    protected void onDestroy() {
        // Makes the upload threads' cancellation signal report true for any upload still in
        // progress.
        cancel = true;
        super.onDestroy();
    }

    /**
     * Wraps the imagePaths list object itself, so a delete here also changes what commit uploads
     * and what the click handler counts.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        @Override
        public int getCount() {
            // Below nine photos there is one extra cell for the add tile, so 3 photos give 4 cells
            // with the add tile last. At nine photos every cell is a photo.
            if (listUrls.size() == maxPic) {
                return maxPic;
            }
            return listUrls.size() + 1;
        }

        @Override
        public String getItem(int i) {
            return listUrls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_image, null);
                holder.imageView = view.findViewById(R.id.iv_image);
                holder.deleteView = view.findViewById(R.id.iv_delete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // When the grid is full, every cell shows a photo with its delete button.
            if (listUrls.size() == maxPic) {
                Glide.with(WriteEvaluateActivity.this)
                        .load(new File(getItem(i)))
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .into(holder.imageView);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(view1 -> {
                    // Removes the photo at the position this cell was bound with, then redraws the
                    // grid.
                    listUrls.remove(i);
                    notifyDataSetChanged();
                });
            } else {
                // Every cell but the last shows a photo. The last cell is the add tile, and its
                // delete button is hidden again here because recycled cells may have had it shown.
                if (i != getCount() - 1) {
                    Glide.with(WriteEvaluateActivity.this)
                            .load(new File(getItem(i)))
                            .placeholder(R.mipmap.default_error)
                            .error(R.mipmap.default_error)
                            .centerCrop()
                            .into(holder.imageView);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(view1 -> {
                        listUrls.remove(i);
                        notifyDataSetChanged();
                    });
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                    Glide.with(WriteEvaluateActivity.this)
                            .load(R.mipmap.tianjiatupian)
                            .into(holder.imageView);
                }
            }
            return view;
        }
    }

    /**
     * Caches a cell's photo and delete views, stored as the view's tag so recycled cells skip
     * findViewById.
     */
    static class ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }

    /**
     * Refills imagePaths in place instead of replacing it, because the adapter keeps a reference
     * to that list. A null argument leaves the list empty, so only the add tile shows. The adapter
     * is created once, and later calls only notify it.
     */
    final void loadAdapter(ArrayList<String> pathList) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        if (pathList != null) {
            imagePaths.addAll(pathList);
        }
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(imagePaths);
            evaluteGv.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        // A click at the index equal to the photo count is the add tile, which opens the
        // multi-select picker with the current selection and a limit of nine. A click on any other
        // cell opens the preview at that position.
        evaluteGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == imagePaths.size()) {
                    if (position == maxPic) {
                        ToastUtils.show("不能继续添加图片");
                    } else {
                        PhotoPickerIntent intent = new PhotoPickerIntent(WriteEvaluateActivity.this);
                        intent.setSelectModel(SelectModel.MULTI);
                        intent.setShowCarema(true); // 是否显示拍照
                        intent.setMaxTotal(maxPic); // 最多选择照片数量
                        intent.setSelectedPaths(imagePaths); // 已选中的照片地址
                        startActivityForResult(intent, REQUEST_CAMERA_CODE);
                    }
                } else {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(WriteEvaluateActivity.this);
                    intent.setCurrentItem(position);
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, PhotoActivity.REQUEST_PREVIEW);
                }

            }
        });
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /**
     * Request code passed by start, so the calling activity can match this screen's result.
     */
    public static final int CODE = 1112;
}
