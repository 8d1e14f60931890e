/*
 * Static helpers shared across the app for date arithmetic, money text, login state, phone calls,
 * map apps and network checks. Login state lives in SPUtils preferences: isLogin reads the
 * "IS_LOGIN" flag, and clearUserInfo resets it along with the stored tokens. The two map launchers
 * first check through isInstallByread that the target app is installed, then start an intent; a
 * Toast is shown when it is not. callPhone runs a permission request whose callbacks open either
 * the call dialog or a tip that leads to the app's settings screen.
 */
package cn.nortetro.ota.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import cn.nortetro.ota.App;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.widget.dialog.CallDialog;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;
import cn.nortetro.ota.widget.dialog.ShareDialog;

import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.NetUtil;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own.
 */
public class Tool {


    /**
     * 计算两个日期相隔天数
     * @param startDate 开始日期
     * @param endDate  结束日期
     * @return 相隔天数
     */
    public static int getDayCount(int startDate, int endDate) {
        // Both dates are ints in yyyyMMdd form; the result is built month by month from
        // DateUtils.getMonthDays lengths, so leap years follow whatever that method returns for
        // February.
        int dayCount = 0;
        // yyyyMMdd
        int startYear = startDate / 10000; // 截取年
        int startDateTmp = startDate % 10000; // 截取月日
        int startMonth = startDateTmp / 100;
        int startDay = startDateTmp % 100;

        int endYear = endDate / 10000; // 截取年
        int endDateTmp = endDate % 10000; // 截取月日
        int endMonth = endDateTmp / 100;
        int endDay = endDateTmp % 100;

        if (startYear == endYear) { // 同年
            if (startMonth == endMonth) {
                // Within one month, the year and month digits cancel, so the int difference equals
                // endDay - startDay; for example, 20230310 - 20230305 = 5.
                dayCount = endDate - startDate;
            } else {
                int monthTmp;
                int monthDays;
                // The first month adds its length minus startDay, full months add their length,
                // and the last month adds endDay. For example, 20230115 to 20230310 gives 16 + 28
                // + 10 = 54.
                for (monthTmp = startMonth; monthTmp <= endMonth; monthTmp++) {
                    if (endMonth == monthTmp) {
                        monthDays = endDay; // 结束月只计到结束日
                    } else {
                        monthDays = DateUtils.getMonthDays(startYear, monthTmp); // 获取当月总天数
                        if (startMonth == monthTmp) {
                            monthDays -= startDay;
                        }
                    }
                    dayCount += monthDays;
                }
            }
        } else { // 跨年计算
            int yearTmp;
            // 计算开始年所有剩余月天数
            for (yearTmp = startMonth; yearTmp <= 12; yearTmp++) {
                int monthDays = DateUtils.getMonthDays(startYear, yearTmp);
                if (startMonth == yearTmp) {
                    monthDays -= startDay;
                }
                dayCount += monthDays;
            }
            // 计算中间整年天数
            for (int fullYear = startYear + 1; fullYear < endYear; fullYear++) {
                for (int month = 1; month <= 12; month++) {
                    dayCount += DateUtils.getMonthDays(fullYear, month);
                }
            }
            // 算结束年开始月天数
            for (yearTmp = 1; yearTmp <= endMonth; yearTmp++) {
                int monthDays;
                if (endMonth == yearTmp) {
                    monthDays = endDay;
                } else {
                    monthDays = DateUtils.getMonthDays(endYear, yearTmp);
                }
                dayCount += monthDays;
            }
        }
        return dayCount;
    }


    /**
     * Builds placeholder labels "label :0" up to "label :count-1"; a count of zero or less gives
     * an empty list.
     */
    public static List<String> getTestData(int count) {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            data.add("label :" + i);
        }
        return data;
    }


    @NonNull
    public static CharSequence formatMoney(@NonNull Context context, String money, int size) {
        // The text is the R.string.rmb resource followed by the money string as given, with no
        // number formatting.
        StringBuffer result=new StringBuffer(context.getResources().getString(R.string.rmb)).append(money);
        SpannableString span = new SpannableString(result);
        // The true flag makes size a dip value rather than raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        // Only index 0, the first character of the currency prefix, gets the size; the amount
        // keeps the size of whatever view shows it.
        span.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }


    /**
     * 检查是否登录，未登录时跳转登录页
     */
    public static boolean isLogin(Context context) {
        // A missing or false flag counts as logged out. Callers can use the false result to stop
        // an action, because the login screen has already been started.
        if (SPUtils.getBoolean("IS_LOGIN")) {
            return true;
        } else {
            LoginActivity.start(context);
            return false;
        }
    }


    /**
     * 显示分享的Dialog
     */
    public static void showShareDialog(final Activity activity, final String desc, final String link) {
        ShareDialog.show(activity, desc, link);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        // These keys include the flag isLogin reads, so isLogin returns false afterwards until
        // something sets the flag again.
        SPUtils.put("IS_LOGIN",false);
        SPUtils.put("USER_INFO","");
        SPUtils.put("oauth_token", "");
        SPUtils.put("oauth_token_secret","");
        SPUtils.put("single_point","");

    }


    /**
     * 拨打电话
     */
    public static void callPhone(final FragmentActivity activity, final String phone) {
        //需要电话权限android M动态权限申请
        PermissionCallBack callback = new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // The call dialog shows the number, and its confirm action opens the dialer.
                CallDialog.Builder builder = new CallDialog.Builder(activity);
                builder.setDesc(phone).create(dialog -> {
                    dialog.dismiss();
                    try {
                        Intent phoneIntent = new Intent();
                        // ACTION_DIAL only fills in the dialer with the number, so the user still
                        // places the call.
                        phoneIntent.setAction(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse("tel:" + phone));
                        activity.startActivity(phoneIntent);
                    } catch (Exception e) {
                    }
                }).show();
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                // The title is 10 characters long, so the span covers indices 2 to 7, which is the
                // quoted "手机拨号" with both quote marks, drawn in black.
                SpannableString spannable = new SpannableString("开启\"手机拨号\"权限");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
                spannable.setSpan(colorSpan, spannable.length() - 8, spannable.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                PermissionTipDialog.Builder builder = new PermissionTipDialog.Builder(activity);
                builder.setSelectListener(dialog -> {
                    // Only the first permission in the denied list is passed to the app-details
                    // screen.
                    new RxPermissions(activity).toAppDetail(permissions.get(0), isGranted -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // After the app details screen, the success path runs again to show the
                        // call dialog, once the permission is granted.
                        if (isGranted) {
                            this.onRequestPermissionSuccess();
                        }
                    });
                }).setDesc("当前操作需使用手机拨号功能\n请前往设置开启").setTilte(spannable).setIconRes(R.mipmap.permission_callphone).create().show();
            }
        };
        PermissionHelper.callPhone(new RxPermissions(activity), callback);
    }

    /**
     * 打开高德地图
     *
     * @param lat 纬度
     * @param lon 经度
     * @param name 地点名称
     */
    public static void openGaoDe(String lat, String lon, String name, Context context) {
        try {
            // The installed check comes first so the intent is only built when the map app exists.
            if (isInstallByread("com.autonavi.minimap")) {
                Intent intent = Intent.parseUri("androidamap://viewMap?sourceApplication=示例应用" +
                        "&poiname=" + name + "&lat=" + lat +
                        "&lon=" + lon + "&dev=0", 0);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                ToastUtils.show("没有安装高德地图");
            }
        } catch (URISyntaxException e) {
            // A URI that cannot be parsed is only logged, and nothing opens.
            e.printStackTrace();
        }
    }

    private static boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception becomes false. It uses the application context, so no caller context
            // is needed.
            App.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 跳转百度地图
     * @param lat 纬度
     * @param lng 经度
     * @param title 标题
     * @param content  内容
     */
    public static void openBaiDuMap(String lat, String lng, String title, String content, Context context) {
        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                // The latitude and longitude are joined as "lat,lng" in the location parameter,
                // and the values are inserted as given.
                intent.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lng + "&title="
                        + title + "&content=" + content));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                ToastUtils.show("没有安装百度地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络是否可用
     *
     * @return true 可用，false 不可用
     */
    public static boolean networkAvailable(Context context) {
        if (NetUtil.isNetworkAvailable(context)) {
            return true;
        }
        // When the network is unavailable, the user sees a Toast before false is returned, so
        // callers do not need their own message.
        ToastUtils.show("请检查网络状况");
        return false;
    }

}
