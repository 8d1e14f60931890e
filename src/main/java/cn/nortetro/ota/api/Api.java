/*
 * Builds the server endpoint URLs as compile-time string constants in three layers: a host, a
 * versioned prefix, a module prefix such as "Order/", then an action name. Fields of an interface
 * are implicitly public static final, and joining constant strings with + is itself a constant
 * expression. That is why the Retrofit service interfaces can place these values directly inside
 * @POST and @GET annotations. Changing HOST or API_V2 changes every endpoint built on it.
 */
package cn.nortetro.ota.api;

public interface Api {

    /**
     * The trailing slash lets every prefix below append its segment with no leading slash, so each
     * full URL has exactly one slash between parts.
     */
    String HOST = "https://api.booking.example/";

    String API_V2 = HOST + "api_v2/";

    String INDEX = API_V2 + "Index/";                   //  首页
    String USERCENTER = API_V2 + "UserCenter/";         //  用户中心
    String LOGIN = API_V2 + "Login/";                   //  登陆
    String HOTEL = API_V2 + "Hotel/";
    String ORDER = API_V2 + "Order/";
    String LINKMAN = API_V2 + "Linkman/";
    String BOOKING = API_V2 + "Booking/";
    String COUPON_CENTER = API_V2 + "CouponCenter/";
    String RETAIL = API_V2 + "Retail/";
    String INTEGRAL = API_V2 + "Integral/";
    String PAYMENT = API_V2+"Payment/";                 //  支付
    String ROOMNUMBER = API_V2+"RoomNumber/";
    String DISTRIBUTION=API_V2+"Distribution/";


    /////////////////////////INDEX首页

    String INIT = INDEX + "locations";                       //  位置初始化
    String KEY_SEARCH = INDEX + "keySearch";                 //  搜索关键字
    String BANNER = INDEX + "banner";                        //  轮播图
    String ADS = INDEX + "ads";                              //  广告位
    String GET_COUPON = INDEX + "getCoupon";                 //  领取优惠券
    String HOME_COUPON = INDEX + "couponIndex";                 //  首页优惠券
    String CITY_LIST = INDEX + "getCityList";                //  获取城市列表
    String GET_POSITIONCITY = INDEX + "getPositionCity";     //  获取定位城市信息
    String SELECT_OPTION = INDEX + "select_option";          //  下拉菜单
    String GET_VIEWSPOT = INDEX + "getViewSpot";             //  获取景点
    String GUESS_RECOMMEND = INDEX + "guessRecommend";       //  推荐
    String GET_TOKEN = INDEX + "getToken";                   //  获取上传token

    /////////////////////////LOGIN登陆

    String GET_MESSAGE = LOGIN + "sendMessage";              //  发送验证码
    String loginWithPhone = LOGIN + "loginWithPhone";        //  手机号登陆

    /////////////////////////////////HOTEL

    String HOTEL_LIST = HOTEL + "select_hotel";              //  选择酒店
    String HOTEL_DETAIL = HOTEL + "detail";                    //  酒店详情
    /**
     * These four coupon endpoints sit in the hotel group but are built on COUPON_CENTER, so their
     * paths are under "CouponCenter/" rather than "Hotel/".
     */
    String GET_HOTELCOUPON = COUPON_CENTER + "getHotelCoupon";       //  获取优惠券
    String GET_PLATFORMCOUPON = COUPON_CENTER + "getPlatformCoupon"; //  平台优惠券
    String HOTEL_COUPON = COUPON_CENTER + "hotelCoupon";             //  酒店优惠券活动
    String PLATFORM_COUPON = COUPON_CENTER + "platformCoupon";       //  平台优惠券活动
    String EVALUATE_LIST = HOTEL + "getEvaluateList";         //  评价列表
    String EVALUATE_COUNT = HOTEL + "getEvaluateCount";       //  评价人数
    String ROOM_LIST = HOTEL + "roomList";                    //  房间列表
    String ROOM_DETAIL = HOTEL + "roomDetail";                //  房间详情
    String HOTEL_PICS = HOTEL + "getHotelImgList";         //  酒店图片
    String SAMELEVEL_HOTEL = HOTEL + "sameLevelHotel";        //  同级酒店


    /**
     * Logout is built on USERCENTER, not LOGIN, so it resolves to ".../UserCenter/loginOut".
     */
    String LOGIN_OUT = USERCENTER + "loginOut";             //  退出登陆
    String COUPON = USERCENTER + "coupon";                  //  用户优惠券信息
    String ORDER_LIST = ORDER + "orderList";                //  订单列表
    String DELETE_ORDER = ORDER + "deleteOrder";            //  删除订单
    String EVALUATE_PAGE = ORDER + "evaluatePage";          //  点击评论页面
    String SEE_EVALUATE = ORDER + "seeEvaluate";            //  查看评论
    String SUBMIT_EVALUATE = ORDER + "submitEvaluate";      //  提交评论
    String MODIFY_ORDERPAGE = ORDER + "alterOrderPage";     //  进入修改页面
    String SUBMIT_MODIFY_ORDERPAGE = ORDER + "alterOrder";  //  点击提交修改
    String CANCEL_ORDER_PAGE = ORDER + "cancelOrderPage";   //  取消订单页面
    String CANCEL_ORDER = ORDER + "cancelOrder";            //  取消订单
    /**
     * This shares the action name "sendMessage" with GET_MESSAGE, but the ORDER prefix makes it
     * ".../Order/sendMessage", a separate endpoint from ".../Login/sendMessage".
     */
    String SEND_MESSAGE = ORDER + "sendMessage";            //  重发订单短信
    String ORDER_DETAIL = ORDER + "orderDetail";            //  订单详情
    String INTEGRAL_RECORD = INTEGRAL + "integralRecord";   //  积分记录
    /**
     * Both room-number endpoints use the RoomNumber module, although OrderService calls them with
     * an order id.
     */
    String ROOMNUMBER_LIST = ROOMNUMBER + "roomNumberList"; //  房间列表
    String CHOICE_ROOMNUMBER = ROOMNUMBER + "choiceRoomNumber"; //  选择房号

    /**
     * The reminder endpoint uses the ORDER prefix, giving ".../Order/reminder".
     */
    String REMINDER = ORDER + "reminder";                               //  点击催单
    String GUEST_LIST = LINKMAN + "guestList";                          //  入住人列表
    String ADD_GUEST = LINKMAN + "addGuest";                            //  添加入住人
    String ALTER_GUEST = LINKMAN + "alterGuest";                        //  修改入住人
    String DELETE_GUEST = LINKMAN + "deleteGuest";                      //  删除入住人


    String MESSAGE = USERCENTER + "message";                //  返回消息
    String VIP = USERCENTER + "vip";                        //  会员
    String USER_INFO = USERCENTER + "userInfo";             //  取用户信息
    String ALTER_USERINFO = USERCENTER + "alterUserInfo";   //  修改用户信息
    String COLLECT_LIST = USERCENTER + "collectList";       //  收藏
    String ADD_COLLECT = USERCENTER + "addCollect";         //  添加收藏
    String DELETE_COLLECT = USERCENTER + "deleteCollect";   //  删除收藏
    String VISIT_LIST = USERCENTER + "visitList";           //  访问列表
    String DELETE_VISIT = USERCENTER + "deleteVisit";       //  删除访问
    String WEBVIEW = USERCENTER + "webView";                //  webview
    String FEEDBACK = USERCENTER + "suggestion";            //  提交意见反馈
    String FEEDBACK_PAGE = USERCENTER + "suggestionPage";   //  意见反馈页面


    String BOOKING_INFO = BOOKING + "bookingInfo";               //  订单信息(预订酒店)
    /**
     * This one uses the RETAIL prefix even though it sits among the booking constants, so its path
     * is ".../Retail/giveCoupon".
     */
    String GIVE_COUPON = RETAIL + "giveCoupon";                  //  赠送优惠券
    /**
     * This resolves to ".../Booking/getUsefulCoupon". It is a separate endpoint from COUPON
     * (".../UserCenter/coupon") and from GET_COUPON (".../Index/getCoupon").
     */
    String BOOKING_COUPON = BOOKING + "getUsefulCoupon";              //  优惠券
    String BOOKING_ROOMINFO = BOOKING + "bookingRoomInfo";           //  预订房间信息
    String BOOKING_COMMIT = BOOKING + "submitBooking";               //  提交订单(预定酒店)
    String PAY_PAGE = BOOKING + "payPage";                           //  进入支付页
    /**
     * All three payment calls are under "Payment/". CHECK_PAY is the one the order service queries
     * with a trade number.
     */
    String ALI_PAY = PAYMENT + "aliPayOrder";                        //  支付宝下单
    String WX_PAY = PAYMENT + "wxPay";                               //  微信下单
    String CHECK_PAY = PAYMENT + "checkPay";                         //  查看支付情况
    /**
     * Sharing is built on the Distribution module; InitService.share posts to it.
     */
    String SHARE=DISTRIBUTION+"share";



}
