/*
 * Lets the user change a nickname: a caller opens the screen with start(), which passes the
 * current name in the "data" extra and asks for a result. initData() prefills the input from that
 * extra. Tapping save sends the text to the user-center service as "nick_name". A successful reply
 * shows the server message, closes the loading indicator and returns RESULT_OK to the caller. The
 * back button finishes the screen with no result set.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.utils.ToastUtils;

import java.util.HashMap;

public class ModifyNickNameActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult, so the caller must compare against 1029 in
     * its own onActivityResult to spot a finished edit.
     */
    public static final int CODE = 1029;

    /**
     * The caller supplies an Activity rather than a Context because the result must come back to
     * it; the name may be null or empty, in which case the input starts blank.
     */
    public static void start(Activity activity, String name) {
        Intent intent = new Intent(activity, ModifyNickNameActivity.class);
        intent.putExtra("data", name);
        activity.startActivityForResult(intent, CODE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_info;
    }

    @BindView(R.id.input_text)
    EditText editText;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        String nickName = getIntent().getStringExtra("data");
        // An empty or missing extra leaves the field untouched instead of writing an empty string
        // into it.
        if(!TextUtils.isEmpty(nickName)){
            editText.setText(nickName);
        }
    }

    @OnClick({R.id.modify_back, R.id.save_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_back:
                finish();
                break;
            case R.id.save_modify: // 保存修改
                modify();
                break;
        }
    }


    private void modify(){
        String data = editText.getText().toString();
        // A blank input stops here with a toast asking for a nickname, so no request is ever sent
        // with an empty name.
        if (TextUtils.isEmpty(data)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(data)) {
            params.put("nick_name", data);
        }

        showLoading();
        // The loading indicator is hidden only inside onNext, so the result is set and the screen
        // closed only after the server has answered successfully.
        HttpHelper.convert(HttpHelper.getUserCenterService().alterUserInfo(params))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {

                    @Override
                    public void onNext(ResultBean resultBean) {
                        ToastUtils.show(resultBean.message);
                        hideLoading();
                        // Only this success path sets RESULT_OK; leaving through the back button
                        // gives the caller the default cancelled result.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                });
    }
}
