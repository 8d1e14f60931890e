/*
 * Renders an expandable room list with three row kinds. A level-0 room type can expand into
 * level-1 rate rows, and a "more" row reveals hidden items and then removes itself. dealRoom fills
 * the parts both room rows share: tags, labels, price spans, a struck-through original price, VIP
 * welfare, and the bookable or full state from room_num. update swaps the data and sets whether
 * prices show as averages. Row clicks go to the listener set by setSelectedListener, and each of
 * its calls is skipped while it is null.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.MoreRoomType;
import cn.nortetro.ota.api.bean.RoomInnerType;
import cn.nortetro.ota.api.bean.RoomType;
import cn.nortetro.ota.widget.StrokeTextView;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.widget.FlowLayout;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Collection;
import java.util.List;

public class RoomTypeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids. The constructor registers each one with a layout, and each item's getItemType
     * must return one of them.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_MORE = 2;

    /**
     * Set only by update and read while binding; when true, every price gets the leading 均 marker.
     */
    private boolean mDays;

    private RoomTypeDealListener listener;

    public RoomTypeAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_roomtype);
        addItemType(TYPE_LEVEL_1, R.layout.item_roomtype_type);
        addItemType(TYPE_MORE, R.layout.item_roomtype_more);
    }

    /**
     * The type branch decides the cast: level-0 items must be RoomType, level-1 items
     * RoomInnerType, and "more" items MoreRoomType.
     */
    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                convertLevel_0(holder, item);
                break;
            case TYPE_LEVEL_1:
                convertLevel_1(holder, item);
                break;
            case TYPE_MORE:
                MoreRoomType moreType = (MoreRoomType) item;
                holder.setText(R.id.item_more_textview, moreType.desc);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because earlier expansions and
                        // collapses shift rows after binding.
                        int position = holder.getAdapterPosition();
                        // The isExpanded check stops a second expansion. After expanding, the
                        // "more" row is removed at its current adapter position, so the revealed
                        // items stand in its place.
                        if (!moreType.isExpanded()) {
                            expand(position);
                            removeOnlySelf(holder.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Only RoomType items act here. The arrow turns up only when a collapsed room with sub items
     * is expanded, yet listener.expand fires for any RoomType, including an already expanded one
     * or one without sub items.
     */
    public void expand(BaseViewHolder holder, RoomInnerType item) {
        if (item instanceof RoomType) {
            RoomType room = (RoomType) item;
            int pos = holder.getAdapterPosition();
            if (!room.isExpanded()) {
                if (room.hasSubItem()) {
                    expand(pos);
                    holder.setImageResource(R.id.item_roomtype_enter, R.mipmap.orange_up);
                }
            }
            if (listener != null) {
                listener.expand(holder.itemView);
            }
        }
    }

    /**
     * mDays is set before replaceData, so the rows rebound by the replacement already use the new
     * price mode.
     */
    public void update(@NonNull Collection<? extends MultiItemEntity> newData, boolean days) {
        this.mDays = days;
        replaceData(newData);
    }

    /**
     * Level-1 rows open room detail with a null holder and are drawn with isStart false, so they
     * get the full price block rather than the "from" price.
     */
    private void convertLevel_1(BaseViewHolder holder, MultiItemEntity item) {
        RoomInnerType roomInner = (RoomInnerType) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.toRoomDetail(roomInner, null);
            }
        });
        dealRoom(holder, roomInner, false);

    }

    /**
     * Both row layouts must hold every id looked up here. With isStart true, the price goes to
     * item_roomtype_price with a grey 起 suffix. With false, it goes to item_roomtype_price2 along
     * with the original-price and saving views.
     */
    private void dealRoom(BaseViewHolder holder, RoomInnerType roomInner, boolean isStart) {
        FlowLayout flowLayout = holder.getView(R.id.item_roomtype_flow);
        // The tag flow is shown only when there are promote tags or free_deposite is "1".
        // removeAllViews drops the tags from a recycled row before the new ones are added.
        if ((Preconditions.checkList(roomInner.promote_tags)) || TextUtils.equals("1", roomInner.free_deposite)) {
            flowLayout.setItemSpacing((int) DimensUtils.dp2px(mContext, 5));
            flowLayout.setLineSpacing((int) DimensUtils.dp2px(mContext, 4));
            flowLayout.removeAllViews();
            if (Preconditions.checkList(roomInner.promote_tags)) {
                List<String> promote_tags = roomInner.promote_tags;
                for (int i = 0; i < promote_tags.size(); i++) {
                    StrokeTextView textView = new StrokeTextView(mContext);
                    textView.setRadius((int) DimensUtils.dp2px(mContext, 4));
                    textView.setPadding((int) DimensUtils.dp2px(mContext, 3), 0, (int) DimensUtils.dp2px(mContext, 3), 0);
                    textView.setText(promote_tags.get(i));
                    textView.setTextSize(11);
                    textView.setGravity(Gravity.CENTER);
                    // Promote tags use orange text and pass orange then white to init; the
                    // free-deposit tag below swaps those colors and uses white text.
                    textView.init(true, false, Color.parseColor("#ff9645"), Color.WHITE);
                    textView.setTextColor(Color.parseColor("#ff9645"));
                    flowLayout.addView(textView);
                }
            }

            if (TextUtils.equals("1", roomInner.free_deposite)) {
                StrokeTextView textView = new StrokeTextView(mContext);
                textView.setRadius((int) DimensUtils.dp2px(mContext, 4));
                textView.setPadding((int) DimensUtils.dp2px(mContext, 3), 0, (int) DimensUtils.dp2px(mContext, 3), 0);
                textView.setText("星途免押");
                textView.setTextSize(11);
                textView.setGravity(Gravity.CENTER);
                textView.init(false, true, Color.WHITE, Color.parseColor("#ff9645"));
                textView.setTextColor(Color.WHITE);
                flowLayout.addView(textView);
            }
            flowLayout.setVisibility(View.VISIBLE);
        } else
            flowLayout.setVisibility(View.GONE);

        // Labels and then area are joined with single spaces and no leading space; e.g. labels [A,
        // B] and area "20m²" give "A B 20m²".
        StringBuffer sb = new StringBuffer();
        if (Preconditions.checkList(roomInner.label)) {
            for (String s : roomInner.label) {
                if (sb.length() > 0)
                    sb.append(" ");
                sb.append(s);
            }
        }
        if (!TextUtils.isEmpty(roomInner.area)) {
            if (sb.length() > 0)
                sb.append(" ");
            sb.append(roomInner.area);
        }


        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (mDays) {
            spannable.append("均");
        }
        spannable.append("¥" + roomInner.price);
        // The 14dp span covers everything before the price digits, that is the optional 均 and the
        // ¥, so the number keeps the view's own size; e.g. with mDays true and price "299", the
        // text is "均¥299" and the span is 0..2.
        spannable.setSpan(new AbsoluteSizeSpan(14, true),
                0, spannable.length() - roomInner.price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (isStart) {
            // Only the final 起 char is made smaller and grey, and the space before it stays
            // unstyled; e.g. "¥299 起" is 6 chars and the spans run 5..6.
            spannable.append(" 起");
            spannable.setSpan(new AbsoluteSizeSpan(14, true),
                    spannable.length() - 1, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                    spannable.length() - 1, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (isStart)
            holder.setText(R.id.item_roomtype_price, spannable);
        else {
            holder.setText(R.id.item_roomtype_price2, spannable);
            TextView oriPrice = holder.getView(R.id.item_roomtype_oriprice);
            // diff is the original price minus the current price; e.g. 399 and 299 give 100, so
            // the original is struck through and the badge shows 已减¥ followed by formatMoney(100).
            float diff = StringUtils.toFloat(roomInner.origin_price) - StringUtils.toFloat(roomInner.price);
            // strike through the original price
            if (diff > 0) {
                // The strike flag is ORed onto the existing paint flags so other flags on the view
                // are kept.
                oriPrice.setPaintFlags(oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                oriPrice.setText("¥" + roomInner.origin_price);
                holder.getView(R.id.item_roomtype_pricedesc_root).setOnClickListener(view -> {
                    if (listener != null) {
                        listener.showActDesc(roomInner);
                    }
                });
                // setGone takes a visibility flag: true shows the view and false makes it GONE.
                holder.setGone(R.id.item_roomtype_pricedesc_root, true).setText(R.id.item_roomtype_pricedesc,
                        String.format("已减¥%s", StringUtils.formatMoney(diff)));
            } else {
                // The text is emptied here instead of clearing the strike flag, so a flag left
                // from a recycled row draws nothing.
                oriPrice.setText("");
                holder.setGone(R.id.item_roomtype_pricedesc_root, false);
            }
        }

        // Machine promotions are joined with two spaces, and desc3 is hidden when nothing was
        // joined.
        StringBuffer buffer = new StringBuffer();
        if (Preconditions.checkList(roomInner.machine_promote)) {
            for (String s : roomInner.machine_promote) {
                if (buffer.length() > 0)
                    buffer.append("  ");
                buffer.append(s);
            }
        }

        // room_num is parsed once, and num > 0 decides both the notice text and the bookable or
        // full styling further down.
        int num = StringUtils.toInt(roomInner.room_num);

        // The stock notice is shown only while rooms remain and is blanked otherwise, so a
        // recycled row does not keep an old notice.
        holder.setText(R.id.item_roomtype_name, roomInner.room_name)
                .setText(R.id.item_roomtype_desc, sb)
                .setText(R.id.item_roomtype_dingdesc, roomInner.sell_type_name)
                .setText(R.id.item_roomtype_tip, num > 0 ? roomInner.room_num_notice : "")
                .setText(R.id.item_roomtype_desc3, buffer.toString())
                .setGone(R.id.item_roomtype_desc3, buffer.length() > 0);


        // An empty vip_welfare hides the line. Otherwise setVisible(true) below brings back a view
        // that an earlier bind may have made GONE.
        if (TextUtils.isEmpty(roomInner.vip_welfare))
            holder.setGone(R.id.item_roomtype_vipdesc, false);
        else {
            // " 会员福利" is 5 chars and is followed by two spaces, so 0..6 takes the first space as
            // part of the badge and 6..end covers the second space, the welfare text and the
            // trailing space; e.g. welfare "X" gives 9 chars and spans 0..6 and 6..9.
            SpannableString str = new SpannableString(" 会员福利"
                    + "  " + roomInner.vip_welfare + " ");
            str.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(new BackgroundColorSpan(Color.parseColor("#ff6562")), 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6f48")), 6, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(new BackgroundColorSpan(Color.parseColor("#fff4ec")), 6, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.setText(R.id.item_roomtype_vipdesc, str).setVisible(R.id.item_roomtype_vipdesc, true);
        }

        if (num > 0) {
            holder.setBackgroundRes(R.id.item_roomtype_tempding, R.drawable.shape_topconer_orange)
                    .setText(R.id.item_roomtype_tempding, "订")
                    .setBackgroundRes(R.id.item_roomtype_dingdesc, R.drawable.shape_stroke_bottomconer_orange);
            holder.getView(R.id.item_roomtype_order).setOnClickListener(view -> {
                if (listener != null)
                    listener.toOrder(roomInner);
            });
            // setOnClickListener already makes the view clickable; the explicit call restores it
            // after a bind that set it false.
            holder.getView(R.id.item_roomtype_order).setClickable(true);
        } else {
            holder.setBackgroundRes(R.id.item_roomtype_tempding, R.drawable.shape_topconer_dadada)
                    .setText(R.id.item_roomtype_tempding, "满房")
                    .setBackgroundRes(R.id.item_roomtype_dingdesc, R.drawable.shape_stroke_bottomconer_dadada);
            // No new click listener is attached here, and clickable false stops a listener left
            // from a recycled bookable row from firing.
            holder.getView(R.id.item_roomtype_order).setClickable(false);
        }
    }

    /**
     * A tap on the whole row opens room detail and passes the holder only when the room has sub
     * items, which is what expand(holder, item) acts on. The arrow area toggles the expansion
     * directly.
     */
    private void convertLevel_0(BaseViewHolder holder, MultiItemEntity item) {
        RoomType roomType = (RoomType) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (roomType.hasSubItem())
                        listener.toRoomDetail(roomType, holder);
                    else
                        listener.toRoomDetail(roomType, null);
                }
            }
        });
        holder.getView(R.id.item_roomtype_enter_root).setOnClickListener((view) -> {
            // The position comes from the holder at click time because expanding or collapsing
            // other rooms moves this row.
            int pos = holder.getAdapterPosition();
            if (roomType.isExpanded()) {
                collapse(pos);
                holder.setImageResource(R.id.item_roomtype_enter, R.mipmap.orange_down);
            } else {
                if (roomType.hasSubItem()) {
                    expand(pos);
                    if (listener != null) {
                        listener.expand(holder.itemView);
                    }
                    holder.setImageResource(R.id.item_roomtype_enter, R.mipmap.orange_up);
                }
            }
        });
        ImageLoader.loadAndDefault(mContext, holder.getView(R.id.item_roomtype_pic), roomType.cover_img);
        // The arrow area is shown only for rooms with sub items, and the price area only for rooms
        // without them.
        holder.setGone(R.id.item_roomtype_enter_root, roomType.hasSubItem())
                .setGone(R.id.item_roomtype_priceroot, !roomType.hasSubItem());

        // isStart stays true for expanded rooms and rooms with sub items; a collapsed room without
        // sub items turns it false and is priced like a level-1 row.
        boolean isStart = true;
        if (roomType.isExpanded()) {
            holder.setImageResource(R.id.item_roomtype_enter, R.mipmap.orange_up);
        } else {
            if (roomType.hasSubItem()) {
                holder.setImageResource(R.id.item_roomtype_enter, R.mipmap.orange_down);
            } else isStart = false;
        }
        // img_num is shown as the picture count on the cover image.
        holder.setText(R.id.item_roompic_size, roomType.img_num);
        dealRoom(holder, roomType, isStart);
    }


    /**
     * Passing null turns off every row callback, since each call site checks for null.
     */
    public void setSelectedListener(RoomTypeDealListener listener) {
        this.listener = listener;
    }

    /**
     * The holder given to toRoomDetail is non-null only for level-0 rooms that have sub items.
     */
    public interface RoomTypeDealListener {
        void toRoomDetail(RoomInnerType roomType, BaseViewHolder holder);

        void expand(View view);

        void toOrder(RoomInnerType roomType);

        void showActDesc(RoomInnerType item);
    }
}
