/*
 * Implements CloudApi by forwarding every call to a Retrofit-generated CloudApi, wrapping each in
 * CoroutineUtils.withContext with Dispatchers.IO. The Retrofit instance is built once and kept in
 * RetrofitHolder.cloudRetrofit, so every repository reuses the same OkHttp client with
 * HeaderInterceptor and the same Gson converter. Each repository creates its own service proxy the
 * first time api() is called. Results come back as ApiResult values through the registered call
 * adapter, so callers branch on Success or Failure instead of reading raw responses. The two order
 * calls also log their request before the dispatcher switch.
 */
package com.privilin.cloudpc.android.network

import coroutine.CoroutineUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.privilin.cloudpc.android.network.entity.AdSpaceInfo
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CardList
import com.privilin.cloudpc.android.network.entity.CheckAppVersion
import com.privilin.cloudpc.android.network.entity.CloudComputerData
import com.privilin.cloudpc.android.network.entity.CloudDiskInfo
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.CodeExchange
import com.privilin.cloudpc.android.network.entity.CoinInfo
import com.privilin.cloudpc.android.network.entity.ConsumeList
import com.privilin.cloudpc.android.network.entity.FeeInfo
import com.privilin.cloudpc.android.network.entity.FeedBackConfig
import com.privilin.cloudpc.android.network.entity.GameEnd
import com.privilin.cloudpc.android.network.entity.GamePlay
import com.privilin.cloudpc.android.network.entity.GameStart
import com.privilin.cloudpc.android.network.entity.GameStatus
import com.privilin.cloudpc.android.network.entity.GameZoneConfig
import com.privilin.cloudpc.android.network.entity.InteractionConfig
import com.privilin.cloudpc.android.network.entity.LoadingMessage
import com.privilin.cloudpc.android.network.entity.MyCardInfo
import com.privilin.cloudpc.android.network.entity.NoticeBean
import com.privilin.cloudpc.android.network.entity.OrderList
import com.privilin.cloudpc.android.network.entity.QueryOrderResult
import com.privilin.cloudpc.android.network.entity.ResetDiskResult
import com.privilin.cloudpc.android.network.entity.ServerConfig
import com.privilin.cloudpc.android.network.entity.SignDetail
import com.privilin.cloudpc.android.network.entity.SignDoBean
import com.privilin.cloudpc.android.network.entity.SignHistory
import com.privilin.cloudpc.android.network.entity.UploadImageInfo
import com.privilin.cloudpc.android.network.entity.UserBean
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.network.entity.WeBuffCardList
import com.privilin.cloudpc.android.network.entity.WeBuffCmdList
import com.privilin.cloudpc.android.network.entity.WeBuffInfo
import com.privilin.cloudpc.android.network.request.CardRequest
import com.privilin.cloudpc.android.network.request.CardTipsRequest
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest
import com.privilin.cloudpc.android.network.request.CloudGameListRequest
import com.privilin.cloudpc.android.network.request.CodeExchangeRequest
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.ConsumeListRequest
import com.privilin.cloudpc.android.network.request.CreateOrderRequest
import com.privilin.cloudpc.android.network.request.FeedBackRequest
import com.privilin.cloudpc.android.network.request.GameEndRequest
import com.privilin.cloudpc.android.network.request.GamePlayRequest
import com.privilin.cloudpc.android.network.request.GameStartRequest
import com.privilin.cloudpc.android.network.request.GetConfigRequest
import com.privilin.cloudpc.android.network.request.LoadingMsgRequest
import com.privilin.cloudpc.android.network.request.LoginRequest
import com.privilin.cloudpc.android.network.request.NoticeListRequest
import com.privilin.cloudpc.android.network.request.OrderListRequest
import com.privilin.cloudpc.android.network.request.QueryOrderRequest
import com.privilin.cloudpc.android.network.request.ReportEventRequest
import com.privilin.cloudpc.android.network.request.SendCodeRequestV2
import com.privilin.cloudpc.android.network.request.SignHistoryRequest
import com.privilin.cloudpc.android.network.request.UploadUrlRequest
import com.privilin.cloudpc.android.network.request.UserVerifyRequest
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiDataRepository : CloudApi {

    /**
     * As an object with invoke it can be called like a function, which the lazy block does; it
     * keeps no state of its own and stores the built Retrofit in RetrofitHolder.
     */
    private object ApiServiceInitializer : () -> CloudApi {
        override fun invoke(): CloudApi {
            // An existing Retrofit in the holder is reused, so the build steps below run only
            // while the holder is empty.
            if (RetrofitHolder.cloudRetrofit == null) {
                val build = Retrofit.Builder()
                // The base URL comes from the cloudpc.api.url system property and falls back to
                // the built-in default when the property is unset.
                build.baseUrl(System.getProperty("cloudpc.api.url", "https://pc-api-rel.example"))
                // HeaderInterceptor is added before the logging interceptor; OkHttp runs
                // application interceptors in the order they were added, so the logger sees the
                // headers it attaches.
                val builder = OkHttpClient.Builder().addInterceptor(HeaderInterceptor())
                val logging = HttpLoggingInterceptor()
                // At level NONE the logging interceptor records nothing; raising it to BODY would
                // print whole requests and responses, including the Authorization header.
                logging.level = HttpLoggingInterceptor.Level.NONE
                val client = builder.addInterceptor(logging).build()
                build.client(client)
                val gson = Gson()
                build.addConverterFactory(GsonConverterFactory.create(gson))
                // Retrofit asks this factory for a call adapter that matches each CloudApi
                // method's return type.
                build.addCallAdapterFactory(ApiResultAdapterFactory())
                RetrofitHolder.cloudRetrofit = build.build()
            }
            // create makes a new proxy on each invocation, but lazyApi runs this only once per
            // repository. The throw is reached only if the holder is still null after the build
            // step.
            return RetrofitHolder.cloudRetrofit?.create(CloudApi::class.java)
                ?: throw IllegalStateException("retrofit 初始化失败")
        }
    }

    // Backing service, created on first use; every call is forwarded to it on the IO dispatcher.
    private val lazyApi = lazy { ApiServiceInitializer() }

    /**
     * The first read of value runs ApiServiceInitializer; Kotlin's default lazy mode is
     * synchronized, so concurrent first calls still initialize once per repository.
     */
    private fun api() = lazyApi.value

    /**
     * Every method below follows this pattern: api() is called inside the block given to
     * CoroutineUtils.withContext with Dispatchers.IO, so the lazy Retrofit build on the first
     * request happens in that context too. The Retrofit method's ApiResult is then returned
     * unchanged.
     */
    override suspend fun getUserStatus(request: CommonRequest): ApiResult<GameStatus> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getUserStatus(request) }
    }

    override suspend fun getCardTips(request: CardTipsRequest): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getCardTips(request) }
    }

    override suspend fun getCardList(request: CardRequest): ApiResult<CardList> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getCardList(request) }
    }

    /**
     * A Success carries the GameStart parsed from the Entity's result. A body whose isSuccess() is
     * false becomes a Failure with the server's code and msg.
     */
    override suspend fun startGame(request: GameStartRequest): ApiResult<GameStart> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().startGame(request) }
    }

    override suspend fun checkAppVersion(request: CheckAppVersionRequest): ApiResult<CheckAppVersion> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().checkAppVersion(request) }
    }

    /**
     * Yields a GamePlay just like playGame, but is sent with a CommonRequest rather than a
     * GamePlayRequest.
     */
    override suspend fun reconnectGame(request: CommonRequest): ApiResult<GamePlay> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().reconnectGame(request) }
    }

    override suspend fun getDiskList(request: CommonRequest): ApiResult<List<CloudDiskInfo>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getDiskList(request) }
    }

    override suspend fun getFeeInfo(request: CommonRequest): ApiResult<FeeInfo> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getFeeInfo(request) }
    }

    override suspend fun reportAdEvent(request: ReportEventRequest): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().reportAdEvent(request) }
    }

    override suspend fun deleteUser(request: CommonRequest): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().deleteUser(request) }
    }

    /**
     * Takes the same GameStartRequest type as startGame, but the result is a WeBuffCmdList.
     */
    override suspend fun startWeBuffCmd(request: GameStartRequest): ApiResult<WeBuffCmdList> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().startWeBuffCmd(request) }
    }

    /**
     * The Boolean inside a Success is the server's answer; a transport error arrives as Failure
     * with code -10001, not as false.
     */
    override suspend fun checkIdCard(request: UserVerifyRequest): ApiResult<Boolean> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().checkIdCard(request) }
    }

    /**
     * The only call that takes a url string and an OkHttp RequestBody that is already built. Both
     * are passed through unchanged, so the body's content type is whatever its creator set.
     */
    override suspend fun postToUrl(
        url: String,
        body: RequestBody
    ): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().postToUrl(url, body) }
    }

    override suspend fun getWeBuffCardList(request: CommonRequest): ApiResult<WeBuffCardList> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getWeBuffCardList(request) }
    }

    override suspend fun loginByPhone(request: LoginRequest): ApiResult<UserBean> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().loginByPhone(request) }
    }

    override suspend fun getConsumeHistory(request: ConsumeListRequest): ApiResult<ConsumeList> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getConsumeHistory(request) }
    }

    override suspend fun shutdownGame(request: GameEndRequest): ApiResult<GameEnd> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().shutdownGame(request) }
    }

    override suspend fun getServerConfigs(request: GetConfigRequest): ApiResult<List<ServerConfig>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getServerConfigs(request) }
    }

    /**
     * SignDayDialog.startSignDay reads coinNum and continuousDays from the SignDoBean returned
     * here.
     */
    override suspend fun doSign(request: CommonRequest): ApiResult<SignDoBean> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().doSign(request) }
    }

    override suspend fun getWeBuffInfo(request: CommonRequest): ApiResult<WeBuffInfo> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getWeBuffInfo(request) }
    }

    override suspend fun getSignDetails(request: SignHistoryRequest): ApiResult<SignHistory> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getSignDetails(request) }
    }

    override suspend fun addFeedback(request: FeedBackRequest): ApiResult<Int> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().addFeedback(request) }
    }

    /**
     * The request's toString() is logged in the caller's context, before the dispatcher switch.
     */
    override suspend fun queryOrder(request: QueryOrderRequest): ApiResult<QueryOrderResult> {
        LogUtils.d("--api queryOder() request decrypt data== $request")
        return CoroutineUtils.withContext(Dispatchers.IO) { api().queryOrder(request) }
    }

    /**
     * A rejection reported by the server comes back as a Failure carrying its own code and msg,
     * separate from the -10001 network failure.
     */
    override suspend fun sendPhoneCode(request: SendCodeRequestV2): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().sendPhoneCode(request) }
    }

    override suspend fun playGame(request: GamePlayRequest): ApiResult<GamePlay> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().playGame(request) }
    }

    override suspend fun getLoadingMessages(request: LoadingMsgRequest): ApiResult<List<LoadingMessage>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getLoadingMessages(request) }
    }

    override suspend fun getNotices(request: NoticeListRequest): ApiResult<List<NoticeBean>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getNotices(request) }
    }

    override suspend fun getOrderList(request: OrderListRequest): ApiResult<OrderList> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getOrderList(request) }
    }

    override suspend fun resetDisk(request: CommonRequest): ApiResult<ResetDiskResult> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().resetDisk(request) }
    }

    override suspend fun getCoinInfo(request: CommonRequest): ApiResult<CoinInfo> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getCoinInfo(request) }
    }

    override suspend fun getComputerList(request: CommonRequest): ApiResult<CloudComputerData> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getComputerList(request) }
    }

    /**
     * On requests that are not tagged as reporter, HeaderInterceptor also adds the session token
     * as the Authorization header.
     */
    override suspend fun checkToken(request: CommonRequest): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().checkToken(request) }
    }

    /**
     * getInteractionConfig, getGameZoneConfigs, getFeedBackConfigs and getServerConfigs all take a
     * GetConfigRequest; only this one returns a single object instead of a List.
     */
    override suspend fun getInteractionConfig(request: GetConfigRequest): ApiResult<InteractionConfig> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getInteractionConfig(request) }
    }

    override suspend fun getGameZoneConfigs(request: GetConfigRequest): ApiResult<List<GameZoneConfig>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getGameZoneConfigs(request) }
    }

    override suspend fun getMyCards(request: CommonRequest): ApiResult<List<MyCardInfo>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getMyCards(request) }
    }

    override suspend fun getContinuousSignDetails(request: CommonRequest): ApiResult<SignDetail> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getContinuousSignDetails(request) }
    }

    /**
     * Logs the order request the same way queryOrder does, then forwards it.
     */
    override suspend fun createWxOrder(request: CreateOrderRequest): ApiResult<WXPayInfo> {
        LogUtils.d("--api createOder() request decrypt data== $request")
        return CoroutineUtils.withContext(Dispatchers.IO) { api().createWxOrder(request) }
    }

    override suspend fun getCloudGames(request: CloudGameListRequest): ApiResult<List<CloudGameItem>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getCloudGames(request) }
    }

    override suspend fun getFeedBackConfigs(request: GetConfigRequest): ApiResult<List<FeedBackConfig>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getFeedBackConfigs(request) }
    }

    override suspend fun getUploadUrl(request: UploadUrlRequest): ApiResult<UploadImageInfo> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getUploadUrl(request) }
    }

    override suspend fun exchangeCode(request: CodeExchangeRequest): ApiResult<CodeExchange> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().exchangeCode(request) }
    }

    /**
     * The only call in this class with no argument at all.
     */
    override suspend fun getAdSpaces(): ApiResult<List<AdSpaceInfo>> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().getAdSpaces() }
    }

    /**
     * As with every call here, a transport error returns ApiResult.Failure with code -10001
     * instead of throwing.
     */
    override suspend fun logoutPhone(request: CommonRequest): ApiResult<String> {
        return CoroutineUtils.withContext(Dispatchers.IO) { api().logoutPhone(request) }
    }
}
