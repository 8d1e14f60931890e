/*
 * Shows a list of image URLs as swipeable pages, each a centre-cropped ImageView that fills the
 * pager. Each view is both the page and its key object: instantiateItem adds it to the container,
 * isViewFromObject matches it by identity, and destroyItem removes it. Tapping a page opens
 * BigPhotoActivity at that index with no source rects, so the viewer's enter and exit animations
 * start from the screen centre. Selections received through select are passed on to the listener
 * set with setSelectListener, if one is set.
 */
package cn.nortetro.ota.entry.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortetro.ota.entry.extra.BigPhotoActivity;

import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.widget.SelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PicPagerAdapter extends PagerAdapter implements SelectedListener<Integer> {
    private ArrayList<String> list;
    private Context mContext;

    private SelectedListener<Integer> listener;


    @Override
    public void select(Integer position) {
        if (listener != null) listener.select(position);
    }

    public void setSelectListener(SelectedListener<Integer> listener) {
        this.listener = listener;
    }


    /**
     * Copies the given list, so later changes to the caller's list don't change the page count.
     */
    public PicPagerAdapter(List<String> list, Context mContext) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A new ImageView has no layout params yet, so the fallback is built; both dimensions are
        // then forced to MATCH_PARENT anyway.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        imageView.setLayoutParams(layoutParams);
        ImageLoader.load(mContext, imageView, list.get(i), 0.1f);
        container.addView(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPhotoActivity.start(mContext, list, i, null);
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
