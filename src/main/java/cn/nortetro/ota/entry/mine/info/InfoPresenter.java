/*
 * Loads the profile from the user-center service and sends profile edits, reloading after each
 * successful edit.
 */
package cn.nortetro.ota.entry.mine.info;

import android.text.TextUtils;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.http.ApiObserver;

import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;

import java.util.HashMap;

public class InfoPresenter extends IInfoContract.Presenter {
    @Override
    void loadData() {
        // The subscription is bound to the presenter's lifecycle; on success the JSON is cached
        // under USER_INFO, the key InfoActivity.initData reads, before the view is updated.
        HttpHelper.convert(HttpHelper.getUserCenterService().getUserInfo()).compose(bindUntilLife()).subscribe(new ApiObserver<UserInfo>() {
            @Override
            public void onNext(UserInfo data) {
                SPUtils.put("USER_INFO", JsonUtils.b2Json(data));
                getBindView().loadView(data);
            }
        });
    }

    @Override
    void modify(String name, String photo) {
        showLoading();
        HashMap<String, String> data = new HashMap<>();
        // Only non-empty values are sent, so modify("", url) updates just the photo, while an
        // empty pair sends an empty map.
        if (!TextUtils.isEmpty(name)) {
            data.put("nick_name", name);
        }
        if (!TextUtils.isEmpty(photo)) {
            data.put("photo", photo);
        }
        HttpHelper.convert(HttpHelper.getUserCenterService().alterUserInfo(data)).compose(bindUntilLife()).subscribe(new ApiObserver<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                ToastUtils.show(data.message);
                hideLoading();
                // Reloads after the edit so the view and the cache show the values the server
                // stored.
                loadData();
            }
        });

    }
}
