/*
 * Screen that hosts ContactsFragment in its contact_fragment container and closes when the back
 * button is tapped.
 */
package cn.nortetro.ota.entry.mine.contact;

import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

/**
 * 常用旅客列表
 */
public class ContactsActivity extends BaseActivity {

    @Override
    protected void initData() {
        // After a restore the fragment manager already holds the fragment, and adding again would
        // stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.contact_fragment) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.contact_fragment, new ContactsFragment())
                .commit();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_contacts;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @OnClick(R.id.contact_back)
    public void onViewClicked() {
        finish();
    }
}
