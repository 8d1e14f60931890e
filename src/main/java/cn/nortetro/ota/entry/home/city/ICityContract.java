/*
 * Sets the contract between the city-picking screen and its presenter: the presenter loads the
 * city list, searches and handles history, and hands results back through the view callbacks, and
 * it also implements ILocation.
 */
package cn.nortetro.ota.entry.home.city;

import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.CityList;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;
import cn.nortetro.ota.extra.ILocation;

import java.util.List;

public interface ICityContract {
    interface  IView extends IBaseView{
        void loadData(List<CityList> cityLists);
        void loadIndex(List<CityList> cityLists);
        void searhResult(List<CityBean> cityBeans);//搜索结果
        void updateCurrentCity(CityBean cityBean);
    }

    abstract class Presenter extends BasePresenter<IView> implements ILocation{
        /**
         * These abstract methods are package-private, so a concrete presenter must be in this
         * package to implement them.
         */
        abstract void getCity();//获取城市列表
        abstract void search(String param);//搜索城市
        abstract void dealHistory(CityBean cityBean);//处理历史记录
    }
}
