/*
 * Shows each city as one text view with an outline and text colour set by whether it matches the
 * city passed in as the current choice, and sends a tap on any city to the listener set through
 * setOnItemClickListener. The highlight is worked out in convert, so changing choiceCityBean shows
 * only when rows are bound again.
 */
package cn.nortetro.ota.entry.home.city;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CityBean;

import com.nortetro.library.base.MBaseAdapter;
import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;

import java.util.List;

public class HotCityAdapter extends MBaseAdapter<CityBean> {
    /**
     * Null until setOnItemClickListener is called; taps before that are dropped by the null check
     * in the click handler.
     */
    private SelectedListener<CityBean> listener;
    public CityBean choiceCityBean;

    public HotCityAdapter(Context context, List<CityBean> list,CityBean choiceCityBean) {
        super(context, list);
        this.choiceCityBean=choiceCityBean;
    }

    @Override
    public void convert(ViewHolder holder, CityBean bean, int position) {
        TextView textView = holder.getView(R.id.tv_item_hotcity);
        textView.setText(bean.getName());
        textView.setOnClickListener(v -> {
            if (listener != null) listener.select(bean);
        });
        // Both branches set text colour and background, so the look depends only on the current
        // bean, whatever the view showed before.
        if(isChoiceCity(bean)){//选中
            int color= ContextCompat.getColor(context, R.color.orangeff9645);
            textView.setTextColor(color);
            Drawable drawable=new ShapeDrawable.Builder().setCornerRadius(4).setStroke(1,color).create();
            textView.setBackground(drawable);
        }else{//未选中
            textView.setTextColor(ContextCompat.getColor(context, R.color.black333));
            Drawable drawable=new ShapeDrawable.Builder().setCornerRadius(4).setStroke(1,"#e6e6e6").create();
            textView.setBackground(drawable);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_textview;
    }

    public void setOnItemClickListener(SelectedListener<CityBean> listener) {
        this.listener = listener;
    }


    /**
     * Description：判断是否为我选择的城市
     */
    private boolean isChoiceCity(CityBean cityBean){
        // A city counts as chosen only when both name and area code match, and never when either
        // bean is null; TextUtils.equals treats two nulls as equal, so two cities with null names
        // and null area codes match.
        return !(choiceCityBean==null || cityBean==null)
                && (TextUtils.equals(choiceCityBean.getName(),cityBean.getName())
                && TextUtils.equals(choiceCityBean.getArea_code(),cityBean.getArea_code()));
    }
}
