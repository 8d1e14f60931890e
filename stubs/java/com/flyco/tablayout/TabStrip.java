// Shared part of the small stand-in replacements of FlycoTabLayout's tab bars for this app, written
// from the app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (icon and/or title) that fills the width and scrolls when it does not fit, marks
 * the current tab, and reports taps.
 */
abstract class TabStrip extends HorizontalScrollView {
    protected final LinearLayout tabsContainer;
    protected final float density;
    protected int textSelectColor = Color.parseColor("#ff9645");
    protected int textUnselectColor = Color.parseColor("#333333");
    /** Height of the line drawn under the current tab; 0 for none. */
    protected int indicatorHeight;
    protected boolean iconAboveTitle = true;
    private final Paint indicatorPaint = new Paint();
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    /**
     * The tl_ attributes that FlycoTabLayout reads from the layout XML (colors, indicator, text
     * size and others) are not read in this stub, so every tab bar uses the fixed colors and sizes
     * set in code.
     */
    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(textSelectColor);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Marks the tab as current without telling the listener. */
    public void setCurrentTab(int position) {
        // Only the tabs change here; FlycoTabLayout's SlidingTabLayout also turns its ViewPager to
        // the tab in setCurrentTab, but in this stub the pager moves only on a tap.
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            styleTab(tabsContainer.getChildAt(i), tabs.get(i), i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    /** Rebuilds the tabs; the current tab stays while it still exists. */
    protected void setTabs(List<? extends CustomTabEntity> entities) {
        tabs.clear();
        tabs.addAll(entities);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            tabsContainer.addView(newTab(i, tabs.get(i)), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(currentTab < tabs.size() ? currentTab : 0);
    }

    private View newTab(int position, CustomTabEntity entity) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        tab.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(getContext());
        title.setTextSize(14);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setText(entity.getTabTitle());
        title.setVisibility(TextUtils.isEmpty(entity.getTabTitle()) ? GONE : VISIBLE);
        ImageView icon = new ImageView(getContext());
        icon.setVisibility(entity.getTabSelectedIcon() == 0 ? GONE : VISIBLE);
        if (entity.getTabSelectedIcon() != 0) {
            // Sized to the selected icon, so a tab keeps its height whichever icon it shows.
            Drawable selected = ContextCompat.getDrawable(getContext(), entity.getTabSelectedIcon());
            icon.setMinimumWidth(selected.getIntrinsicWidth());
            icon.setMinimumHeight(selected.getIntrinsicHeight());
        }
        tab.addView(iconAboveTitle ? icon : title);
        tab.addView(iconAboveTitle ? title : icon);
        tab.setOnClickListener(v -> {
            if (position == currentTab) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            } else {
                setCurrentTab(position);
                onTabClick(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
        return tab;
    }

    /** A tap made the tab current: the subclass switches what the tabs control. */
    protected void onTabClick(int position) {
    }

    protected void styleTab(View tab, CustomTabEntity entity, boolean selected) {
        LinearLayout layout = (LinearLayout) tab;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? textSelectColor : textUnselectColor);
            } else if (child.getVisibility() == VISIBLE) {
                ((ImageView) child).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (indicatorHeight > 0 && tab != null) {
            int left = tabsContainer.getLeft() + tab.getLeft() + tab.getPaddingLeft();
            int right = tabsContainer.getLeft() + tab.getRight() - tab.getPaddingRight();
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
