/*
 * Renders a hotel's album as one grid that mixes category title rows, photo cells and "show more"
 * rows, with a layout for each item type. A more row expands its hidden photos in place and then
 * removes itself. Clicking a photo rebuilds that category's URLs and captions from the adapter
 * data and opens BigPhotoActivity at that photo, with rectangles for the opening animation.
 * getPicList and getPics both scan outward from the clicked position and include photos still
 * folded inside an unexpanded more row, so the viewer can page past what is visible.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.extra.BigPhotoActivity;
import cn.nortetro.ota.entry.extra.PhotoDescItem;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.widget.photo.util.JMatrixUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HotelAlbumAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values are what the entity classes return from getItemType; the constructor maps each
     * one to a layout.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_MORE = 2;

    public HotelAlbumAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_TITLE, R.layout.item_albumtitle);
        addItemType(TYPE_PHOTO, R.layout.item_album_photo);
        addItemType(TYPE_MORE, R.layout.item_album_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == TYPE_TITLE) {
            if (item instanceof HotelAblumTitle) {
                helper.setText(R.id.titleview, ((HotelAblumTitle) item).getTitle());
            }
        } else if (helper.getItemViewType() == TYPE_MORE) {
            if (item instanceof AlbumMoreBean) {
                AlbumMoreBean bean = (AlbumMoreBean) item;
                // Only an unexpanded more row that has photos gets the label with the hidden-photo
                // count and the click handler.
                if (bean.hasSubItem() && !bean.isExpanded()) {
                    helper.setText(R.id.item_album_more_textview, String.format("展开更多%s张", bean.getSubItems().size()))
                            .setOnClickListener(R.id.item_album_more_textview, v -> {
                                // Expanding inserts the hidden photos after this row. Removing
                                // only the row itself then leaves the photos in its place. The
                                // position is read on click, as rows above may have moved it.
                                int position = helper.getAdapterPosition();
                                HotelAlbumAdapter.this.expand(position, true);
                                removeOnlySelf(position);
                            });
                }
            }
        } else if (helper.getItemViewType() == TYPE_PHOTO) {
            if (item instanceof AblumItem) {
                AblumItem ablumItem = (AblumItem) item;
                ImageView view = helper.getView(R.id.item_album_photo);
                ImageLoader.loadQNSmallPic(view.getContext(), view, ablumItem.img_url, 20);
                helper.setText(R.id.item_ablum_type, ablumItem.remarks);
                view.setOnClickListener(v -> {
                    // The position is read at click time, because expanding a more row above this
                    // one shifts the rows.
                    int pos = helper.getAdapterPosition();
                    ArrayList<String> list = getPicList(pos);
                    // The start index is the clicked URL's place in the list; if two photos share
                    // a URL, the first match wins.
                    int index = list.indexOf(((AblumItem) item).img_url);
                    BigPhotoActivity.start(mContext, list, index, getRect(view, index), getPics(pos));
                });
            }
        }
    }

    /**
     * Builds index + 1 rectangles. The last slot holds the clicked photo's drawable bounds, and
     * each earlier slot holds a zero-size point at the screen centre. For index 2 the list is
     * centre, centre, then the real bounds.
     */
    private ArrayList<Rect> getRect(ImageView view, int index) {
        ArrayList<Rect> list = new ArrayList<>();
        for (int i = 0; i <= index; i++) {
            if (i == index) {
                list.add(JMatrixUtil.getDrawableBoundsInView(view));

            } else {
                list.add(new Rect(DimensUtils.getScreenWidth() / 2, DimensUtils.getScreenHeight() / 2, DimensUtils.getScreenWidth() / 2, DimensUtils.getScreenHeight() / 2));
            }
        }
        return list;
    }

    /**
     * Returns the on-screen rect of the child at that position, or an empty Rect when there is no
     * RecyclerView or no such child.
     */
    private Rect getPicRect(int position) {
        Rect rect = null;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            View view = recyclerView.getChildAt(position);
            if (view != null) {
                rect = JMatrixUtil.getViewRect(view);
            }
        }
        if (rect == null) {
            return new Rect();
        }
        return rect;
    }

    /**
     * Walks back from the position while rows are photos, putting each URL at the front. Then it
     * walks forward until the next title, appending photos and the hidden photos of any unexpanded
     * more row. Example: for title, p1, p2, p3, p4, more(s1, s2), clicking p2 at position 2 gives
     * p1, p2, p3, p4, s1, s2.
     */
    public ArrayList<String> getPicList(int position) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = position; i >= 0; i--) {
            MultiItemEntity item = mData.get(i);
            if (item.getItemType() != TYPE_PHOTO) {
                break;
            }
            if (item instanceof AblumItem) {
                list.add(0, ((AblumItem) item).img_url);
            }
        }
        for (int i = position + 1; i < mData.size(); i++) {
            MultiItemEntity item = mData.get(i);
            if (item.getItemType() == TYPE_TITLE) {
                break;
            }
            if (item instanceof AblumItem) {
                list.add(((AblumItem) item).img_url);

            } else if (item instanceof AlbumMoreBean) {
                AlbumMoreBean more = (AlbumMoreBean) item;
                if (more.hasSubItem() && !more.isExpanded()) {
                    for (AblumItem sub : more.getSubItems()) {
                        list.add(sub.img_url);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Works like getPicList but collects captions, leaving the other two PhotoDescItem fields
     * empty; its backward walk stops only at a title row.
     */
    public ArrayList<PhotoDescItem> getPics(int position) {
        ArrayList<PhotoDescItem> list = new ArrayList<>();
        for (int i = position; i >= 0; i--) {
            MultiItemEntity item = mData.get(i);
            if (item.getItemType() == TYPE_TITLE) {
                break;
            }
            if (item instanceof AblumItem) {
                list.add(0, new PhotoDescItem(((AblumItem) item).remarks, "", ""));
            }
        }
        for (int i = position + 1; i < mData.size(); i++) {
            MultiItemEntity item = mData.get(i);
            if (item.getItemType() == TYPE_TITLE) {
                break;
            }
            if (item instanceof AblumItem) {
                list.add(new PhotoDescItem(((AblumItem) item).remarks, "", ""));

            } else if (item instanceof AlbumMoreBean) {
                AlbumMoreBean more = (AlbumMoreBean) item;
                if (more.hasSubItem() && !more.isExpanded()) {
                    for (AblumItem sub : more.getSubItems()) {
                        list.add(new PhotoDescItem(sub.remarks, "", ""));
                    }
                }
            }
        }
        return list;
    }
}
