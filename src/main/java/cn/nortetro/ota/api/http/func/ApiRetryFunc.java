/*
 * Supplies a policy for RxJava's retryWhen. Each upstream error is turned either into a delayed
 * tick, which makes retryWhen resubscribe, or into a final error once the allowed retries are
 * spent.
 */
package cn.nortetro.ota.api.http.func;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: resubscribes up to maxRetries times, delayMillis apart, then passes the error on.
 */
public class ApiRetryFunc implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;

    public ApiRetryFunc(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // The count lives in a one-element array so the lambda can increment it, and it is fresh
        // for each apply call. With maxRetries 2, errors 1 and 2 retry after the delay and error 3
        // is emitted.
        int[] retries = {0};
        return errors.flatMap(e -> ++retries[0] <= maxRetries
                ? Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                : Observable.error(e));
    }
}
