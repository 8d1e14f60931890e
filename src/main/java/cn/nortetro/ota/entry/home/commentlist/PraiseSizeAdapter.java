/*
 * Shows each per-aspect score from the review summary as a name and score pair, with the score
 * view on a grey rounded background.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.EvaluateHeadbean;

import com.nortetro.library.widget.ShapeDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PraiseSizeAdapter extends BaseQuickAdapter<EvaluateHeadbean.ScoreBean, BaseViewHolder> {

    /**
     * Background style for the score views; each row gets its own instance made from it.
     */
    Drawable drawable = new ShapeDrawable.Builder()
            .setSolid(Color.parseColor("#e2e4e6"))
            .setCornerRadius(2)
            .create();

    /**
     * The row layout is given by the caller; CommentlistActivity passes item_praise_size.
     */
    public PraiseSizeAdapter(int layoutResId, @Nullable List<EvaluateHeadbean.ScoreBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateHeadbean.ScoreBean item) {
        // newDrawable from the shared constant state makes a separate Drawable per row, so rows
        // never share one object and its bounds.
        helper.setBackgroundDrawble(R.id.item_praise_size, drawable.getConstantState().newDrawable());
        helper.setText(R.id.item_praise_type, item.name);
        helper.setText(R.id.item_praise_size, item.score);
    }
}
