/*
 * Loads a hotel's album and turns it into tabs for the view: an overall tab first, then one tab
 * per category. The overall tab lists each category's title row, at most four of its photos and a
 * more row holding the rest. Each category tab holds only its photos. The result always reaches
 * getAlbum, as an empty list when the response has no categories.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.AblumTypeBean;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.http.ApiObserver;

import java.util.ArrayList;

public class HotelalbumPresenter extends IHotelalbumContract.Presenter {

    @Override
    void loadAlbum(String hotelid) {
        showLoading();
        HttpHelper.convert(HttpHelper.getHotelService().getHotelAlbum(hotelid)).compose(bindUntilLife()).subscribe(new ApiObserver<ListsBean<AblumTypeBean>>() {
            @Override
            public void onNext(ListsBean<AblumTypeBean> result) {
                ArrayList<AblumFakeTypeBean> fakeTypeBeans = new ArrayList<>();
                // A null or empty response gives an empty tab list, with no overall tab.
                if (result != null && result.list != null && result.list.size() > 0) {
                    AblumFakeTypeBean all = new AblumFakeTypeBean();
                    // Type key "0" marks the overall tab.
                    all.type = "0";
                    all.list = new ArrayList<>();
                    int total = 0;
                    for (AblumTypeBean bean : result.list) {
                        // The heading uses the server's num, while total below counts the photos
                        // actually received.
                        String title = String.format("%s(%s)", bean.title, bean.num);
                        HotelAblumTitle hotelAblumTitle = new HotelAblumTitle(title);
                        all.list.add(hotelAblumTitle);
                        AlbumMoreBean moreBean = null;
                        int size = bean.list.size();
                        total += size;
                        // Example: 6 photos give a title, the first 4 photos and a more row
                        // holding photos 5 and 6. With 4 or fewer photos no more row is made, so
                        // an index above 3 only occurs when moreBean exists.
                        if (size > 4) {
                            moreBean = new AlbumMoreBean();
                        }
                        for (int i = 0; i < size; i++) {
                            AblumItem ablumItem = bean.list.get(i);
                            if (i > 3) {
                                moreBean.addSubItem(ablumItem);
                            } else {
                                all.list.add(ablumItem);
                            }
                        }
                        if (moreBean != null) {
                            all.list.add(moreBean);
                        }
                        AblumFakeTypeBean fakeTypeBean = new AblumFakeTypeBean();
                        fakeTypeBean.title = title;
                        fakeTypeBean.type = bean.type;
                        // A new list, so the category tab does not share the server's list object;
                        // it holds only photos, with no title or more row.
                        fakeTypeBean.list = new ArrayList<>(bean.list);
                        fakeTypeBeans.add(fakeTypeBean);
                    }
                    all.title = String.format("全部(%s)", total);
                    fakeTypeBeans.add(0, all);
                }
                getBindView().getAlbum(fakeTypeBeans);
                hideLoading();
            }
        });
    }
}
