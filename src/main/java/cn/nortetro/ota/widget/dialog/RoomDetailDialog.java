/*
 * Shows a bottom sheet with a room's details: a photo pager with a page counter, the room id, a
 * two-column grid of labelled features, a description and a buy bar. setData and setSelectListener
 * must be called before build(). build() creates the dialog, inflates dialog_roomdetail2, wires
 * every view through initView, sizes the window and shows it at once. The dialog and its root view
 * live in static fields shared by the Builder's helpers, canShow and ondestroy. The dismiss
 * listener nulls both fields and clears the Activity reference, so only one room dialog is tracked
 * at a time.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.KeyValue;
import cn.nortetro.ota.api.bean.RoomBean;
import cn.nortetro.ota.entry.adapter.PicPagerAdapter;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RoomDetailDialog extends Dialog {

    /**
     * Set by create() and reset to null on dismiss; canShow and ondestroy read it, and each close
     * path checks it before calling dismiss.
     */
    private static RoomDetailDialog mDialog;
    /**
     * Root view inflated by create(); every init helper finds its children through it, so it must
     * be assigned before initView runs.
     */
    private static View layout;

    public RoomDetailDialog(@NonNull Context context) {
        super(context);
    }

    public RoomDetailDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Closes the tracked room dialog if it is showing; does nothing when there is none.
     */
    public static void ondestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * True when no dialog is tracked or it is hidden, so a second room dialog can be avoided while
     * one is visible.
     */
    public static boolean canShow() {
        return mDialog == null || !mDialog.isShowing();
    }

    public static class Builder {
        private RoomBean roomBean;
        private WeakReference<Activity> reference;
        private SelectedListener<String> listener;

        public Builder(Activity mContext) {
            this.reference = new WeakReference<>(mContext);
        }

        /**
         * The returned dialog is already on screen, because create() calls show(); initView reads
         * roomBean, so setData must come first.
         */
        public RoomDetailDialog build() {
            return create();
        }

        public Builder setData(RoomBean roomBean) {
            this.roomBean = roomBean;
            return this;
        }

        @SuppressLint("InflateParams")
        private RoomDetailDialog create() {
            mDialog = new RoomDetailDialog(reference.get(), R.style.DownToUp);
            LayoutInflater inflater = LayoutInflater.from(reference.get());
            // Inflated before initView so the helpers can look up their views, and attached to the
            // dialog only afterwards.
            layout = inflater.inflate(R.layout.dialog_roomdetail2, null);
            initView();
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setCanceledOnTouchOutside(true);
            Window win = mDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.DownToUp);// 添加动画
            // Resetting the static fields here lets canShow return true again and drops the old
            // dialog and view, so a later build() starts fresh.
            mDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    layout = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = d.getWidth();
            // Height is eight ninths of the display: a 1920 px display gives 1920*8 = 15360,
            // divided by 9f is 1706.67, truncated to 1706 px. With full width and bottom gravity,
            // this leaves a strip of screen visible above the sheet.
            lp.height = (int) (d.getHeight() * 8 / 9f);
            win.setAttributes(lp);
            mDialog.show();
            return mDialog;
        }


        private void initView() {
            //关闭
            layout.findViewById(R.id.dialog_roomdetail_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.roomdetail_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            // The pull layout reports through willDismiss whether a pull gesture should close the
            // sheet; only true dismisses it.
            PullScrollLayout scrollLayout = (PullScrollLayout) layout.findViewById(R.id.scrolllayout);
            scrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean willDismiss) {
                    if (willDismiss) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
            NestedScrollView scrollView = (NestedScrollView) layout.findViewById(R.id.scrollview_root);
            // Outline clipping needs API 21, so older devices keep the square corners of the
            // scroll view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Radius is 10dp converted to pixels for the current display.
                IViewOutlineProvider outlineProvider =
                        new IViewOutlineProvider(DimensUtils.dp2px(reference.get(), 10));
                scrollView.setOutlineProvider(outlineProvider);
                scrollView.setClipToOutline(true);
            }
            initTitle();
            initTopViewPager();
            initFunctionDetail();
            TextView tvDesc = (TextView) layout.findViewById(R.id.dialog_roomdetail_desc);
            tvDesc.setText(roomBean.roomDescription);
            initBottom();// 底部购买
        }

        /**
         * 初始化顶部
         */
        private void initTitle() {
            TextView tvRoomId = (TextView) layout.findViewById(R.id.dialog_roomdetail_title);
            tvRoomId.setText(roomBean.room_id);
        }

        /**
         * 初始化房间功能
         */
        private void initFunctionDetail() {
            if (roomBean == null) {
                return;
            }
            // A null or empty label list returns before the grid is made visible, so the grid
            // keeps its layout default.
            if (roomBean.label == null || roomBean.label.size() == 0 ? true : false) {
                return;
            }
            RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.dialog_roomdetail_adv);
            recyclerView.setVisibility(View.VISIBLE);
            // Two columns, with vertical scrolling disabled so the grid itself never scrolls.
            recyclerView.setLayoutManager(new GridLayoutManager(reference.get(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            RoomFunctionAdapter adapter =
                    new RoomFunctionAdapter(R.layout.item_funcation_roomdetail1, roomBean.label);
            recyclerView.setAdapter(adapter);
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    KeyValue data = adapter.getData().get(position);
                    if (data != null) {
                        int length = 0;
                        if (!TextUtils.isEmpty(data.fakeValue)) {
                            length = data.fakeValue.length();
                        }
                        if (!TextUtils.isEmpty(data.fakeKey)) {
                            length += data.fakeKey.length();
                        }
                        if (length > 12) {
                            return 2;
                        }
                    }
                    return 1;
                }
            });
        }

        /**
         * 图片展示
         */
        private void initTopViewPager() {
            if (roomBean == null) {
                return;
            }
            ViewPager mViewPager = (ViewPager) layout.findViewById(R.id.dialog_roomdetail_viewpager);
            TextView tvPhotoNumb = (TextView) layout.findViewById(R.id.dialog_roomdetail_number);
            List<String> mRoomPhotos;
            // A null img_list gets a fresh list; otherwise this is the same list object, so the
            // placeholder added below goes into roomBean.img_list itself.
            if (roomBean.img_list == null) {
                mRoomPhotos = new ArrayList<>();
            } else {
                mRoomPhotos = roomBean.img_list;
            }
            // A "temp" entry keeps one page in the pager when there are no photos, so
            // PicPagerAdapter always receives at least one item.
            if (mRoomPhotos.size() == 0) {
                mRoomPhotos.add("temp");
            }
            // The counter appears only for two or more photos: with 3 photos it starts at "1/3" on
            // a rounded translucent background. One photo or the placeholder leaves it empty.
            if (mRoomPhotos.size() > 1) {
                tvPhotoNumb.setText("1/" + mRoomPhotos.size());
                tvPhotoNumb.setBackground(new ShapeDrawable.Builder().setCornerRadius(100).setSolid("#99000000")
                        .create());
            } else {
                tvPhotoNumb.setText("");
            }
            mViewPager.setAdapter(new PicPagerAdapter(mRoomPhotos, reference.get()));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mRoomPhotos.size() > 0) {
                        tvPhotoNumb.setText((position + 1) + "/" + mRoomPhotos.size());
                    } else {
                        tvPhotoNumb.setText("");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        /**
         * 购买
         */
        private void initBottom() {
            if (roomBean == null) {
                return;
            }
            layout.findViewById(R.id.dialog_roomdetail_bottom).setVisibility(View.VISIBLE);
            // The buy button passes the room id to the listener; the sheet stays open unless the
            // listener closes it.
            layout.findViewById(R.id.dialog_roomdetail_it).setOnClickListener(v -> {
                if (listener != null) {
                    listener.select(roomBean.room_id);
                }
            });
        }

        public Builder setSelectListener(SelectedListener<String> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Binds each KeyValue to a grid cell, putting fakeKey into the name view and fakeValue
         * into the value view.
         */
        public static class RoomFunctionAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

            public RoomFunctionAdapter(int layoutResId, @Nullable List<KeyValue> data) {
                super(layoutResId, data);
            }


            @Override
            protected void convert(BaseViewHolder helper, KeyValue item) {
                helper.setText(R.id.item_roomfun_name, item.fakeKey);
                helper.setText(R.id.item_roomfun_value, item.fakeValue);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public class IViewOutlineProvider extends ViewOutlineProvider {

            private float mRadius;

            public IViewOutlineProvider(float mRadius) {
                this.mRadius = mRadius;
            }

            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // The outline has the size of the view's visible rectangle, with 100 px added to
                // its height. This pushes the bottom rounded corners past the view's edge, so
                // clipping visibly rounds only the top corners.
                Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top + 100);
                outline.setRoundRect(selfRect, mRadius);
            }
        }
    }
}
