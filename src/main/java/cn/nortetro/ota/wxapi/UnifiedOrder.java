package cn.nortetro.ota.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay order from Payment/wxPay: the fields of the SDK's PayReq plus our trade number.
 */
public class UnifiedOrder {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String package_;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String out_trade_no;
}
