/*
 * Form screen that adds a frequent traveler or edits one, depending on whether a LinkMan arrived
 * in the "data" extra that editContact writes. initData pre-fills the fields from that object;
 * save validates the input and then takes one of three paths. With no LinkMan it calls addGuest,
 * with a LinkMan that has an id it calls alterGuest, and with a LinkMan that has no id it only
 * writes the values back locally. Each successful path sets RESULT_OK and finishes, which also
 * closes the soft keyboard. The two editContact helpers start the screen with REQUEST_CODE so the
 * caller can react in onActivityResult.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.utils.IDCardUtils;
import cn.nortetro.ota.utils.PhoneUilts;

import com.nortetro.library.utils.SoftInputUtils;
import com.nortetro.library.utils.ToastUtils;

/**
 * 添加或编辑联系人
 */
public class AddContactsActivity extends BaseActivity {

    /**
     * ContactsFragment checks for this code in onActivityResult.
     */
    public static final int REQUEST_CODE = 111;

    @BindView(R.id.input_name)
    EditText inputName;
    @BindView(R.id.input_cardid)
    EditText inputCardid;
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.contact_title)
    TextView titleView;
    /**
     * Null means add mode. Otherwise it is updated in place with the saved values and handed back
     * in the result intent.
     */
    private LinkMan linkMan;

    @Override
    protected void initData() {
        // Same extra key that editContact writes; it is absent when editContact was given null.
        linkMan = getIntent().getParcelableExtra("data");
        if (linkMan != null) {
            titleView.setText("编辑常用旅客");
            inputName.setText(linkMan.full_name);
            inputCardid.setText(linkMan.certificate);
            inputPhone.setText(linkMan.phone);
        } else {
            titleView.setText("添加常用旅客");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_addcontacts;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @OnClick({R.id.addcontact_back, R.id.addcontact_save})
    public void onViewClicked(View view) {
        // Both buttons share this handler, so the choice is made by view id.
        switch (view.getId()) {
            case R.id.addcontact_back:
                finish();
                break;
            case R.id.addcontact_save:
                save();
                break;
        }
    }

    /**
     * Fields are checked in order: name, then ID card, then phone. The first one that fails gets
     * focus and a toast, and nothing is saved.
     */
    private void save() {
        String name = inputName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            inputName.requestFocus();
            return;
        }
        String cardId = inputCardid.getText().toString().trim();
        // An empty ID card is accepted and saved as "". Only a non-empty value has to pass
        // IDCardUtils.
        if (!TextUtils.isEmpty(cardId)) {
            if (!IDCardUtils.validatorIdCardNo(cardId)) {
                inputCardid.requestFocus();
                // Moves the cursor to the end of the rejected text so it can be corrected in
                // place.
                inputCardid.setSelection(cardId.length());
                ToastUtils.show("请输入有效的身份证信息");
                return;
            }
        }

        String phone = inputPhone.getText().toString().trim();
        // The phone has no empty-check of its own, so an empty field goes straight to
        // PhoneUilts.isPhoneNums.
        if (!PhoneUilts.isPhoneNums(phone)) {
            ToastUtils.show("请输入有效的手机号");
            inputPhone.requestFocus();
            inputPhone.setSelection(phone.length());
            return;
        }
        if (linkMan != null) {
            // A contact without a server id is not sent to the server. The edited object goes back
            // to the caller, which decides what to do with it.
            if (TextUtils.isEmpty(linkMan.id)) {
                linkMan.phone = phone;
                linkMan.certificate = cardId;
                linkMan.full_name = name;
                Intent intent = new Intent();
                intent.putExtra("data", linkMan);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                modify(linkMan.id, name, cardId, phone);
            }
        } else {
            addGuest(name, cardId, phone);
        }
    }

    /**
     * Overridden so every exit, whether back or a successful save, hides the keyboard before the
     * screen closes.
     */
    @Override
    public void finish() {
        SoftInputUtils.closeSoftInput(this);
        super.finish();
    }

    /**
     * The request is tied to the screen's lifetime by bindUntilLife. On success the server message
     * is shown, and RESULT_OK is set with no data because the list reloads anyway.
     */
    private void addGuest(String name, String cardId, String phone) {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().addGuest(name, cardId, phone))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean bean) {
                        ToastUtils.show(bean.message);
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * linkMan is updated only inside onNext, so a failed request leaves the passed-in object
     * unchanged.
     */
    private void modify(String id, String sName, String sIdCard, String sPhone) {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().alterGuest(id, sName, sIdCard, sPhone))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean bean) {
                        ToastUtils.show(bean.message);
                        hideLoading();
                        linkMan.phone = sPhone;
                        linkMan.certificate = sIdCard;
                        linkMan.full_name = sName;
                        Intent intent = new Intent();
                        intent.putExtra("data", linkMan);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * 编辑、新增常用旅客
     */
    public static void editContact(Activity activity, LinkMan man) {
        Intent intent = new Intent(activity, AddContactsActivity.class);
        // A null man adds no extra, so the started screen opens in add mode.
        if (man != null) {
            intent.putExtra("data", man);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 编辑、新增常用旅客
     */
    public static void editContact(Fragment fragment, LinkMan man) {
        // The Fragment overload starts the screen through the fragment, so the result reaches the
        // fragment's own onActivityResult.
        Intent intent = new Intent(fragment.getContext(), AddContactsActivity.class);
        if (man != null) {
            intent.putExtra("data", man);
        }
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
