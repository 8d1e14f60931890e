/*
 * Shows each LinkMan as a swipeable card with name, phone and an optional ID line. Taps are not
 * handled here. The content tap is reported to editListener with the item, and the delete button
 * is reported to listener with the row position. Both listeners are set by the owning screen after
 * construction and may be null.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.LinkMan;

import com.nortetro.library.widget.EasySwipeMenuLayout;
import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<LinkMan, BaseViewHolder> {

    private SelectedListener<Integer> listener;
    private SelectedListener<LinkMan> editListener;

    public ContactAdapter(@Nullable List<LinkMan> data) {
        super(R.layout.item_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkMan item) {
        // A new rounded white background is built on every bind.
        helper.getView(R.id.item_contact_content).setBackground(new ShapeDrawable.Builder()
                .setCornerRadius(10)
                .setSolid(0xFFFFFFFF)
                .create());
        // The ID line is visible only when certificate is non-empty. Its text is still set either
        // way.
        helper.setGone(R.id.item_contact_id, !TextUtils.isEmpty(item.certificate));
        helper.setText(R.id.item_contact_id, "身份证      " + item.certificate);
        helper.setText(R.id.item_contact_phone, "手机号      " + item.phone);
        helper.setText(R.id.item_contact_name, item.full_name);
        EasySwipeMenuLayout view = helper.getView(R.id.item_contact_swiperoot);
        // Listeners are re-attached on every bind because rows are recycled, so the captured item
        // always belongs to the row being shown.
        helper.getView(R.id.item_contact_content).setOnClickListener(view1 -> {
            // When the swipe menu is open, the first tap only closes it, and editing needs a
            // second tap.
            if (view.menuIsOpen()) {
                view.closeMenu();
            } else {
                if (editListener != null) {
                    editListener.select(item);
                }
            }
        });
        helper.getView(R.id.item_contact_delete).setOnClickListener(view1 -> {
            if (listener != null) {
                // The position is read at click time, not bind time, so it is current even after
                // earlier rows were removed.
                listener.select(helper.getAdapterPosition());
            }
        });
    }

    public void setOnDeleteListener(SelectedListener<Integer> listener) {
        this.listener = listener;
    }

    public void setEditListener(SelectedListener<LinkMan> listener) {
        this.editListener = listener;
    }
}
