/*
 * Fills each hotel review row with avatar, name, room type, score, review text, posting time, an
 * optional hotel reply behind a grey label, and a flow of thumbnails that open a full-screen
 * viewer at the tapped index. Long review and reply texts are cut to three lines with a toggle
 * that expands them to eighteen. The toggle state lives on the CommentItem itself in commentExpand
 * and replyExpand (0 not yet decided, -1 collapsed, 1 expanded), so it survives rebinding when a
 * row is reused for the same item.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CommentItem;
import cn.nortetro.ota.entry.extra.BigPhotoActivity;
import cn.nortetro.ota.entry.extra.PhotoDescItem;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.widget.FlowLayout;
import com.nortetro.library.widget.photo.util.JMatrixUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：评论适配器
 */
public class CommentAdapter extends BaseQuickAdapter<CommentItem, BaseViewHolder> {

    /**
     * Arrow icons for the expand toggles; their bounds are set once in the constructor because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    Drawable upDrawable;
    Drawable downDrawable;
    /**
     * Collapsed and expanded line limits; the collapse decision compares an estimated line count
     * with minLine.
     */
    private final int  minLine = 3;
    private final int  maxLine = 18;
    public CommentAdapter(@Nullable List<CommentItem> data, Context context) {
        super(R.layout.item_hotel_comment, data);
        upDrawable = context.getResources().getDrawable(R.mipmap.shangla_blue_xiao_icon);
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        downDrawable = context.getResources().getDrawable(R.mipmap.xiala_blue_xiao_icon);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentItem item) {
        ImageLoader.loadAndDefault(mContext, (ImageView) helper.getView(R.id.item_user_pic), item.photo);
        // setGone takes a visibility flag where true means shown, so the review text and the reply
        // block appear only when their text is non-empty.
        helper.setText(R.id.item_username, item.nickname)
                .setText(R.id.item_comment_roomtype, item.room_name)
                .setText(R.id.item_user_score, item.score)
                .setText(R.id.item_user_comment, item.evaluate)
                .setGone(R.id.item_user_comment, !TextUtils.isEmpty(item.evaluate))
                .setText(R.id.item_comment_create, item.create_time + "发表")
                .setGone(R.id.item_reply_root, !TextUtils.isEmpty(item.response_content));
        //有回复则显示
        if (!TextUtils.isEmpty(item.response_content)) {
            // The label is part of the same text, and the grey span covers exactly its length, so
            // the reply body keeps the view's own colour.
            SpannableString spannableString = new SpannableString("[店家回复]:" + item.response_content);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.gray999)), 0, "[店家回复]:".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.item_comment_reply, spannableString);
        }
        //评论图片列表
        FlowLayout imglayout = helper.getView(R.id.item_comment_pics);
        // Spacing is set on every bind, and removeAllViews clears thumbnails left from whatever
        // item this reused row showed before.
        imglayout.setLineSpacing((int)DimensUtils.dp2px(mContext,5));
        imglayout.setItemSpacing((int)DimensUtils.dp2px(mContext,5));
        imglayout.removeAllViews();
        final List<String> images = item.img_list;
        //有图片则显示
        if (images != null) {
            // If the layout has no params yet, wrap-content params are made before the width is
            // changed.
            ViewGroup.LayoutParams params = imglayout.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Example: a 1080-pixel-wide screen gives a 720-pixel container (1080 / 3 * 2);
            // division happens first, so 1000 gives 333 * 2 = 666. Any other count uses wrap
            // content.
            if (images.size() == 4) {//四张图片时布局宽度为屏幕宽度的三分之二
                params.width = DimensUtils.getScreenWidth() / 3 * 2;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            imglayout.setLayoutParams(params);
            for (int i = 0; i < images.size(); i++) {
                View imgitem = LayoutInflater.from(mContext).inflate(R.layout.item_comment_pic, null, false);
                final ImageView imageview = imgitem.findViewById(R.id.imageview);
                final int index = i;
                // On tap, collects the on-screen bounds of every thumbnail now in the layout, in
                // child order, and passes them with the index captured for this thumbnail; all
                // images share one description made from room, review text and posting time.
                imageview.setOnClickListener(v -> {
                    List<Rect> rectList = new ArrayList<>();
                    ArrayList<PhotoDescItem> photoDescItems = new ArrayList<>();
                    PhotoDescItem photoDescItem = new PhotoDescItem(item.room_name, item.evaluate,"上传于"+ item.create_time);
                    for (int j = 0; j < imglayout.getChildCount(); j++) {
                        // Relies on each inflated item_comment_pic root being a LinearLayout whose
                        // first child is the ImageView; any other layout breaks this cast.
                        ImageView image = (ImageView) ((LinearLayout) imglayout.getChildAt(j)).getChildAt(0);
                        rectList.add(JMatrixUtil.getDrawableBoundsInView(image));
                        photoDescItems.add(photoDescItem);
                    }
                    // A copy of img_list is passed because BigPhotoActivity.start takes an
                    // ArrayList.
                    ArrayList<String> imglist = new ArrayList<>(item.img_list);
                    BigPhotoActivity.start(mContext, imglist, index, rectList, photoDescItems);
                });
                ImageLoader.loadQNSmallPic(mContext, imageview, images.get(i), 30);
                imglayout.addView(imgitem);
            }
        }
        final TextView comment = helper.getView(R.id.item_user_comment);
        final TextView commentExpand = helper.getView(R.id.item_comment_expand);
        final TextView reply = helper.getView(R.id.item_comment_reply);
        final TextView replyExpand = helper.getView(R.id.item_reply_expand);
        //按每行22个字符估算行数
        if (!TextUtils.isEmpty(item.evaluate)){
            // State 0 means no decision yet: a long text gets -1 and a toggle, while a short text
            // stays at 0 and is checked again on each bind. Nonzero states restore the stored
            // expansion on later binds.
            if (item.commentExpand == 0) {//未展开初始化,
                // Example: a 50-character review gives 50 / 22 + 1 = 3 lines, not above minLine,
                // so no toggle; 70 characters give 4 and start collapsed. Only the length counts,
                // not the real width or font.
                if (item.evaluate.length()/22+1 > minLine) {
                    comment.setMaxLines(minLine);
                    item.commentExpand = -1;
                    commentExpand.setText("展开");
                    commentExpand.setCompoundDrawables(null, null, downDrawable, null);
                    commentExpand.setVisibility(View.VISIBLE);
                } else {//内容较短,无需展开
                    commentExpand.setVisibility(View.GONE);
                }
            } else if (item.commentExpand > 0) {//点击后值正负发生变化
                comment.setMaxLines(maxLine);
                commentExpand.setText("折叠");
                commentExpand.setCompoundDrawables(null, null, upDrawable, null);
                commentExpand.setVisibility(View.VISIBLE);
            } else {
                comment.setMaxLines(minLine);
                commentExpand.setText("展开");
                commentExpand.setCompoundDrawables(null, null, downDrawable, null);
                commentExpand.setVisibility(View.VISIBLE);
            }

            // The listener is set even when the toggle is hidden; with state 0 neither branch
            // runs, so a click does nothing. Each click flips between -1 and 1 and changes the
            // text view directly, without notifying the adapter.
            commentExpand.setOnClickListener(v -> {
                if (item.commentExpand > 0) {
                    item.commentExpand = -1;
                    comment.setMaxLines(minLine);
                    commentExpand.setText("展开");
                    commentExpand.setCompoundDrawables(null, null, downDrawable, null);
                } else if (item.commentExpand < 0) {
                    item.commentExpand = 1;
                    comment.setMaxLines(maxLine);
                    commentExpand.setText("折叠");
                    commentExpand.setCompoundDrawables(null, null, upDrawable, null);
                }
            });
        }else{
            // With no review text the toggle is hidden and commentExpand is left unchanged.
            commentExpand.setVisibility(View.GONE);
        }

        // The reply part repeats the review logic, using replyExpand and the reply views.
        if (!TextUtils.isEmpty(item.response_content)){
            if (item.replyExpand == 0) {//未展开初始化,
                if (item.response_content.length()/22+1 > minLine) {
                    reply.setMaxLines(minLine);
                    item.replyExpand = -1;
                    replyExpand.setText("展开");
                    replyExpand.setCompoundDrawables(null, null, downDrawable, null);
                    replyExpand.setVisibility(View.VISIBLE);
                } else {//内容较短,无需展开
                    replyExpand.setVisibility(View.GONE);
                }
            } else if (item.replyExpand > 0) {//点击后值正负发生变化
                reply.setMaxLines(maxLine);
                replyExpand.setText("折叠");
                replyExpand.setCompoundDrawables(null, null, upDrawable, null);
                replyExpand.setVisibility(View.VISIBLE);
            } else {
                reply.setMaxLines(minLine);
                replyExpand.setText("展开");
                replyExpand.setCompoundDrawables(null, null, downDrawable, null);
                replyExpand.setVisibility(View.VISIBLE);
            }

            replyExpand.setOnClickListener(v -> {
                if (item.replyExpand > 0) {
                    item.replyExpand = -1;
                    reply.setMaxLines(minLine);
                    replyExpand.setText("展开");
                    replyExpand.setCompoundDrawables(null, null, downDrawable, null);
                } else if (item.replyExpand < 0) {
                    item.replyExpand = 1;
                    reply.setMaxLines(maxLine);
                    replyExpand.setText("折叠");
                    replyExpand.setCompoundDrawables(null, null, upDrawable, null);
                }
            });
        }
    }
}
