/*
 * Draws one filter tab as a label with a dropdown icon, taking its initial text from the raw
 * "tagname" attribute in the app namespace. The orange text and selected icon mark a selected tab,
 * and the grey text and plain icon an unselected one. setSelectedState records the flag and
 * restyles the tab, while setTempTagState only restyles it, so isSelected keeps reporting the last
 * committed state.
 */
package cn.nortetro.ota.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;

/**
  * @description: 酒店列表筛选
  */
public class HotelListFilterView extends FrameLayout {

    private TextView mTagName;
    private ImageView mTagState;
    private boolean isSelected;
    /**
     * This is the res-auto namespace, read with getAttributeValue instead of a styleable array.
     */
    private static final String SPACENAME = "http://schemas.android.com/apk/res-auto";
    private int mSelectedColor = Color.parseColor("#ff9645");
    private int mUnSelectedColor = Color.parseColor("#333333");

    public HotelListFilterView(@NonNull Context context) {
        this(context, null);
    }

    public HotelListFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelListFilterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with a null root drops the layout_ attributes of the inflated root, so addView
        // gives it the FrameLayout defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.hotellistfilter, null);
        addView(view);
        mTagName = (TextView) view.findViewById(R.id.hotellistfilter_name);
        mTagState = (ImageView) view.findViewById(R.id.hotellistfilter_icon);
        isSelected = false;

        // views created in code have no attribute set
        String name = attrs == null ? null : attrs.getAttributeValue(SPACENAME, "tagname");
        // A missing or empty attribute becomes an empty label and not null.
        name = TextUtils.isEmpty(name) ? "" : name;
        mTagName.setText(name);
    }

    /**
     * The stored flag is left unchanged, so setSelectedState or setTempTagState with the saved
     * value can restore the look.
     */
    public void setTempTagState(boolean isSelect) {
        mTagName.setTextColor(isSelect ? mSelectedColor : mUnSelectedColor);
        mTagState.setImageResource(isSelect ? R.mipmap.filter_xiala_xuanzhong_icon : R.mipmap.filter_xiala_icon);
    }

    /**
     * Returns the tab's own flag and not View's selected state, which setSelectedState never
     * changes.
     */
    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelectedState(boolean isSelected) {
        this.isSelected = isSelected;
        mTagName.setTextColor(isSelected ? mSelectedColor : mUnSelectedColor);
        mTagState.setImageResource(isSelected ? R.mipmap.filter_xiala_xuanzhong_icon : R.mipmap.filter_xiala_icon);
    }

    public String getTagName() {
        return mTagName.getText().toString();
    }

    public void setTagName(CharSequence name) {
        mTagName.setText(name);
    }
}
