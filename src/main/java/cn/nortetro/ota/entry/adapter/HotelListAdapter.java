/*
 * Binds HotelItem rows for a RecyclerView through BaseQuickAdapter, mixing date header rows
 * (isHeader) with hotel rows. mStatus, one of the ListStatus values, decides three things for each
 * hotel row: whether the swipe menu with share and delete is enabled, whether the check flag
 * shows, and whether a tap toggles choice or opens HotelDetailActivity. The chosen state lives in
 * each item's choice field, which isAllChoice and getChoiceHotelIds read. Header rows use their
 * own layout and are bound through convertHead in onBindViewHolder instead of convert.
 * DealListener receives share, delete and all-chosen events from row clicks.
 */
package cn.nortetro.ota.entry.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.widget.StrokeTextView;
import cn.nortetro.ota.widget.dialog.ActDescDialog;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.widget.EasySwipeMenuLayout;
import com.nortetro.library.widget.FlowLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotelListAdapter extends BaseQuickAdapter<HotelItem, BaseViewHolder> {

    /**
     * Gray is used for the price of full hotels; orange is used otherwise.
     */
    int unableColor = Color.parseColor("#dbdbdb");
    int ableColor = Color.parseColor("#ff9645");
    private int mStatus;

    public HotelListAdapter(@Nullable List<HotelItem> data) {
        super(R.layout.item_hotellist, data);
    }

    /**
     * Also switches to CHOICE status, then marks every item, headers included. isAllChoice and
     * getChoiceHotelIds skip headers, so their flag does not matter.
     */
    public void setAllChoice(boolean choice) {
        setItemStatus(ListStatus.CHOICE);
        List<HotelItem> list = getData();
        for (HotelItem item : list) {
            item.choice = choice;
        }
        notifyDataSetChanged();
    }

    /**
     * Header rows are ignored. An empty list, or one with only headers, counts as all chosen.
     */
    public boolean isAllChoice() {
        for (HotelItem item : getData()) {
            if (!item.isHeader && !item.choice) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example, chosen hotels 5 and 9 give "5,9"; no chosen hotels give "".
     */
    public String getChoiceHotelIds() {
        StringBuffer b = new StringBuffer();
        for (HotelItem item : getData()) {
            if (!item.isHeader && item.choice) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(item.hotel_id);
            }
        }
        return b.toString();
    }

    public void setItemStatus(int status) {
        this.mStatus = status;
        notifyDataSetChanged();
    }

    public boolean isChoiceStatus() {
        return mStatus == ListStatus.CHOICE;
    }

    private boolean isSwipeStatus() {
        return mStatus == ListStatus.SWIPE;
    }

    /**
     * Takes one of the ListStatus values as the starting mode.
     */
    public HotelListAdapter(@Nullable List<HotelItem> data, @ListStatus int status) {
        this(data);
        this.mStatus = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotelItem item) {
        TextView nameView = helper.getView(R.id.item_hothotel_name);
        TextView priceView = helper.getView(R.id.item_hothotel_price);
        TextView oriPrice = helper.getView(R.id.item_hothotel_oriprice);
        // The star name, if present, follows the hotel name after a space at 13sp.
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder(item.name);
        if (!TextUtils.isEmpty(item.star_name)) {
            nameBuilder.append(" ");
            SpannableString span = new SpannableString(item.star_name);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
            span.setSpan(sizeSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nameBuilder.append(span);
        }
        nameView.setText(nameBuilder);
        // The offsets assume a one-character currency string. With "¥" and price "199", the text
        // is "¥ 199 起": [2,5) covers "199" at 24sp, and the last two characters " 起" turn gray.
        SpannableString span = new SpannableString(mContext.getResources().getString(R.string.rmb) + " " + item.price + " 起");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
        span.setSpan(sizeSpan, 2, span.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), span.length() - 2, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceView.setText(span);
        float originPrice = StringUtils.toFloat(item.origin_price);
        float price = StringUtils.toFloat(item.price);
        // For example, origin 300 and price 259 give a difference of 41, shown as the reduction
        // with the original price struck through. A difference of zero or less hides the reduction
        // views.
        float diff = originPrice - price;
        if (diff <= 0) {
            oriPrice.setText("");
            // setGone with false hides the view.
            helper.setGone(R.id.item_hotel_temp11, false);
            helper.setGone(R.id.item_hotel_pricedesc, false);
            // Rows are recycled, so the listener is cleared; otherwise a row without a discount
            // would keep another hotel's dialog click.
            helper.getView(R.id.item_hotel_temp11).setOnClickListener(null);
        } else {
            oriPrice.setPaintFlags(oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oriPrice.setText("¥" + item.origin_price);
            helper.setText(R.id.item_hotel_pricedesc, String.format("已减¥%s", StringUtils.formatMoney(diff)));
            helper.setGone(R.id.item_hotel_temp11, true);
            helper.setGone(R.id.item_hotel_pricedesc, true);
            helper.getView(R.id.item_hotel_temp11).setOnClickListener(v -> {
                // The context must be an Activity for this cast. The dialog is filled only when a
                // builder is returned.
                ActDescDialog.Builder builder = ActDescDialog.showActDescDialog((Activity) mContext);
                if (builder != null) {
                    builder.setActionName("查看酒店详情");
                    builder.setListener(confirm -> {
                        if (confirm) {
                            HotelDetailActivity.start(mContext, item.hotel_id);
                        }
                    });
                    // Copies both prices into promote_intro so the dialog can show them alongside
                    // the promotion.
                    item.promote_intro.oriPrice = item.origin_price;
                    item.promote_intro.price = item.price;
                    builder.setData(item.promote_intro);
                }
            });
        }
        ImageLoader.loadAndDefault(mContext, (ImageView) helper.getView(R.id.item_hotellist_pic), item.cover_img);
        FlowLayout flow = helper.getView(R.id.item_hotel_flowtags);
        flow.setItemSpacing((int) DimensUtils.dp2px(mContext, 5f));
        flow.setLineSpacing((int) DimensUtils.dp2px(mContext, 4f));
        // Recycled rows still hold tags from an earlier hotel, so the layout is emptied before
        // adding this item's labels.
        flow.removeAllViews();
        if (item.label != null) {
            for (int i = 0; i < item.label.size(); i++) {
                StrokeTextView tv = new StrokeTextView(mContext);
                tv.setRadius((int) DimensUtils.dp2px(mContext, 2f));
                tv.setPadding((int) DimensUtils.dp2px(mContext, 3f), 0, (int) DimensUtils.dp2px(mContext, 3f), 0);
                tv.setText(item.label.get(i));
                tv.setTextSize(11f);
                tv.setGravity(Gravity.CENTER);
                tv.init(false, true, Color.WHITE, Color.parseColor("#e7f7ff"));
                tv.setTextColor(Color.parseColor("#14b0ff"));
                flow.addView(tv);
            }
        }
        helper.setText(R.id.item_hothotel_score, item.score);
        // The "lived" tag and the "full" marker each show only when their field is exactly "1".
        helper.setVisible(R.id.item_hothotel_tag, TextUtils.equals("1", item.is_lived));
        helper.setVisible(R.id.item_hotellist_full, TextUtils.equals("1", item.is_full));
        helper.setTextColor(R.id.item_hothotel_price, TextUtils.equals("1", item.is_full) ? unableColor : ableColor);
        // Address and distance are joined with " | " when both exist; either one alone shows
        // without the separator.
        StringBuffer b = new StringBuffer();
        if (!TextUtils.isEmpty(item.address)) {
            b.append(item.address);
        }
        if (!TextUtils.isEmpty(item.jvli)) {
            if (b.length() > 0) {
                b.append(" | ");
            }
            b.append(item.jvli);
        }
        helper.setText(R.id.item_hothotel_distance, b.toString());
        final EasySwipeMenuLayout swipeMenuLayout = helper.getView(R.id.item_hothotel_swiperoot);
        // Left swipe, which exposes share and delete, is enabled only in SWIPE status.
        swipeMenuLayout.setCanLeftSwipe(isSwipeStatus());
        if (isSwipeStatus()) {
            helper.setOnClickListener(R.id.item_hothotel_share, v -> {
                LogUtils.d("adapter", "share...");
                if (dealListener != null) {
                    dealListener.share(item);
                }
            });
            helper.setOnClickListener(R.id.item_hothotel_delete, v -> {
                LogUtils.d("adapter", "delete...");
                if (dealListener != null) {
                    dealListener.delete(item, helper.getAdjustPosition());
                }
            });
        } else if (mStatus == ListStatus.CHOICE) {
            helper.setImageResource(R.id.item_hotellist_flag, item.choice ? R.mipmap.check : R.mipmap.uncheck);
        }
        // The check flag is visible only in CHOICE status.
        helper.setGone(R.id.item_hotellist_flag, mStatus == ListStatus.CHOICE);
        helper.getView(R.id.content).setOnClickListener(v -> {
            LogUtils.d(TAG, "onclick position " + helper.getAdjustPosition());
            // A tap on a row with an open menu only closes the menu.
            if (swipeMenuLayout.menuIsOpen() && isSwipeStatus()) {
                swipeMenuLayout.closeMenu();
            } else {
                if (mStatus == ListStatus.CHOICE) {//选择
                    // Toggles the choice, updates the icon without a rebind, then reports whether
                    // every hotel row is now chosen.
                    item.choice = !item.choice;
                    helper.setImageResource(R.id.item_hotellist_flag, (item.choice ? R.mipmap.check : R.mipmap.uncheck));
                    if (dealListener != null) {
                        dealListener.allChoice(isAllChoice());
                    }
                } else {
                    HotelDetailActivity.start(mContext, item.hotel_id);
                }
            }
        });
    }

    /**
     * Returns true when the row is the only one under its header, meaning the row before it is a
     * header and the row after it is a header or absent. For [H, A, H, B], positions 1 and 3 give
     * true. For [H, A, B], position 1 gives false, and position 0 always gives false.
     */
    private boolean deleteTitleItem(int position) {
        List<HotelItem> list = getData();
        if (position > 0 && list.get(position - 1).isHeader) {
            if (position < list.size() - 1) { //不是最后一个
                //之后还是header
                if (list.get(position + 1).isHeader) {
                    return true;
                }
            } else if (position == list.size() - 1) { //是最后一个
                return true;
            }
        }
        return false;
    }

    /**
     * Position is an index into getData. The row is removed before its header because removing
     * position - 1 first would shift the row down, and remove(position) would then delete the
     * wrong item.
     */
    public final void deleteItem(int position) {
        List<HotelItem> list = getData();
        //删除title
        if (deleteTitleItem(position)) {
            list.remove(position);
            list.remove(position - 1);
            notifyItemRangeRemoved(position - 1, 2);
        } else {
            list.remove(position);
            //删除自己
            notifyItemRemoved(position);
        }

    }

    public static final int ADS_VIEW = 0x0011;
    public static final int HOTELITEM_VIEW = 0x0000;//item
    /**
     * Header rows get this type, which onCreateDefViewHolder, isFixedViewType and onBindViewHolder
     * treat separately from hotel rows.
     */
    public static final int SECTION_HEADER_VIEW = 0x444;//title

    @Override
    protected int getDefItemViewType(int position) {
        HotelItem item = mData.get(position);
        if (item.isHeader) {
            return SECTION_HEADER_VIEW;
        }
        return HOTELITEM_VIEW;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Header rows inflate item_hotel_title; every other type uses the adapter's default
        // layout.
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(R.layout.item_hotel_title, parent));
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header rows span the full width and are bound by convertHead. The adapter position is
        // shifted by the header layout count to find the data item.
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            setFullSpan(holder);
            HotelItem item = getItem(position - getHeaderLayoutCount());
            convertHead(holder, item);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private void convertHead(BaseViewHolder helper, HotelItem item) {
        String date = item.date;
        // Every dash in the date becomes a slash, so "a-b-c" shows as "a/b/c".
        helper.setText(R.id.item_hotel_title, date.replaceAll("-", "/"));
    }

    private DealListener<HotelItem> dealListener;

    public void setOnDealListener(DealListener<HotelItem> l) {
        this.dealListener = l;
    }

    /**
     * allChoice has an empty default, so implementers need only delete and share.
     */
    public interface DealListener<T> {
        void delete(T item, int position);

        void share(T item);

        default void allChoice(boolean choiceAll) {

        }
    }
}
