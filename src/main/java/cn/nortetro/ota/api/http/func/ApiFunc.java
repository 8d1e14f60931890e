/*
 * Turns an OkHttp ResponseBody into a value of the given Type: it returns the raw body text when
 * Type is String, otherwise parses it with Gson, and closes the body in every case.
 */
package cn.nortetro.ota.api.http.func;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 解析StringResoponseBody
 */
public class ApiFunc<T> implements Function<ResponseBody, T> {

    private Type type;

    public ApiFunc(Type type) {
        this.type = type;
    }

    @Override
    public T apply(ResponseBody body) throws Exception {

        Gson gson = new Gson();

        try {
            String r = body.string();
            if (type.equals(String.class)) {
               return (T)r;
            }

            T t = gson.fromJson(r, type);

            return t;

        } finally {
            body.close();
        }
    }
}
