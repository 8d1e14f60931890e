package cn.nortetro.ota.api;

import cn.nortetro.ota.api.http.converter.ResponseFunc;

import com.nortetro.library.bean.BaseData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Entry to the app's services, and the unwrapping of their answers.
 */
public class HttpHelper {

    /**
     * Unwraps the envelope (a failure or null data becomes a ResultException), runs the request on
     * the io scheduler and delivers on the main thread.
     */
    public static <T> Observable<T> convert(Observable<BaseData<T>> observable) {
        return observable.map(new ResponseFunc<T>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static InitService getInitService() {
        return RetrofitService.obtainRetrofitService(InitService.class);
    }

    public static UserCenterService getUserCenterService() {
        return RetrofitService.obtainRetrofitService(UserCenterService.class);
    }

    public static BookingService getBookingService() {
        return RetrofitService.obtainRetrofitService(BookingService.class);
    }

    public static OrderService getOrderService() {
        return RetrofitService.obtainRetrofitService(OrderService.class);
    }

    public static HotelService getHotelService() {
        return RetrofitService.obtainRetrofitService(HotelService.class);
    }

    public static ApiService getApiService() {
        return RetrofitService.obtainRetrofitService(ApiService.class);
    }
}
