/*
 * Creates and caches one Retrofit instance and one ApiService proxy, locking on the RetrofitHelper
 * class. service() builds both on demand. reset() drops them, so the next service() call builds
 * Retrofit again with whatever InitConfig.getServer() returns at that moment. The OkHttpClient is
 * lazy and built only once, so it is reused across resets with the same interceptors, cache and
 * timeouts.
 */
package zyxd.fish.live.http

import android.util.Log

import com.callenia.baselibrary.utils.LogUtil

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

import zyxd.fish.live.App
import zyxd.fish.live.http.api.ApiService
import zyxd.fish.live.http.interceptor.CacheInterceptor
import zyxd.fish.live.http.interceptor.HeaderInterceptor
import zyxd.fish.live.http.interceptor.RequestEncryptInterceptor
import zyxd.fish.live.http.interceptor.ResponseDecryptInterceptor
import zyxd.fish.live.http.interceptor.SaveCookieInterceptor
import zyxd.fish.live.http.log.MyLogger
import zyxd.fish.live.manager.InitConfig

/**
 * Retrofit帮助类
 */
object RetrofitHelper  {

    /**
     * 设置访问的主机名(servername)
     */
    val VERIFY_HOST_NAME_ARRAY = arrayOf<String?>()

    /**
     * Both fields are cleared together by reset() and filled together by service().
     */
    private var retrofit: Retrofit? = null
    private var apiService: ApiService? = null
    public  fun reset() {
        synchronized(RetrofitHelper::class.java) {
            apiService = null
            retrofit = null
        }
    }

    public  fun service(): ApiService {
        synchronized(RetrofitHelper::class.java) {
            // If either field is missing, both are cleared. getRetrofit then builds a fresh
            // Retrofit and the service is created from it. The lock is reentrant, so the nested
            // synchronized in getRetrofit does not block.
            if (apiService == null || retrofit == null) {
                retrofit = null
                apiService = null
                apiService = getRetrofit()!!.create(
                    ApiService::class.java
                ) as ApiService
            }
            return apiService as ApiService
        }
    }

    /**
     * Uses double-checked creation. When called from service() the lock is already held, so the
     * inner check is the one that decides.
     */
    private fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(RetrofitHelper::class.java) {
                if (retrofit == null) {
                    LogUtil.d("重置网络请求")
                    retrofit =
                        Retrofit.Builder().baseUrl(InitConfig.getServer())
                            .client(okHttpClient).addConverterFactory(
                                MoshiConverterFactory.create()
                            )
                            .addCallAdapterFactory(
                                RxJava2CallAdapterFactory.create()
                            )
                            .build()
                }
            }
        }
        return retrofit
    }

    // 创建OkHttpClient
    private val okHttpClient: OkHttpClient by lazy {
        Log.e("homenamever","---111")
        val builder =
           OkHttpClient()
            .newBuilder()
        Log.e("homenamever","---222")
        val loggingInterceptor =
            HttpLoggingInterceptor(MyLogger())
        // At level NONE the logging interceptor passes requests and responses through without
        // logging them.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // The response cache lives in a "cache" subfolder of the app cache dir. Its cap is 1024 *
        // 1024 * 50 = 52,428,800 bytes (50 MiB).
        val cacheFile =
            File(App.context.cacheDir, "cache")
        val cache = Cache(
            cacheFile, 1024 * 1024 * 50.toLong()
        )
        // Application interceptors wrap each other in the order added. A request passes Header
        // before RequestEncrypt. A response comes back in reverse order, so CacheInterceptor and
        // SaveCookieInterceptor handle it before ResponseDecryptInterceptor does.
        builder.addInterceptor(loggingInterceptor)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(RequestEncryptInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(SaveCookieInterceptor())
            .addInterceptor(CacheInterceptor())
            .cache(cache)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        // The lazy block returns this built client. It is built on the first getRetrofit call and
        // shared afterwards.
        builder.build()
    }
}
