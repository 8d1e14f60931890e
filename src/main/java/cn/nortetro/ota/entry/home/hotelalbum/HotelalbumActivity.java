/*
 * Shows a hotel's photo album: a wrapping strip of category tabs above a two-column grid, plus a
 * favourite toggle. initData reads the hotel id, the tab to preselect and the current favourite
 * state from the launching intent, then asks the presenter to load the album. getAlbum builds the
 * tab adapter, and each tab selection comes back through select to fill or refresh the grid. The
 * launching intent also serves as the result: favourite changes and the see-room flag are written
 * into it, and finish returns it with RESULT_OK.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CollectResult;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.utils.Tool;

import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class HotelalbumActivity extends BaseActivity<HotelalbumPresenter> implements IHotelalbumContract.IView, SelectedListener<List<MultiItemEntity>> {

    @BindView(R.id.hotelalbum_tagrlv)
    RecyclerView tagRlv;
    @BindView(R.id.hotelalbum_rlv)
    RecyclerView hotelalbumRlv;
    @BindView(R.id.hotelalbum_collect)
    ImageView hotelalbumCollect;
    private AlbumTypeAdapter albumTypeAdapter;
    private HotelAlbumAdapter hotelAlbumAdapter;
    /**
     * The launching intent, reused as the result intent.
     */
    Intent intent;
    private String mType;
    public static final String COLLECT = "collect";
    private String hotel_id;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hotelalbum;
    }

    @Override
    protected void initData() {
        intent = getIntent();
        // Type key of the tab to preselect. If it is absent, setSelectTag ignores it and the first
        // tab bound is selected.
        mType = intent.getStringExtra("data");
        hotel_id = intent.getStringExtra("hotel_id");
        setCollectStatus(intent.getBooleanExtra(COLLECT, false));
        mPresenter.loadAlbum(hotel_id);
    }

    private void setCollectStatus(boolean collect) {
        hotelalbumCollect.setImageResource(collect ? R.mipmap.shoucang_xuanzhong_icon : R.mipmap.shoucang_hei_icon);
    }

    @Override
    protected HotelalbumPresenter getPresenter() {
        return new HotelalbumPresenter();
    }

    @Override
    public void select(List<MultiItemEntity> list) {
        // The grid adapter is created on the first selection; later selections swap its data in
        // place.
        if (hotelAlbumAdapter == null) {
            hotelalbumRlv.setLayoutManager(new GridLayoutManager(this, 2));
            hotelAlbumAdapter = new HotelAlbumAdapter(list);
            hotelAlbumAdapter.bindToRecyclerView(hotelalbumRlv);
            hotelAlbumAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager manager, int i) {
                    // Photos take one of the two columns; title rows and more rows span both.
                    return hotelAlbumAdapter.getData().get(i).getItemType() == HotelAlbumAdapter.TYPE_PHOTO ? 1 : 2;
                }
            });
        } else {
            hotelAlbumAdapter.updateList(list, false);
        }
        // Each tab switch shows the new list from the top.
        hotelalbumRlv.scrollToPosition(0);
    }

    @Override
    public void getAlbum(List<AblumFakeTypeBean> ablumTypeBeans) {
        if (albumTypeAdapter == null) {
            FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            tagRlv.setLayoutManager(manager);
            albumTypeAdapter = new AlbumTypeAdapter(this, ablumTypeBeans);
            tagRlv.setAdapter(albumTypeAdapter);
            // The listener is attached before setSelectTag so that the preselected tab's rows
            // reach select.
            albumTypeAdapter.setOnSelected(this);
            albumTypeAdapter.setSelectTag(mType);
        } else {
            albumTypeAdapter.updateList(ablumTypeBeans, false);
        }
    }

    @Override
    protected void onDestroy() {
        albumTypeAdapter = null;
        hotelAlbumAdapter = null;
        super.onDestroy();
    }

    @OnClick({R.id.hotelalbum_back, R.id.hotelbum_collectroot, R.id.hotelbum_seeroom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hotelalbum_back:
                finish();
                break;
            case R.id.hotelbum_collectroot:
                // A favourite toggle is only sent when Tool.isLogin returns true.
                if (Tool.isLogin(this)) {
                    collect(hotel_id);
                }
                break;
            case R.id.hotelbum_seeroom:
                // The caller reads this flag from the result, which finish returns.
                intent.putExtra("toroomlist", true);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Every call to finish hands back the intent with the latest favourite state and any
        // see-room flag.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    void collect(String hotel_id) {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().addCollect(hotel_id)).compose(bindToLife()).subscribe(new ApiObserver<CollectResult>() {
            @Override
            public void onNext(CollectResult result) {
                hideLoading();
                // The server reports the new state in is_collect: "1" means favourited, and any
                // other value is treated as not favourited.
                boolean collect = TextUtils.equals("1", result.is_collect);
                ToastUtils.show(collect ? "已收藏" : "取消收藏");
                setCollectStatus(collect);
                // Stored so the caller sees the change after finish.
                intent.putExtra(COLLECT, collect);
            }
        });
    }
}
