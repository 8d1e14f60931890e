/*
 * Defines the profile screen's contract: the view renders a UserInfo, and the presenter loads it
 * and sends nickname or photo changes.
 */
package cn.nortetro.ota.entry.mine.info;

import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

public interface IInfoContract {
    interface IView extends IBaseView{
        void loadView(UserInfo info);
    }

    abstract class Presenter extends BasePresenter<IView> {
        abstract void loadData();
        abstract void modify(String nickName,String photo);
    }
}
