/*
 * Builds a JSON event from common app, device and user fields plus optional extras, then
 * AES-encrypts it, Base64-encodes it and posts it as plain text on a background coroutine. Each
 * public entry point checks the stored agreement flag, merges its extras into buildParams,
 * serializes the map with fastjson and passes the string to reportApi. Uploads are
 * fire-and-forget, so callers get nothing back.
 */
package com.privilin.cloudpc.android.network

import android.os.Build
import android.text.TextUtils
import android.util.Base64
import androidx.activity.o_2
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.veltefen.PrefsStore
import app.veltefen.UserSession
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object EventReporter {

    /**
     * Built on first use, which happens inside the IO coroutine of the first upload. An instance
     * already stored in RetrofitHolder is reused.
     */
    private val apiService by lazy {
        if (RetrofitHolder.reporterRetrofit == null) {
            RetrofitHolder.reporterRetrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("cloudpc.report.url", "https://report.example"))
                .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(
                    HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.NONE
                    }
                ).build())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(ApiResultAdapterFactory())
                .build()
        }
        RetrofitHolder.reporterRetrofit?.create(ReporterApi::class.java)
            ?: throw IllegalStateException("retrofit 初始化失败")
    }

    //上报接口公共参数
        private fun buildParams(eventId: String?) = linkedMapOf<String?,String?>().apply {
          put("eventId",eventId) //事件id
          put("clientType","ANDROID_PAD") //客户端 平板类型
         // Sends saasUid when a user exists and saasUid is non-empty. Otherwise, including when
         // there is no user, it sends the stored sp_account value, which defaults to empty.
         put("phone", UserSession.getUser()?.run {
             if(TextUtils.isEmpty(saasUid))
                 PrefsStore.getInstance("spInfo").getString("sp_account","")
             else saasUid
         }?:PrefsStore.getInstance("spInfo").getString("sp_account",""))
          put("userId",UserSession.getUserId().toString())
          put("userToken",UserSession.getToken())
          put("appChannel", o_2.D()) //渠道
          put("versionName", AppUtils.getAppVersionName()) //app versionName
          put("versionCode",AppUtils.getAppVersionCode().toString()) //app versionCode
          put("packageName",AppUtils.getAppPackageName())
          put("osVersion", android.os.Build.VERSION.RELEASE) //android version
          put("brand", android.os.Build.MANUFACTURER) //品牌
          // Removes all whitespace, e.g. " Pixel 7 Pro " becomes "Pixel7Pro".
          put("model",android.os.Build.MODEL?.trim()
              ?.replace("\\s*".toRegex(),"")
              ?:"") //机型
          put("androidApiLevel",Build.VERSION.SDK_INT.toString()) //android API
          put("deviceId", UserSession.getAndroidId())//设备ID
          // Any state other than Wi-Fi, including no connection, reports "2".
          put("networkState",if(NetworkUtils.isWifiConnected()) "1" else "2") //网络制式 1wifi 2 cellular
        }

    private fun reportApi(dataBuffer:String){
        LogUtils.d("--report encrypt before== ${dataBuffer.length}")
        LogUtils.d("--dataBuffer--${dataBuffer.length}")
        // Any exception in key setup or encryption is printed and swallowed, and an empty string
        // is used instead. The request is still sent.
        val encode = try {
            // Takes the 16 characters at indices 3 to 18. As single-byte UTF-8, these form a
            // 128-bit AES key; a shorter source string throws and is caught below.
            val subKey = o_2.F().substring(3, 19)

            val skeySpec = SecretKeySpec(subKey.toByteArray(charset("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
            val cipherText = cipher.doFinal(dataBuffer.toByteArray(charset("UTF-8")))
            // Base64.DEFAULT inserts line breaks, and these become part of the plain-text body.
            Base64.encodeToString(cipherText, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        LogUtils.d("--dataBuffer-encode--$encode")
        val requestBody = encode.toRequestBody("text/plain; charset=utf-8".toMediaType())

        // Encryption runs on the caller's thread. Only the network call is dispatched, and its
        // result is ignored.
        GlobalScope.launch(Dispatchers.IO) {
            apiService.reportLog(requestBody)
        }

    }

        @JvmStatic
        fun reportEvent(eventId: String){
            // Nothing is sent until the agreement flag has been stored as true.
            if(!PrefsStore.getInstance("spInfo").getBoolean("SP_AGREE_PROTOCOL", false))
                return
            val text = buildParams(eventId).run {
                JSON.toJSONString(this)
            }
            reportApi(text)
        }

        @JvmStatic
        fun reportEventWithExtra(eventId: String,key:String?,extendName:String) {
            if(!PrefsStore.getInstance("spInfo").getBoolean("SP_AGREE_PROTOCOL", false))
                return
            val text = buildParams(eventId).apply {
                // The extra pair replaces any common field that has the same key.
                put(key, extendName)
            }.run {
                JSON.toJSONString(this)
            }
            reportApi(text)
        }
    @JvmStatic
    fun reportEventWithMap(eventId: String?,map: Map<String,String?>){
        if(!PrefsStore.getInstance("spInfo").getBoolean("SP_AGREE_PROTOCOL", false))
            return
        val text = buildParams(eventId).apply {
            if(map.isNotEmpty()){
                // Caller entries replace common fields with the same key, e.g. passing
                // networkState="3" sends "3".
                map.forEach {
                    put(it.key,it.value)
                }
            }
        }.run {
            JSON.toJSONString(this)
        }
        reportApi(text)
    }

    /**
     * With the default empty map, only the common fields are sent. This and the wrappers below all
     * delegate to the two JvmStatic methods above.
     */
    fun report(eventId: String, map: Map<String, String?> = emptyMap()) = reportEventWithMap(eventId, map)

    fun reportEventWithParams(eventId: String, map: Map<String, String?>) = reportEventWithMap(eventId, map)

    fun reportParam(eventId: String, key: String?, value: String) = reportEventWithExtra(eventId, key, value)

    fun reportEventParam(eventId: String, key: String?, value: String) = reportEventWithExtra(eventId, key, value)

    fun reportEventWithParam(eventId: String, key: String?, value: String) = reportEventWithExtra(eventId, key, value)

    fun reportEvent(eventId: String, key: String?, value: String) = reportEventWithExtra(eventId, key, value)
}
