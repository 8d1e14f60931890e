package cn.nortetro.ota.api;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Plain file downloads by absolute URL.
 */
public interface ApiService {

    /**
     * Streams the file at url (GET, params as query); the body is read as it arrives.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downFile(@Url String url, @QueryMap Map<String, Object> params);
}
