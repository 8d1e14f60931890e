/*
 * Shows the user's profile from the locally stored JSON right away, then fetches it from the
 * server, stores the fresh copy and shows it again. As a result, the view can receive loadView
 * twice per loadData call, first with cached and then with fresh data.
 */
package cn.nortetro.ota.entry.mine;

import android.text.TextUtils;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;

import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;

public class MinePresenter extends IMineContract.Presenter {
    @Override
    void loadData() {
        String infoStr = SPUtils.getString("USER_INFO");
        // This step is skipped when nothing is stored or the stored text does not parse into a
        // UserInfo, so the first display waits for the network.
        if (!TextUtils.isEmpty(infoStr)) {
            UserInfo userInfo = JsonUtils.jsonToBean(infoStr, UserInfo.class);
            //加载本地存储的数据
            if (userInfo != null) {
                getBindView().loadView(userInfo);
            }
        }
        //加载网络数据,同时更新本地数据
        HttpHelper.convert(HttpHelper.getUserCenterService().getUserInfo())
                .compose(bindToLife())
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        //本地存储
                        SPUtils.put("USER_INFO", JsonUtils.b2Json(userInfo));
                        getBindView().loadView(userInfo);
                    }

                    @Override
                    protected void onError(ApiException e) {

                    }
                });
    }
}
