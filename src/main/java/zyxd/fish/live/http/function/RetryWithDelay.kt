package zyxd.fish.live.http.function

import com.callenia.baselibrary.utils.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * For retryWhen: a request that failed on the network (no connection, time-out, broken
 * stream) is sent again after [retryDelayMillis], at most [maxRetryCount] times; any other
 * error, or the last network one, goes on to the subscriber's error handler.
 */
class RetryWithDelay @JvmOverloads constructor(
    private val maxRetryCount: Int = 3,
    private val retryDelayMillis: Long = 3000
) : Function<Observable<out Throwable>, ObservableSource<*>> {

    private var retryCount = 0

    override fun apply(errors: Observable<out Throwable>): ObservableSource<*> {
        return errors.flatMap { error ->
            val network = error is IOException || error is TimeoutException
            if (network && ++retryCount <= maxRetryCount) {
                LogUtil.d("RetryWithDelay", "retry $retryCount/$maxRetryCount after ${retryDelayMillis}ms: $error")
                Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Any>(error)
            }
        }
    }
}
