/*
 * Lists the user's frequent travelers from getGuestList and manages them. The first non-null list
 * creates the adapter and its delete and edit listeners, and later loads only replace its data.
 * Delete asks for confirmation, calls deleteGuest and then removes just that row. Editing a row or
 * tapping newcontact opens AddContactsActivity for a result, and any RESULT_OK for REQUEST_CODE
 * reloads the whole list.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;

import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;

import java.util.List;

public class ContactsFragment extends BaseFragment {

    @BindView(R.id.newcontact)
    RelativeLayout newContact;
    @BindView(R.id.contact_rlv)
    RecyclerView contactRlv;
    /**
     * Stays null until the first non-null list arrives. loadGuestList uses this to decide between
     * first-time setup and a data swap.
     */
    ContactAdapter contactAdapter;

    @Override
    protected void initData() {
        // Rounded outline with an orange stroke for the add button.
        newContact.setBackground(new ShapeDrawable.Builder()
                .setCornerRadius(5)
                .setStroke(1, Color.parseColor("#ff9645"))
                .create());
        loadData();
    }

    /**
     * The loading indicator is hidden on both success and error, so a failed load does not leave
     * it spinning.
     */
    private void loadData() {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().getGuestList())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListsBean<LinkMan>>() {
                    @Override
                    public void onNext(ListsBean<LinkMan> bean) {
                        loadGuestList(bean.list);
                        hideLoading();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, with or without data, triggers a full reload instead of patching single
        // rows.
        if (AddContactsActivity.REQUEST_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }

    private void loadGuestList(List<LinkMan> list) {
        // A null list leaves the current rows as they are. If the very first load is null, no
        // adapter or layout manager is set.
        if (list != null) {
            if (contactAdapter == null) {
                contactRlv.setLayoutManager(new LinearLayoutManager(getContext()));
                contactAdapter = new ContactAdapter(list);
                contactRlv.setAdapter(contactAdapter);
                // Listeners are attached once, when the adapter is created. Later reloads keep
                // them.
                contactAdapter.setOnDeleteListener(new SelectedListener<Integer>() {
                    @Override
                    public void select(Integer integer) {
                        new ConfirmTipsDialog.Builder(getActivity())
                                .setTitle("确认删除？")
                                .setListener(b -> {
                                    if (b) {
                                        showLoading();
                                        // The guest id is looked up by the position the adapter
                                        // reported at click time.
                                        HttpHelper.convert(HttpHelper.getUserCenterService().deleteGuest(list.get(integer).id))
                                                .subscribe(new ApiObserver<ResultBean>() {
                                                    @Override
                                                    public void onNext(ResultBean bean) {
                                                        ToastUtils.show(bean.message);
                                                        // Only the deleted row is removed locally, with no
                                                        // full reload.
                                                        contactAdapter.remove(integer);
                                                        hideLoading();
                                                    }

                                                    @Override
                                                    protected void onError(ApiException e) {
                                                        super.onError(e);
                                                        hideLoading();
                                                    }
                                                });
                                    }
                                }).setNoText("点错了").setYesText("删除").build().show();
                    }
                });
                // The fragment is captured so AddContactsActivity starts through the fragment, and
                // its result comes back to this onActivityResult.
                ContactsFragment fragment = ContactsFragment.this;
                contactAdapter.setEditListener(man -> {
                    AddContactsActivity.editContact(fragment, man);
                });
            } else {
                contactAdapter.replaceData(list);
            }
        }
    }

    @OnClick(R.id.newcontact)
    public void onViewClicked() {
        // Null puts AddContactsActivity in add mode.
        AddContactsActivity.editContact(this, null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
