package cn.nortetro.ota.api.http.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nortetro.library.bean.BaseData;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses response bodies with Gson into the method's type (the BaseData envelope); a failure
 * envelope whose data does not fit that type becomes a ResultException with the server's code and msg.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> convert(body, type);
    }

    private Object convert(ResponseBody body, Type type) throws IOException {
        String json;
        try {
            json = body.string();
        } finally {
            body.close();
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            BaseData<?> envelope = gson.fromJson(json, BaseData.class);
            if (envelope != null && !envelope.success) {
                throw new ResultException(envelope.code, envelope.msg);
            }
            throw e;
        }
    }
}
