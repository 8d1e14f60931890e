/*
 * Shows the "mine" tab: a logged-in header with avatar, name, level card and balance, or a
 * logged-out header. Below the header it shows a fixed list of entry rows and a set of shortcut
 * buttons. The header state is chosen from the stored IS_LOGIN flag on every onResume and from
 * LoginEvent posts. For a logged-in user the presenter fetches user info, which comes back through
 * loadView and also supplies the FAQ URL used by one row. The fragment is registered on EventBus
 * from onViewCreated to onDestroyView, which also keeps the unread-message icon current. Most
 * navigation first checks that the network is available, and the scan button first asks for the
 * camera permission.
 */
package cn.nortetro.ota.entry.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.entry.extra.SaoYiSaoActivity;
import cn.nortetro.ota.entry.mine.collection.CollectionActivity;
import cn.nortetro.ota.entry.mine.contact.ContactsActivity;
import cn.nortetro.ota.entry.mine.coupon.CouponActivity;
import cn.nortetro.ota.entry.mine.dingbi.DingBActivity;
import cn.nortetro.ota.entry.mine.extra.BrowseHistoryActivity;
import cn.nortetro.ota.entry.mine.extra.FeedbackActivity;
import cn.nortetro.ota.entry.mine.extra.SettingActivity;
import cn.nortetro.ota.entry.mine.info.InfoActivity;
import cn.nortetro.ota.entry.mine.message.MessageActivity;
import cn.nortetro.ota.entry.mine.vip.VipCenterActivity;
import cn.nortetro.ota.entry.order.MeEntryBean;
import cn.nortetro.ota.event.LoginEvent;
import cn.nortetro.ota.event.NewMessageEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StatusBarUtils;
import com.nortetro.library.widget.NotScrollVerticallManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseLazyLoadFragment<MinePresenter> implements IMineContract.IView {

    @BindView(R.id.me_titleview)
    View titleView;
    @BindView(R.id.me_recyclerview)
    RecyclerView meRecyclerview;
    @BindView(R.id.me_dingbi_count)
    TextView meDingbi;
    @BindView(R.id.me_message)
    ImageView meMessage;
    @BindView(R.id.me_root)
    View rootView;
    @BindView(R.id.me_riv)
    RoundedImageView meRiv;
    @BindView(R.id.me_userlevel)
    ImageView meUserlevel;
    @BindView(R.id.me_username)
    TextView meUsername;
    @BindView(R.id.me_login_root)
    View loginView;
    @BindView(R.id.me_unlogin_root)
    View unLoginView;
    /**
     * Stays empty until loadView runs, so an FAQ tap before the user info arrives passes an empty
     * URL.
     */
    String FAQ_URL = "";

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_new_me;
    }

    @Override
    protected void initData() {
        StatusBarUtils.setTitlePadding(titleView);
        meRecyclerview.setLayoutManager(new NotScrollVerticallManager(getContext()));
        // One row per entry from getEntry. A row with a target class opens that screen, and the
        // row with a null class is the phone call.
        meRecyclerview.setAdapter(new AbsRlvAdapter<MeEntryBean>(getContext(), getEntry()) {
            @Override
            public int getLayoutRes() {
                return R.layout.item_me;
            }

            @Override
            public void convert(ViewHolder helper, MeEntryBean item) {
                helper.setImageResource(R.id.item_me_icon, item.resIcon);
                helper.setText(R.id.item_me_title, item.title);
                helper.setText(R.id.item_me_desc, item.desc);
                helper.itemView.setOnClickListener(v -> {
                    if (item.clazz != null) {
                        // With no network the tap is ignored without any message.
                        if (Tool.networkAvailable(getContext())) {
                            // Compared by class identity. The FAQ row needs a URL and a title, so
                            // it goes through H5Activity.start. The URL comes with the user info,
                            // so a logged-out tap opens the login screen instead.
                            if (item.clazz == H5Activity.class) {
                                if (Tool.isLogin(getContext())) {
                                    H5Activity.start(getActivity(), FAQ_URL, item.title);
                                }
                            } else {
                                startActivity(new Intent(getContext(), item.clazz));
                            }
                        }
                    } else {
                        //唯一的电话功能
                        if (TextUtils.equals(item.title, "客服")) {
                            // The number comes from the "callcenter" preference. If it is empty or
                            // missing, the tap does nothing.
                            String phone = SPUtils.getString("callcenter");
                            if (!TextUtils.isEmpty(phone)) {
                                Tool.callPhone(getActivity(), phone);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Five rows in display order. The customer-service row has no class and is recognised only by
     * its title "客服" in the click handler, so renaming that title breaks the call.
     */
    private ArrayList<MeEntryBean> getEntry() {
        ArrayList<MeEntryBean> list = new ArrayList<>();
        list.add(new MeEntryBean(R.mipmap.jilu_icon, "浏览记录", "",
                BrowseHistoryActivity.class));
        list.add(new MeEntryBean(R.mipmap.wodeshoucang_icon, "我的收藏", "",
                CollectionActivity.class));
        list.add(new MeEntryBean(R.mipmap.yijianfankui_icon, "意见反馈", "",
                FeedbackActivity.class));
        list.add(new MeEntryBean(R.mipmap.changjianwenti_icon, "常见问题", "",
                H5Activity.class));
        list.add(new MeEntryBean(R.mipmap.kefu_icon, "客服", "", null));

        return list;
    }

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @OnClick({R.id.me_head, R.id.me_message, R.id.me_dingbi_root, R.id.me_youhuiquan_root,
            R.id.me_changyongxinxi_root, R.id.me_login, R.id.me_saosao, R.id.me_setting, R.id.me_userlevel})
    public void onViewClicked(View view) {
        // The info-page buttons (contacts, coupons, balance, messages) need the network, and the
        // avatar needs a login. Login, scan, settings and the level card open with no check.
        switch (view.getId()) {
            case R.id.me_changyongxinxi_root://常用信息
                if (Tool.networkAvailable(getContext()))
                    startActivity(new Intent(getContext(), ContactsActivity.class));
                break;
            case R.id.me_youhuiquan_root://优惠券
                if (Tool.networkAvailable(getContext()))
                    startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.me_dingbi_root://叮币
                if (Tool.networkAvailable(getContext()))
                    startActivity(new Intent(getContext(), DingBActivity.class));
                break;
            case R.id.me_message://消息
                if (Tool.networkAvailable(getContext()))
                    MessageActivity.start(getContext());
                break;
            case R.id.me_head://头像
                // Returning here has the same effect as the break below, because nothing follows
                // the switch.
                if (!Tool.isLogin(getContext())) return;
                startActivity(new Intent(getContext(), InfoActivity.class));
                break;
            case R.id.me_login://登录
                LoginActivity.start(getContext());
                break;
            case R.id.me_saosao://扫一扫
                saoYiSao();
                break;
            case R.id.me_setting://设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.me_userlevel://vip会员中心
                // Opens the level center with no launch options. The tap works whether or not the
                // level image has loaded.
                ContextCompat.startActivity(getContext(), new Intent(getContext(), VipCenterActivity.class), null);
                break;
        }
    }

    private void saoYiSao() {
        // On grant the scanner opens. If the user picked "never ask again", a dialog offers to
        // open the app's settings page.
        PermissionHelper.launchCamera(new RxPermissions(getActivity()), new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                startActivity(new Intent(getContext(), SaoYiSaoActivity.class));
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                SpannableString title = new SpannableString("为\"星河旅行\"开启\"拍照功能\"");
                // Colors the last six characters, the quoted feature name together with its
                // quotes.
                title.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")),
                        title.length() - 6, title.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                new PermissionTipDialog.Builder(getActivity())
                        .setSelectListener(dialog -> {
                            new RxPermissions(getActivity())
                                    .toAppDetail(permissions.get(0), (result) -> {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // Opens the scanner when the settings callback fires
                                        // and the permission has been granted.
                                        if (result) {
                                            onRequestPermissionSuccess();
                                        }
                                    });
                        })
                        .setDesc("当前操作需使用手机摄像头功能\n请前往设置开启")
                        .setTilte(title)
                        .setIconRes(R.mipmap.permission_camera)
                        .create()
                        .show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login flag each time the tab resumes, so the header is correct again
        // after the user returns from login or settings.
        initData(SPUtils.getBoolean("IS_LOGIN"));
    }

    @Override
    protected void lazyLoadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // Switches the header as soon as a login or logout event is posted, without waiting for
        // the next onResume.
        initData(event.isLogin);
    }

    //根据登录状态切换界面
    private void initData(boolean isLogin) {
        // Only a logged-in user triggers a fetch, and onResume plus a LoginEvent can trigger it
        // twice. Logging out only swaps the views and leaves the old name, avatar and balance in
        // the hidden header.
        if (isLogin) {
            mPresenter.loadData();
            // Visibility is set only when it differs, so repeat calls with the same state leave
            // the views unchanged.
            if (loginView.getVisibility() == View.GONE) {
                loginView.setVisibility(View.VISIBLE);
            }
            if (unLoginView.getVisibility() == View.VISIBLE) {
                unLoginView.setVisibility(View.GONE);
            }
        } else {
            if (loginView.getVisibility() == View.VISIBLE) {
                loginView.setVisibility(View.GONE);
            }
            if (unLoginView.getVisibility() == View.GONE) {
                unLoginView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadView(UserInfo userInfo) {
        // Shows head_default while the photo loads or if it has none.
        ImageLoader.load(getContext(), meRiv, userInfo.photo, R.mipmap.head_default);
        meUsername.setText(userInfo.nick_name);
        // The level card image is loaded with no placeholder. The balance below is formatted into
        // "余额:%s", e.g. "余额:120".
        ImageLoader.load(getContext(), meUserlevel, userInfo.mini_card_surface);
        //跳转到常见问题
        FAQ_URL = userInfo.FAQ;
        //叮币
        meDingbi.setText(String.format("余额:%s", userInfo.integral));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageStatus(NewMessageEvent event) {
        // Runs on the main thread, so the icon can be updated directly.
        setMessageIcon(event.hasNewMessage);
    }

    private void setMessageIcon(boolean hasNewMessage) {
        // Switches between the unread icon and the plain icon.
        meMessage.setImageResource(hasNewMessage ? R.mipmap.xiaoxi_weidu_icon : R.mipmap.xiaoxi_icon);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView, so each recreated view
        // registers again and events never reach a destroyed view.
        EventBus.getDefault().register(this);
        // Sets the initial icon from the stored hasNewMessage flag, defaulting to no new message,
        // before any event arrives.
        setMessageIcon(SPUtils.getBoolean("hasNewMessage", false));
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check keeps unregister from running when this fragment was not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
