/*
 * Pairs the album view, which receives tabs through getAlbum, with a presenter whose loadAlbum
 * fetches them by hotel id.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

import java.util.List;

public interface IHotelalbumContract {

    interface IView extends IBaseView {
        void getAlbum(List<AblumFakeTypeBean> ablumTypeBeans);
    }

    abstract class Presenter extends BasePresenter<IView> {
        abstract void loadAlbum(String hotel_id);
    }
}
