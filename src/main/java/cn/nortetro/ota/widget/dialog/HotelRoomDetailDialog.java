/*
 * Shows a bottom-anchored room detail sheet filled from a RoomDetailBean. The Builder collects
 * flags, data and a listener; create then inflates the layout, fills in the title, photo pager,
 * two feature lists and the bottom bar, sizes the window and shows it. The dialog and its root
 * view are kept in static fields that every Builder shares; they are cleared on dismiss, so
 * canShow can report whether a sheet is already on screen. Every init step reads the static
 * layout, so that field must be set before initView runs.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import cn.nortetro.ota.api.bean.RoomDetailBean;
import cn.nortetro.ota.entry.adapter.PicPagerAdapter;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.NotScrollVerticallManager;
import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹出层 房型详情窗口
 */
public class HotelRoomDetailDialog extends Dialog {

    /**
     * The one tracked dialog. It is set in create and nulled in the dismiss listener, so only the
     * most recently created sheet is referenced.
     */
    private static HotelRoomDetailDialog mDialog;
    /**
     * Root view of the current sheet. Every init method looks up its child views through this
     * field.
     */
    private static View layout;

    public HotelRoomDetailDialog(@NonNull Context context) {
        super(context);
    }

    public HotelRoomDetailDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns true when no dialog is tracked or the tracked one is hidden, so callers can avoid
     * opening a second sheet over the first.
     */
    public static boolean canShow() {
        return mDialog == null || !mDialog.isShowing();
    }

    /**
     * Setters only store values; create reads them all while building the views. Call every setter
     * before build or create, because changes made afterwards never reach the shown dialog.
     */
    public static class Builder {

        /**
         * Held weakly so the builder does not keep the activity alive. The dismiss listener clears
         * it, so one builder serves one dialog.
         */
        private WeakReference<Activity> reference;
        private boolean bookable, onlyShow, moreDays;
        private RoomDetailBean roomDetailBean;

        public boolean actionGo = true; // 动作是否为预约，如果为false则为 查看所有房型价格
        private SelectedListener<String> listener;
        private String r_id;
        private int subRoomTypeSize = 1; //可选的房型数

        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        /**
         * Same as create, so the dialog returned here is already showing.
         */
        public HotelRoomDetailDialog build() {
            return Builder.this.create();
        }

        public Builder setRid(String rid) {
            this.r_id = rid;
            return this;
        }

        public Builder setBookable(boolean bookable) {
            this.bookable = bookable;
            return this;
        }

        public Builder onlyShow(boolean bo) {
            this.onlyShow = bo;
            return this;
        }

        /**
         * Every section reads this bean. A section whose list is null or empty stays hidden.
         */
        public Builder setData(RoomDetailBean bean) {
            this.roomDetailBean = bean;
            return this;
        }

        @SuppressLint("InflateParams")
        public HotelRoomDetailDialog create() {
            // DownToUp is used both as the dialog theme and, further down, as the window
            // animation.
            mDialog = new HotelRoomDetailDialog(reference.get(), R.style.DownToUp);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_roomdetail, null);
            // Runs before the layout is attached, so all views are filled before they appear. It
            // depends on the static layout assigned on the line above.
            initView();
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setCanceledOnTouchOutside(true);

            Window window = mDialog.getWindow(); // 得到对话框窗口
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DownToUp);
            // Clearing the statics lets canShow return true again and releases the layout and the
            // activity.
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

            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = d.getWidth(); //宽度为屏幕宽度
            // Example: a 1920px tall display gives 1920 * 8 / 9 = 1706.67, and the int cast makes
            // the sheet 1706px tall.
            p.height = (int) (d.getHeight() * 8f / 9f);
            window.setAttributes(p);
            // The dialog is shown inside create, so callers always receive a visible dialog.
            mDialog.show();
            return mDialog;
        }

        /**
         * Sets up three ways to close the sheet, rounds the scroll view on API 21 and above, then
         * fills the sections from top to bottom.
         */
        private void initView() {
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
            ((PullScrollLayout) layout.findViewById(R.id.scrolllayout)).setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean bo) {
                    // Only a true report from the pull layout closes the sheet; false leaves it
                    // open.
                    if (bo && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            NestedScrollView scrollView = (NestedScrollView) layout.findViewById(R.id.scrollview_root);
            // Outline clipping needs Lollipop or later. Older devices keep square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A 10dp radius, converted to pixels for the outline.
                scrollView.setOutlineProvider(new IViewOutlineProvider(DimensUtils.dp2px(reference.get(), 10f)));
                scrollView.setClipToOutline(true);
            }
            initTitle();
            initTopViewPager();
            initFunctionDetail();
            initFunctionDetail2();
            initBottom();
        }

        private void initTitle() {
            TextView titleTv = (TextView) layout.findViewById(R.id.dialog_roomdetail_title);
            titleTv.setText(roomDetailBean.room_name);
            // The description block is made visible only when there is text. Otherwise it keeps
            // the visibility it was inflated with.
            if (!TextUtils.isEmpty(roomDetailBean.roomDescription)) {
                layout.findViewById(R.id.dialog_roomdetail_desc_root).setVisibility(View.VISIBLE);
                TextView descTv = (TextView) layout.findViewById(R.id.dialog_roomdetail_desc);
                descTv.setText(roomDetailBean.roomDescription);
            }
        }

        /**
         * 房间功能说明1
         */
        private void initFunctionDetail() {
            // With no labels the grid is left as inflated.
            if (roomDetailBean == null || roomDetailBean.label == null || roomDetailBean.label.size() == 0) {
                return;
            }
            RecyclerView rv = (RecyclerView) layout.findViewById(R.id.dialog_roomdetail_adv);
            rv.setVisibility(View.VISIBLE);
            // Two-column grid with vertical scrolling turned off, so the enclosing
            // NestedScrollView handles scrolling.
            rv.setLayoutManager(new GridLayoutManager(reference.get(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            final RoomFunctionAdapter adapter = new RoomFunctionAdapter(R.layout.item_funcation_roomdetail1, roomDetailBean.label);
            rv.setAdapter(adapter);
            // Long entries take the full width. For example, a key of 5 chars plus a value of 8
            // gives 13 > 12, so the span is 2. A key of 4 plus a value of 6 gives 10, so the span
            // is 1. A null item spans 1.
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    RoomDetailBean.KeyValue data = adapter.getData().get(position);
                    if (data != null) {
                        int len = 0;
                        if (!TextUtils.isEmpty(data.fakeValue)) {
                            len = data.fakeValue.length();
                        }
                        if (!TextUtils.isEmpty(data.fakeKey)) {
                            len += data.fakeKey.length();
                        }
                        if (len > 12) //分量太多，需要占用一行
                            return 2;
                    }
                    return 1;
                }
            });
        }

        /**
         * 房间功能说明2
         */
        private void initFunctionDetail2() {
            // Builds one flat list for the multi-type adapter: facilities first, then, only when
            // pay rules exist, a divider, a fixed policy title and the rules themselves.
            if (roomDetailBean == null) return;
            List<MultiItemEntity> list = new ArrayList<>();
            List<RoomDetailBean.KeyValue> facilities = roomDetailBean.facilities;
            if (facilities != null && facilities.size() > 0) {
                for (RoomDetailBean.KeyValue keyValue : facilities) {
                    // The type field is overwritten here so one KeyValue class can render in two
                    // styles. Facilities get STYLE1.
                    keyValue.type = STYLE1;
                    list.add(keyValue);
                }
            }

            List<RoomDetailBean.KeyValue> pay_rule = roomDetailBean.pay_rule;
            if (pay_rule != null && pay_rule.size() > 0) {
                list.add(new LineBean());
                TitleBean titleBean = new TitleBean();
                titleBean.title = "酒店费用政策";
                list.add(titleBean);
                for (RoomDetailBean.KeyValue keyValueBean : pay_rule) {
                    // STYLE2 makes the adapter grey out the key text of each pay rule.
                    keyValueBean.type = STYLE2;
                    list.add(keyValueBean);
                }
            }
            // The list is shown only when there is at least one facility or pay rule.
            if (list.size() > 0) {
                RecyclerView rv = (RecyclerView) layout.findViewById(R.id.dialog_roomdetail_adv2);
                rv.setLayoutManager(new NotScrollVerticallManager(reference.get()));
                rv.setVisibility(View.VISIBLE);
                RoomFunction2Adapter adapter = new RoomFunction2Adapter(list);
                rv.setAdapter(adapter);
            }
        }

        private void initTopViewPager() {
            if (roomDetailBean == null) return;
            ViewPager pager = (ViewPager) layout.findViewById(R.id.dialog_roomdetail_viewpager);
            final TextView tvPhotoNumb = (TextView) layout.findViewById(R.id.dialog_roomdetail_number);
            List<String> mRoomPhotos = roomDetailBean.img_list;
            // A null list becomes a new list. An empty list gets a "temp" placeholder so the pager
            // still has one page. If img_list is non-null and empty, the placeholder is added to
            // the bean's own list.
            if (mRoomPhotos == null) {
                mRoomPhotos = new ArrayList<>();
            }
            if (mRoomPhotos.size() == 0) {
                mRoomPhotos.add("temp");
            }
            // The counter shows only with two or more photos. For example, 4 photos give "1/4" on
            // a rounded translucent black background; a single page shows no text.
            if (mRoomPhotos.size() > 1) {
                tvPhotoNumb.setText("1/" + mRoomPhotos.size());
                tvPhotoNumb.setBackground(new ShapeDrawable.Builder().setCornerRadius(100).setSolid("#99000000").create());
            } else {
                tvPhotoNumb.setText("");
            }
            pager.setAdapter(new PicPagerAdapter(mRoomPhotos, reference.get()));
            // A final copy so the anonymous listener can capture the list.
            final List<String> finalMRoomPhotos = mRoomPhotos;
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (finalMRoomPhotos.size() > 0) {
                        // The page index is zero-based, so selecting index 2 of 5 shows "3/5".
                        tvPhotoNumb.setText((i + 1) + "/" + finalMRoomPhotos.size());
                    } else {
                        tvPhotoNumb.setText("");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        private void initBottom() {
            // onlyShow hides the whole bottom bar, and so does missing data.
            if (roomDetailBean == null || onlyShow) {
                return;
            }
            layout.findViewById(R.id.dialog_roomdetail_bottom).setVisibility(View.VISIBLE);
            // With actionGo true, the bar shows the price and a booking button. With false, it
            // shows only the button for seeing all room types.
            if (actionGo) {
                TextView tv = (TextView) layout.findViewById(R.id.dialog_paymoney);
                tv.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Example: with moreDays and total_price "299", the text is "均¥299". The span runs
                // from 0 to 5 - 3 = 2, covering "均¥" at 11dp, while the number keeps the view's
                // own size. Without moreDays, the span covers only "¥".
                if (moreDays) {
                    builder.append("均");
                }
                builder.append("¥" + roomDetailBean.total_price);
                builder.setSpan(new AbsoluteSizeSpan(11, true), 0, builder.length() - roomDetailBean.total_price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv.setText(builder);

                TextView doBtn = (TextView) layout.findViewById(R.id.dialog_roomdetail_appoint);
                doBtn.setVisibility(View.VISIBLE);
                // If bookable, the orange button passes r_id to the listener and then closes the
                // sheet. Otherwise the click handler is removed and the button turns grey.
                if (bookable) {
                    doBtn.setBackgroundResource(R.drawable.shape_orange_allcorner);
                    doBtn.setOnClickListener(new View.OnClickListener() { //预约按钮动作
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.select(r_id);
                            }
                            ondestroy();
                        }
                    });
                } else {
                    doBtn.setOnClickListener(null);
                    doBtn.setBackground(new ShapeDrawable.Builder().setSolid("#dadada").setCornerRadius(100).create());
                }
            } else {
                TextView doBtn = (TextView) layout.findViewById(R.id.dialog_roomdetail_seemore);
                doBtn.setVisibility(View.VISIBLE);
                doBtn.setBackground(new ShapeDrawable.Builder().setSolid(Color.parseColor("#ff9645")).setCornerRadius(5).create());
                // Example: a subRoomTypeSize of 3 gives "查看全部3个房型价格". The default is 1.
                doBtn.setText(String.format("查看全部%s个房型价格", subRoomTypeSize));
                doBtn.setOnClickListener(v -> {
                    // The empty string tells the listener this is the see-all action, since
                    // booking passes r_id instead.
                    if (listener != null) {
                        listener.select("");
                    }
                    ondestroy();
                });
            }
        }

        /**
         * Same guarded dismiss as the close buttons. The dismiss listener then clears the statics.
         */
        private void ondestroy() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        /**
         * 动作是否为预约，如果为false则为查看所有房型价格
         * 默认为true 如果改成false，按钮显示 “查看全部%s个房型价格”
         */
        public Builder setActionGo(boolean actionGo) {
            this.actionGo = actionGo;
            return this;
        }

        public Builder setSubRoomTypeSize(int subRoomTypeSize) {
            this.subRoomTypeSize = subRoomTypeSize;
            return this;
        }

        public Builder setHasMoreDays(boolean bo) {
            this.moreDays = bo;
            return this;
        }

        public Builder setSelectListener(SelectedListener<String> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Non-static inner class, created only on API 21 and above.
         */
        @TargetApi(21)
        public class IViewOutlineProvider extends ViewOutlineProvider {
            private float mRadius;

            public IViewOutlineProvider(float radius) {
                this.mRadius = radius;
            }

            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top + 100), mRadius);
            }
        }
    }

    /**
     * View-type keys for RoomFunction2Adapter. They are also written into KeyValue.type.
     */
    public final static int TITLE = 1;
    public final static int LINE = 2;
    public final static int STYLE1 = 3;
    public final static int STYLE2 = 4;

    /**
     * Section heading row. Its title text is bound in convert.
     */
    public static class TitleBean implements MultiItemEntity {
        public String title;

        @Override
        public int getItemType() {
            return TITLE;
        }
    }

    /**
     * Divider row. convert binds nothing to it, so it shows the layout as inflated.
     */
    public static class LineBean implements MultiItemEntity {
        public int height;

        @Override
        public int getItemType() {
            return LINE;
        }
    }

    /**
     * Maps each view type to a layout. STYLE1 and STYLE2 share a layout and differ only in the key
     * colour set in convert.
     */
    public static class RoomFunction2Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public RoomFunction2Adapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TITLE, R.layout.dialog_roomdetail_title);
            addItemType(LINE, R.layout.dialog_roomdetail_line);
            addItemType(STYLE1, R.layout.item_funcation_roomdetail2);
            addItemType(STYLE2, R.layout.item_funcation_roomdetail2);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            // The instanceof checks guard the casts, so an item whose type does not match its
            // class is skipped instead of throwing ClassCastException.
            if (item.getItemType() == TITLE) {
                if (item instanceof TitleBean) {
                    TitleBean bean = (TitleBean) item;
                    helper.setText(R.id.room_detail_title, bean.title);
                }
            } else if (item.getItemType() == LINE) {

            } else if (item.getItemType() == STYLE1) {
                if (item instanceof RoomDetailBean.KeyValue) {
                    RoomDetailBean.KeyValue bean = (RoomDetailBean.KeyValue) item;
                    helper.setText(R.id.item_funcation_type, bean.fakeKey);
                    helper.setText(R.id.item_funcation_desc, bean.fakeValue);
                }
            } else if (item.getItemType() == STYLE2) {
                if (item instanceof RoomDetailBean.KeyValue) {
                    RoomDetailBean.KeyValue bean = (RoomDetailBean.KeyValue) item;
                    helper.setText(R.id.item_funcation_type, bean.fakeKey);
                    helper.setText(R.id.item_funcation_desc, bean.fakeValue);
                    // Pay-rule keys are set to #999999. Facility keys keep the layout's colour.
                    helper.setTextColor(R.id.item_funcation_type, Color.parseColor("#999999"));
                }
            }
        }
    }

    /**
     * Single-layout adapter for the two-column label grid. The caller supplies the layout id.
     */
    public static class RoomFunctionAdapter extends BaseQuickAdapter<RoomDetailBean.KeyValue, BaseViewHolder> {
        public RoomFunctionAdapter(int layoutResId, @Nullable List<RoomDetailBean.KeyValue> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, RoomDetailBean.KeyValue kv) {
            helper.setText(R.id.item_roomfun_name, kv.fakeKey);
            helper.setText(R.id.item_roomfun_value, kv.fakeValue);
        }
    }

}
