/*
 * Defines the contract for the "mine" screen: a view that shows a user's info and a presenter that
 * loads it.
 */
package cn.nortetro.ota.entry.mine;

import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

public interface IMineContract {

    interface IView extends IBaseView {

        void loadView(UserInfo data);
    }

    abstract class Presenter extends BasePresenter<IView> {
        abstract void loadData();
    }
}
