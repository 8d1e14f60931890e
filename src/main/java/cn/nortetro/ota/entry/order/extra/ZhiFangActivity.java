/*
 * Lets the user pick a room for an order. It loads the room list for the order id passed in the
 * intent extra "data" and shows the rooms in a two-column staggered grid, with the server's tip
 * text above them. A room can be chosen from the grid, then the confirm view, or from a room
 * detail dialog. Both paths go through sure, which asks for confirmation, marks the room in the
 * adapter and calls commit. commit sends the order id and room number, and the screen closes when
 * the server answers. Both requests are tied to the activity lifecycle through bindUntilLife.
 */
package cn.nortetro.ota.entry.order.extra;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.RoomBean;
import cn.nortetro.ota.api.bean.ZhiFangListData;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;
import cn.nortetro.ota.widget.dialog.RoomDetailDialog;

import com.nortetro.library.utils.ToastUtils;

import java.util.List;

public class ZhiFangActivity extends BaseActivity {

    @BindView(R.id.zhifang_tips)
    TextView zhifangTips;
    @BindView(R.id.rlv_room)
    RecyclerView rlvRoom;
    @BindView(R.id.zhifang_sure)
    View zhifangSureView;
    /**
     * Order id read from the intent; it is null if the extra is absent and is sent unchanged with
     * both requests.
     */
    private String order_id;
    /**
     * Stays null until the room list arrives, so the confirm click checks it before reading the
     * selection.
     */
    private RoomAdapter roomAdapter;

    @Override
    protected void initView() {
        rlvRoom.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        Intent intent = getIntent();
        order_id = intent.getStringExtra("data");
        // A tap before the list loads does nothing; after that it submits whatever room the
        // adapter reports as selected, and sure rejects an empty one.
        zhifangSureView.setOnClickListener((v) -> {
            if (roomAdapter != null) {
                sure(roomAdapter.getSelectedRoomNum());
            }
        });
    }

    @Override
    protected void initData() {
        // The loading dialog is closed in onNext once the list and tip are shown.
        LoadingTrAnimDialog.showLoadingAnimDialog(this);
        HttpHelper.convert(HttpHelper.getOrderService().getRoomList(order_id))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ZhiFangListData>() {

                    @Override
                    public void onNext(ZhiFangListData data) {
                        // A new adapter is built each time data arrives, replacing any earlier
                        // one.
                        setAdapter(data.list);
                        zhifangTips.setText(data.tip);
                        LoadingTrAnimDialog.dismissLoadingAnimDialog();
                    }
                });
    }

    private void setAdapter(List<RoomBean> list) {
        roomAdapter = new RoomAdapter(R.layout.item_room, list);
        roomAdapter.showRoomDetailListener((d)-> showRoomDetail(d));
        // The confirm view shows only while a non-empty room number is selected; INVISIBLE keeps
        // its layout space while hidden.
        roomAdapter.setSelectedListener((s)->{
            if(!TextUtils.isEmpty(s)){
                zhifangSureView.setVisibility(View.VISIBLE);
            }else {
                zhifangSureView.setVisibility(View.INVISIBLE);
            }
        });
        rlvRoom.setAdapter(roomAdapter);
    }

    private void showRoomDetail(RoomBean data) {
        // canShow keeps a second detail dialog from opening; a room picked inside the dialog goes
        // through the same sure path as the confirm view.
        if (RoomDetailDialog.canShow()) {
            new RoomDetailDialog.Builder(this)
                    .setData(data)
                    .setSelectListener((s) -> sure(s))
                    .build();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_zhifang;
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen has no presenter and calls the order service directly.
        return null;
    }

    @OnClick(R.id.zhifang_back)
    public void onViewClicked() {
        finish();
    }

    private void sure(String s) {
        // A null or empty room number stops here with a prompt to choose a room first.
        if(TextUtils.isEmpty(s)){
            ToastUtils.show("请先选择房间");
            return;
        }
        if (ConfirmTipsDialog.canShow()) {
            new ConfirmTipsDialog.Builder(this)
                    .setTitle("是否选择此房间\n确认后不可更改")
                    .setListener((b)->{
                        // The detail dialog is closed whichever answer is given, before the yes
                        // branch runs.
                        RoomDetailDialog.ondestroy();
                        if(b){
                            if(roomAdapter!=null){
                                // Marks the room in the grid before the request is sent.
                                roomAdapter.setSelectedRoom(s);
                            }
                            commit(s);
                        }
                    })
                    .setNoText("否")
                    .setYesText("是")
                    .setChangeViewStatus(true)
                    .build().show();
        }
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    private void commit(String s) {
        LoadingTrAnimDialog.showLoadingAnimDialog(this);
        HttpHelper.convert(HttpHelper.getOrderService().choiceRoomNum(order_id, s))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {

                    @Override
                    public void onNext(ResultBean data) {
                        ToastUtils.show(data.message);
                        LoadingTrAnimDialog.dismissLoadingAnimDialog();
                        // The server's message is shown and the screen closes on any response that
                        // reaches onNext.
                        finish();
                    }
                });
    }
}
