/*
 * Fills each item_home_careful row of a home-screen list from one HomeCarefulBean. The cover_img
 * image is loaded through ImageLoader.loadAndDefault into the picture view, the title goes into
 * the title view and bewrite fills the description view.
 */
package cn.nortetro.ota.entry.home;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HomeCarefulBean;

import com.nortetro.library.utils.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeCarefulAdapter extends BaseQuickAdapter<HomeCarefulBean, BaseViewHolder> {

  public HomeCarefulAdapter(@Nullable List<HomeCarefulBean> data) {
    super(R.layout.item_home_careful, data);
  }

  @Override protected void convert(BaseViewHolder helper, HomeCarefulBean item) {
    // mContext is the adapter's context, which BaseQuickAdapter provides.
    ImageLoader.loadAndDefault(mContext, (ImageView) helper.getView(R.id.item_home_careful_pic),
        item.cover_img);
    helper.setText(R.id.item_home_careful_title, item.title)
        .setText(R.id.item_home_careful_desc, item.bewrite);
  }
}
