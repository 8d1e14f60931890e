package cn.nortetro.ota.api.http;

/**
 * http 错误码
 */
public interface ApiErrCode {
    int ROOM_NOT_FOUND = 10008;//房型不存在 ❌
    int HAS_GIVE_COUNPON = 24004;//用户已领取此优惠券
    int NO_THIS_COUNPON = 24003;//不存在此优惠券



    int NO_TOKEN = 10002;//不存在此签名❌
    /**
     * ApiObserver.dealResultException logs the user out on TOKEN_ERR, NO_TOKEN and LOGIN_EXPIRE. A
     * new login-related code needs its own case there.
     */
    int TOKEN_ERR = 10003;//签名与服务器不符，请重新生成签名 ❌ 用LOGIN_EXPIRE代替
    int LOGIN_EXPIRE = 10010;//令牌过期或失效 ❌
    int SMS_HASSEND = 10707;//短信已发送,请稍后重发

    int PAY_TIMEOUT = 10011;//支付参数过期
    int ROOM_NOT_ORDER = 20202;//不能预定
    int ROOM_FILL = 20205;//房间被订满
    int PAY_ORDER_HASDEAL = 20212;//改订单支付交易原单已处理
    int ORDER_HASCHANGE = 20213;//该订单已被修改请重新刷新核对

    int NOT_FOUND_ORDER = 20801;//不存在此订单 ❌
    int PAY_ORDER_HASPAY = 20902;//订单已支付




}
