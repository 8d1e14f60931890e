/*
 * The view receives pages of collected hotels along with load results, and the presenter loads
 * pages and deletes by an id string.
 */
package cn.nortetro.ota.entry.mine.collection;

import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;

import java.util.List;

public interface ICollectionContract {

    interface IView extends ILoadView {
        /**
         * loadmore is true for a next page and false when the list restarts from page 1.
         */
        void getlist(List<HotelItem> hotelItems,boolean loadmore);


    }


    abstract  class Presenter extends BasePresenter<IView>{
        abstract  void loadList(boolean refresh);
        abstract  void delectCollect(String ids);

    }
}
