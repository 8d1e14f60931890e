/*
 * Shows a copied list of banners as pages of image views. Each page loads its banner image and, on
 * click, logs a "clickBanner" analytics event. It then opens an H5Activity page, or passes the URL
 * to deal, which matches it against fixed path fragments and calls the DealUrlListener. getCount
 * multiplies the page count so a multi-banner pager can keep scrolling, and instantiateItem maps
 * any position back into the list with modulo. isViewFromObject and destroyItem both depend on the
 * page object being the ImageView itself.
 */
package cn.nortetro.ota.entry.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortetro.ota.api.bean.BannerBean;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.extra.DealUrlListener;

import com.nortetro.library.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<BannerBean> list;
    private Context mContext;
    private boolean limit;

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not change
     * the pages.
     */
    public BannerPagerAdapter(List<BannerBean> list, Context context, boolean limit) {
        this.mContext = context;
        this.list = new ArrayList<>();
        this.list.addAll(list);
        this.limit = limit;
    }

    /**
     * limit stays false here, so a list with more than one banner gets the multiplied page count.
     */
    public BannerPagerAdapter(List<BannerBean> list, Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // For example, 3 banners give 3 pages with limit and 30000 pages without it. A single
        // banner always gives 1 page, so it cannot be swiped. An empty list gives 0.
        if (list.size() == 1) {
            return 1;
        } else {
            if (limit) {
                return list.size();
            } else {
                return list.size() * 10000;
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Modulo folds the large virtual position back into the list: with 3 banners, position 7
        // shows banner 1.
        final BannerBean bean = list.get(position % list.size());
        ImageLoader.loadAndDefault(mContext, iv, bean.image);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mContext, "clickBanner");
                if (!TextUtils.isEmpty(bean.url)) {
                    //链接：告诉H5
                    if (TextUtils.equals(bean.click_type, "1")) {
                        String url = bean.url;
                        String id = "";
                        if (TextUtils.equals("1", bean.share)) {
                            id = bean.id;
                        }
                        H5Activity.start(mContext, url, bean.title, id, "2");
                    } else {
                        deal(bean.url);
                    }
                }
            }
        });
        container.addView(iv);
        return iv;
    }

    private DealUrlListener listener;

    public void setDealUrlListener(DealUrlListener l) {
        listener = l;
    }

    private void deal(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The c_id or hotel_id query parameter is passed on as the id.
        if (url.contains("Index/getCoupon")) {
            if (listener != null) {
                listener.getCoupon(Uri.parse(url).getQueryParameter("c_id"));
            }
        } else if (url.contains("Hotel/detail")) {
            if (listener != null) {
                listener.toHotelDetail(Uri.parse(url).getQueryParameter("hotel_id"));
            }
        } else if (url.contains("UserCenter/coupon")) {
            if (listener != null) {
                listener.toCouponList();
            }
        } else if (url.contains("Hotel/select_hotel")) {
            if (listener != null) {
                listener.toHotelList(getFilter(url));
            }
        }
    }

    /**
     * Parses the query after "Hotel/select_hotel?" into filter key/value pairs.
     */
    private ArrayList<FilterKeyValue> getFilter(String url) {
        // 19 is the length of "Hotel/select_hotel?", so the substring starts right after the "?".
        int start = url.indexOf("Hotel/select_hotel?") + 19;
        String params = url.substring(start);
        String[] arr = params.split("&");
        if (arr != null && arr.length > 0) {
            ArrayList<FilterKeyValue> list = new ArrayList<>();
            for (String p : arr) {
                String[] keyV = p.split("=");
                if (keyV != null && keyV.length > 1) {
                    // FilterKeyValue takes the value first and the key second. For example,
                    // "star=3&price=100" yields ("3","star") and ("100","price"). A piece with no
                    // "=" or with an empty value splits into fewer than two parts and is skipped.
                    list.add(new FilterKeyValue(keyV[1], keyV[0]));
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
