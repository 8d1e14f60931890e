/*
 * Unwraps a BaseData envelope for an RxJava map step: it returns data, or throws ResultException
 * with the envelope's code and msg when success is false or data is null.
 */
package cn.nortetro.ota.api.http.converter;

import com.nortetro.library.bean.BaseData;

import io.reactivex.functions.Function;

public class ResponseFunc<T> implements Function<BaseData<T>, T> {

    @Override
    public T apply(BaseData<T> data) throws Exception {
        if (!data.success) {
            throw new ResultException(data.code, data.msg);
        }
        T result = data.data;
        if (result != null) {
            return result;
        } else {
            throw new ResultException(data.code,data.msg+"  data == null");
        }
    }
}
