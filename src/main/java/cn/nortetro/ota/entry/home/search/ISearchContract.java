/*
 * Connects the search screen's view to its presenter. The presenter loads the suggestion groups,
 * runs keyword searches and records picked items. It sends results back through the view's two
 * load methods.
 */
package cn.nortetro.ota.entry.home.search;

import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.bean.SearchListBean;
import cn.nortetro.ota.api.bean.SearchResultItem;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

import java.util.List;

public interface ISearchContract {
    interface IView extends IBaseView{
        void loadData(List<SearchListBean> list);
        void loadSearch(List<SearchResultItem> list,String keyword);
    }
    abstract class Presenter extends BasePresenter<IView>{
        abstract void loadData();
        abstract void search(String keyword);
        abstract void dealHistory(SearchItem item);
    }
}
