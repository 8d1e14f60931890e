/*
 * Shows a message detail screen with a title, a subtitle and a vertical list. initData fills the
 * list with the strings from Tool.getTestData(4). Each string appears as both the title and the
 * content of an item_message_detail row. The back view closes the screen.
 */
package cn.nortetro.ota.entry.mine.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.utils.Tool;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.message_title)
    TextView messageTitle;
    @BindView(R.id.message_subtitle)
    TextView messageSubtitle;
    @BindView(R.id.messaged_rlv)
    RecyclerView messageRlv;

    @Override
    protected BasePresenter getPresenter() {
        // There is no presenter, and nothing is requested over the network here.
        return null;
    }

    @Override
    protected void initData() {
        // A RecyclerView shows no rows until it has a layout manager, so this is set before the
        // adapter.
        messageRlv.setLayoutManager(new LinearLayoutManager(this));
        messageRlv.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_message_detail, Tool.getTestData(4)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // The same string fills both text views of the row.
                helper.setText(R.id.item_message_title, item);
                helper.setText(R.id.item_message_content, item);
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @OnClick(R.id.message_back)
    public void onViewClicked() {
        finish();
    }
}
