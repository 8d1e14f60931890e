/*
 * Binds each string to a text view with a small-radius light background drawable built anew on
 * every bind.
 */
package cn.nortetro.ota.entry.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import cn.nortetro.ota.R;

import com.nortetro.library.widget.ShapeDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentTypeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_text, item)
                .setBackgroundDrawble(R.id.item_text, new ShapeDrawable.Builder()
                        .setCornerRadius(2)
                        .setSolid(Color.parseColor("#fff4ec")).create());
        // Taps go to the base adapter's item-child click callback rather than being handled here.
        helper.addOnClickListener(R.id.item_text);
    }
}
