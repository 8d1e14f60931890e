/*
 * Shows a two-tab message screen: a segmented tab bar over a view pager that holds two
 * MessageFragment pages, one for channel "1" and one for channel "2". At start-up, initData clears
 * the stored new-message flag and announces the change on EventBus. It then links tab taps to
 * pager pages and pager swipes back to the tab bar, so the two always show the same index. The
 * back view closes the screen.
 */
package cn.nortetro.ota.entry.mine.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.event.NewMessageEvent;

import com.nortetro.library.utils.SPUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseActivity{
    @BindView(R.id.message_tablayout)
    SegmentTabLayout messageTablayout;
    @BindView(R.id.message_container)
    ViewPager viewPager;

    String[] mTitles = {"个人消息", "系统消息"};

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP is set in both cases so an existing
        // instance is reused instead of stacked.
        intent.setFlags(context instanceof Activity ? Intent.FLAG_ACTIVITY_CLEAR_TOP
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        // There is no presenter here; the list data is loaded by each MessageFragment page.
        return null;
    }

    @Override
    protected void initData() {
        //清除新消息标记
        SPUtils.put("hasNewMessage", false);
        // Posting false tells any EventBus subscriber right away that the flag is now cleared,
        // without waiting for it to re-read the stored value.
        EventBus.getDefault().post(new NewMessageEvent(false));

        messageTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false turns off the scroll animation, so a tab tap jumps straight to its
                // page.
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Title order must match the order of fragments added below: index 0 is personal messages
        // (channel "1") and index 1 is system messages (channel "2").
        messageTablayout.setTabData(mTitles);

        List<MessageFragment> list = new ArrayList<>();

        MessageFragment fragment1 = new MessageFragment();
        final Bundle b1 = new Bundle();
        // MessageFragment.lazyLoadData reads the "data" key and sends it as the channel of its
        // list request.
        b1.putString("data", "1");
        fragment1.setArguments(b1);
        list.add(fragment1);

        MessageFragment fragment2 = new MessageFragment();
        final Bundle b2 = new Bundle();
        b2.putString("data", "2");
        fragment2.setArguments(b2);
        list.add(fragment2);


        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), list);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back onto the tab bar, so the tab bar and the pager stay on the
                // same position in both directions.
                messageTablayout.setCurrentTab(position);
            }
        });
    }

    /**
     * Serves the fixed list of pages to the pager. The constructor copies the given list into its
     * own, so later changes to the caller's list do not alter the pages; a null list gives zero
     * pages.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {
        List<MessageFragment> fragments = new ArrayList<>();

        public MessagePagerAdapter(FragmentManager fm, List<MessageFragment> listFragment) {
            super(fm);
            if (listFragment != null) {
                fragments.addAll(listFragment);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount()-1; any other index would throw
            // IndexOutOfBoundsException from the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }


    @OnClick({R.id.message_back, R.id.message_allread})
    public void onViewClicked(View view) {
        // Both ids are wired to this method in MessageActivity_ViewBinding, so the view id is what
        // separates the back button from the mark-all-read button.
        switch (view.getId()) {
            case R.id.message_back:
                finish();
                break;
            case R.id.message_allread:
                dealAllRead();
                break;
        }
    }

    private void dealAllRead() {

    }
}
