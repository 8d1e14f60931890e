/*
 * Full-screen pager for previewing image paths passed in the intent, with a one-based position
 * counter, an optional delete button and tap-to-close. initView copies the paths into list.
 * PhotoPagerAdapter reads that list for its page count and each page's image, and the delete
 * button shortens it before refreshing the adapter. Closing by back, by a page tap or by deleting
 * the last photo goes through onBackPressed, which hands the current list back as the activity
 * result. loadEnterAnimation waits for the first draw; runEnterAnimation then places the pager
 * over the thumbnail rectangle from the extras and animates it back to full size.
 */
package cn.nortetro.ota.entry.pickerphoto;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.widget.photo.widget.zoomview.PhotoView;
import com.nortetro.library.widget.photo.widget.zoomview.PhotoViewAttacher;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {

    public static final int REQUEST_PREVIEW = 99;

    public static final String EXTRA_PHOTOS = "PHOTO";
    public static final String CURRENT_POSITION = "position";
    public static final String CAN_DELETE = "candelete";

    private ViewPager mVp_show;
    private ArrayList<String> list;
    private TextView mTv_picCount;
    private int currentPostion;
    private PhotoPagerAdapter mAdapter;

    public static final long ANIM_DURATION = 200;
    public static final String ARG_THUMBNAIL_TOP = "THUMBNAIL_TOP";
    public static final String ARG_THUMBNAIL_LEFT = "THUMBNAIL_LEFT";
    public static final String ARG_THUMBNAIL_WIDTH = "THUMBNAIL_WIDTH";
    public static final String ARG_THUMBNAIL_HEIGHT = "THUMBNAIL_HEIGHT";
    /**
     * Thumbnail rectangle from the extras, in screen pixels until onPreDraw makes left and top
     * relative to the pager.
     */
    private int thumbnailTop = 0, thumbnailLeft = 0, thumbnailWidth = 0, thumbnailHeight = 0;
    private final ColorMatrix colorizerMatrix = new ColorMatrix();
    public static final String ARG_HAS_ANIM = "HAS_ANIM";
    private boolean hasAnim = false;

    private void updateDesc(int position) {
        // The counter is one-based: index 0 of three paths shows "1/3".
        mTv_picCount.setText(String.format("%s/" + list.size(), position + 1));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_photo_;
    }

    @Override
    protected void initData() {
    }


    @Override
    public void initView() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        list = new ArrayList<>();
        // A missing extra leaves an empty list, so the adapter shows no pages.
        if (paths != null)
            list.addAll(paths);
        currentPostion = getIntent().getIntExtra(CURRENT_POSITION, 0);

        mTv_picCount = findViewById(R.id.tv_bigpic_count);
        mVp_show = findViewById(R.id.vp_photo_show);

        mAdapter = new PhotoPagerAdapter();
        mVp_show.setAdapter(mAdapter);
        // Keeps up to five pages on each side of the current one alive instead of inflating them
        // again.
        mVp_show.setOffscreenPageLimit(5);
        mVp_show.setCurrentItem(currentPostion, false);
        updateDesc(currentPostion);
        mVp_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetP) {
                // The counter follows the pager's current item while scrolling; onPageSelected is
                // left empty.
                updateDesc(mVp_show.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        boolean candelete = getIntent().getBooleanExtra(CAN_DELETE, false);
        findViewById(R.id.iv_delete).setVisibility(candelete ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_delete).setOnClickListener(v -> {
            int currentPositon = PhotoActivity.this.mVp_show.getCurrentItem();
            // Deleting the only remaining photo removes it and closes the screen, returning an
            // empty list. Otherwise the list shrinks and the adapter rebuilds its pages.
            if (list.size() <= 1) {
                list.remove(currentPositon);
                onBackPressed();
            } else {
                PhotoActivity.this.list.remove(currentPositon);
                // Because getItemPosition returns POSITION_NONE, this drops and re-creates every
                // page, so pages after the deleted one show the shifted paths.
                PhotoActivity.this.mAdapter.notifyDataSetChanged();
            }
        });

    }



    private void loadEnterAnimation() {
        final Intent intent = getIntent();

        // Without HAS_ANIM, the thumbnail extras are ignored and no animation is set up.
        hasAnim = intent.getBooleanExtra(ARG_HAS_ANIM, false);
        if (hasAnim) {

            thumbnailTop = intent.getIntExtra(ARG_THUMBNAIL_TOP, 0);
            thumbnailLeft = intent.getIntExtra(ARG_THUMBNAIL_LEFT, 0);
            thumbnailWidth = intent.getIntExtra(ARG_THUMBNAIL_WIDTH, 0);
            thumbnailHeight = intent.getIntExtra(ARG_THUMBNAIL_HEIGHT, 0);

            mVp_show.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed at once so the conversion and animation run only on the
                            // first draw, after the pager has its size and screen position.
                            mVp_show.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Figure out where the thumbnail and full size versions are, relative
                            // to the screen and each other
                            int[] screenLocation = new int[2];
                            mVp_show.getLocationOnScreen(screenLocation);
                            // Turns screen coordinates into pager-relative ones; for example, a
                            // thumbnail top of 300 with the pager at screen y 75 gives a
                            // translation of 225.
                            thumbnailLeft = thumbnailLeft - screenLocation[0];
                            thumbnailTop = thumbnailTop - screenLocation[1];

                            runEnterAnimation();

                            // Returning true lets this first frame draw.
                            return true;
                        }
                    });
        }
    }

    final long duration = 200;

    private void runEnterAnimation() {
        // A top-left pivot makes the scaled pager's corner land exactly on the translated
        // thumbnail corner.
        ViewHelper.setPivotX(mVp_show, 0);
        ViewHelper.setPivotY(mVp_show, 0);

        // The start scale is thumbnail size over pager size, e.g. 270 / 1080 = 0.25, so the pager
        // first covers the thumbnail and then grows back to 1.
        ViewHelper.setScaleX(mVp_show, (float) thumbnailWidth / mVp_show.getWidth());
        ViewHelper.setScaleY(mVp_show, (float) thumbnailHeight / mVp_show.getHeight());
        ViewHelper.setTranslationX(mVp_show, thumbnailLeft);
        ViewHelper.setTranslationY(mVp_show, thumbnailTop);

        ViewPropertyAnimator.animate(mVp_show).setDuration(duration)
                .scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setInterpolator(new DecelerateInterpolator());

        // The pager background fades from fully transparent to opaque over the same duration.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mVp_show.getBackground(), "alpha", 0, 255);
        bgAnim.setDuration(duration);
        bgAnim.start();

        ObjectAnimator animator =
                ObjectAnimator.ofFloat(this, "saturation", 0, 1);
        animator.setDuration(duration);
        animator.start();
    }


    @Override
    protected void onDestroy() {
        list.clear();
        list = null;
        overridePendingTransition(-1, -1);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        // Returns the current, possibly shortened path list as EXTRA_PHOTOS with RESULT_OK,
        // including when a page tap closed the screen.
        intent.putExtra(EXTRA_PHOTOS, list);
        setResult(RESULT_OK, intent);
        overridePendingTransition(-1, -1);
        finish();
        super.onBackPressed();

    }


    @Override
    public boolean canSwipeClose() {
        return false;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Builds one page per entry of list and reads the list on every call, so deletions show after
     * notifyDataSetChanged.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and its image loaded from the path at that position;
            // tapping the image closes the screen the same way as back.
            View view = View.inflate(PhotoActivity.this, R.layout.viewpagerbigpic, null);
            final PhotoView pvPic = view.findViewById(R.id.pv_viewpager_pic);
            pvPic.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            ImageLoader.load(PhotoActivity.this, pvPic, list.get(position));

            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The inflated page view itself is the key object that instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object o) {
            return POSITION_NONE;
        }
    }
}
