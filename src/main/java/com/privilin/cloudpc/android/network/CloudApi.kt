package com.privilin.cloudpc.android.network;

import com.privilin.cloudpc.android.network.entity.AdSpaceInfo;
import com.privilin.cloudpc.android.network.entity.ApiResult;
import com.privilin.cloudpc.android.network.entity.CardList;
import com.privilin.cloudpc.android.network.entity.CheckAppVersion;
import com.privilin.cloudpc.android.network.entity.CloudComputerData;
import com.privilin.cloudpc.android.network.entity.CloudDiskInfo;
import com.privilin.cloudpc.android.network.entity.CloudGameItem;
import com.privilin.cloudpc.android.network.entity.CodeExchange;
import com.privilin.cloudpc.android.network.entity.CoinInfo;
import com.privilin.cloudpc.android.network.entity.ConsumeList;
import com.privilin.cloudpc.android.network.entity.FeeInfo;
import com.privilin.cloudpc.android.network.entity.FeedBackConfig;
import com.privilin.cloudpc.android.network.entity.GameEnd;
import com.privilin.cloudpc.android.network.entity.GamePlay;
import com.privilin.cloudpc.android.network.entity.GameStart;
import com.privilin.cloudpc.android.network.entity.GameStatus;
import com.privilin.cloudpc.android.network.entity.GameZoneConfig;
import com.privilin.cloudpc.android.network.entity.InteractionConfig;
import com.privilin.cloudpc.android.network.entity.LoadingMessage;
import com.privilin.cloudpc.android.network.entity.MyCardInfo;
import com.privilin.cloudpc.android.network.entity.NoticeBean;
import com.privilin.cloudpc.android.network.entity.OrderList;
import com.privilin.cloudpc.android.network.entity.QueryOrderResult;
import com.privilin.cloudpc.android.network.entity.ResetDiskResult;
import com.privilin.cloudpc.android.network.entity.ServerConfig;
import com.privilin.cloudpc.android.network.entity.SignDetail;
import com.privilin.cloudpc.android.network.entity.SignDoBean;
import com.privilin.cloudpc.android.network.entity.SignHistory;
import com.privilin.cloudpc.android.network.entity.UploadImageInfo;
import com.privilin.cloudpc.android.network.entity.UserBean;
import com.privilin.cloudpc.android.network.entity.WXPayInfo;
import com.privilin.cloudpc.android.network.entity.WeBuffCardList;
import com.privilin.cloudpc.android.network.entity.WeBuffCmdList;
import com.privilin.cloudpc.android.network.entity.WeBuffInfo;
import com.privilin.cloudpc.android.network.request.CardRequest;
import com.privilin.cloudpc.android.network.request.CardTipsRequest;
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest;
import com.privilin.cloudpc.android.network.request.CloudGameListRequest;
import com.privilin.cloudpc.android.network.request.CodeExchangeRequest;
import com.privilin.cloudpc.android.network.request.CommonRequest;
import com.privilin.cloudpc.android.network.request.ConsumeListRequest;
import com.privilin.cloudpc.android.network.request.CreateOrderRequest;
import com.privilin.cloudpc.android.network.request.FeedBackRequest;
import com.privilin.cloudpc.android.network.request.GameEndRequest;
import com.privilin.cloudpc.android.network.request.GamePlayRequest;
import com.privilin.cloudpc.android.network.request.GameStartRequest;
import com.privilin.cloudpc.android.network.request.GetConfigRequest;
import com.privilin.cloudpc.android.network.request.LoadingMsgRequest;
import com.privilin.cloudpc.android.network.request.LoginRequest;
import com.privilin.cloudpc.android.network.request.NoticeListRequest;
import com.privilin.cloudpc.android.network.request.OrderListRequest;
import com.privilin.cloudpc.android.network.request.QueryOrderRequest;
import com.privilin.cloudpc.android.network.request.ReportEventRequest;
import com.privilin.cloudpc.android.network.request.SendCodeRequestV2;
import com.privilin.cloudpc.android.network.request.SignHistoryRequest;
import com.privilin.cloudpc.android.network.request.UploadUrlRequest;
import com.privilin.cloudpc.android.network.request.UserVerifyRequest;


import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body as a_2;
import retrofit2.http.GET as f_2;
import retrofit2.http.Headers as k;
import retrofit2.http.POST as o_2;
import retrofit2.http.PUT as p_2;
import retrofit2.http.Url as y_2;

/**
 * Each method has the Kotlin suspend form: the trailing Continuation receives the outcome, and the
 * returned Object is either the result or the coroutine suspension marker. Every reply is wrapped
 * in ApiResult.
 */
public interface CloudApi {
    @o_2("/cloud/user/phone/code/v2")
    suspend fun sendPhoneCode(@a_2 request: SendCodeRequestV2): ApiResult<String>

    @o_2("/cloud/user/phone/logout")
    suspend fun logoutPhone(@a_2 request: CommonRequest): ApiResult<String>

    /**
     * The payload is declared as "? extends UserBean", so an instance of a subclass may come back.
     */
    @o_2("/cloud/user/phone/login")
    suspend fun loginByPhone(@a_2 request: LoginRequest): ApiResult<UserBean>

    @o_2("/cloud/user/delete")
    suspend fun deleteUser(@a_2 request: CommonRequest): ApiResult<String>

    /**
     * Shares this path and GetConfigRequest with getFeedBackConfigs and getGameZoneConfigs. Only
     * the declared element type differs, so pick the method whose type matches the configs the
     * request asks for.
     */
    @o_2("/cloud/config/list")
    suspend fun getServerConfigs(@a_2 request: GetConfigRequest): ApiResult<List<ServerConfig>>

    @o_2("/cloud/user/checktoken")
    suspend fun checkToken(@a_2 request: CommonRequest): ApiResult<String>

    @o_2("/cloud/computer/list/v3")
    suspend fun getComputerList(@a_2 request: CommonRequest): ApiResult<CloudComputerData>

    @o_2("/cloud/user/status")
    suspend fun getUserStatus(@a_2 request: CommonRequest): ApiResult<GameStatus>

    @o_2("/cloud/disk/list")
    suspend fun getDiskList(@a_2 request: CommonRequest): ApiResult<List<CloudDiskInfo>>

    /**
     * Takes the same GameStartRequest type as startWeBuffCmd but uses a different path, and
     * returns GameStart rather than WeBuffCmdList. Changing that request class affects both calls.
     */
    @o_2("/cloud/game/into")
    suspend fun startGame(@a_2 request: GameStartRequest): ApiResult<GameStart>

    /**
     * Unlike playGame, this takes only a CommonRequest, yet it yields the same GamePlay type.
     */
    @o_2("/cloud/game/reconnect")
    suspend fun reconnectGame(@a_2 request: CommonRequest): ApiResult<GamePlay>

    @o_2("/cloud/game/play")
    suspend fun playGame(@a_2 request: GamePlayRequest): ApiResult<GamePlay>

    @o_2("/cloud/game/shutdown")
    suspend fun shutdownGame(@a_2 request: GameEndRequest): ApiResult<GameEnd>

    /**
     * The only call with no request object and a different method annotation. It sends nothing and
     * only receives the ad space list.
     */
    @f_2("/cloud/ad/listAdSpace")
    suspend fun getAdSpaces(): ApiResult<List<AdSpaceInfo>>

    @o_2("/cloud/asset/list")
    suspend fun getFeeInfo(@a_2 request: CommonRequest): ApiResult<FeeInfo>

    @o_2("/cloud/order/cardTips")
    suspend fun getCardTips(@a_2 request: CardTipsRequest): ApiResult<String>

    @o_2("/cloud/asset/list/card")
    suspend fun getCardList(@a_2 request: CardRequest): ApiResult<CardList>

    @o_2("/cloud/order/list")
    suspend fun getOrderList(@a_2 request: OrderListRequest): ApiResult<OrderList>

    @o_2("/cloud/order/createQr")
    suspend fun createWxOrder(@a_2 request: CreateOrderRequest): ApiResult<WXPayInfo>

    @o_2("/cloud/order/query")
    suspend fun queryOrder(@a_2 request: QueryOrderRequest): ApiResult<QueryOrderResult>

    @o_2("/cloud/disk/reset")
    suspend fun resetDisk(@a_2 request: CommonRequest): ApiResult<ResetDiskResult>

    @o_2("/cloud/computer/game/list")
    suspend fun getCloudGames(@a_2 request: CloudGameListRequest): ApiResult<List<CloudGameItem>>

    /**
     * See startGame: same request type, different path and result type.
     */
    @o_2("/cloud/game/cmd/start")
    suspend fun startWeBuffCmd(@a_2 request: GameStartRequest): ApiResult<WeBuffCmdList>

    /**
     * Takes a CommonRequest at its own path, whereas getCardList needs a CardRequest.
     */
    @o_2("/cloud/asset/list/card/webuff")
    suspend fun getWeBuffCardList(@a_2 request: CommonRequest): ApiResult<WeBuffCardList>

    @o_2("/cloud/app/version/check")
    suspend fun checkAppVersion(@a_2 request: CheckAppVersionRequest): ApiResult<CheckAppVersion>

    @o_2("/cloud/user/coin")
    suspend fun getCoinInfo(@a_2 request: CommonRequest): ApiResult<CoinInfo>

    @o_2("/cloud/user/consume/history")
    suspend fun getConsumeHistory(@a_2 request: ConsumeListRequest): ApiResult<ConsumeList>

    @o_2("/cloud/ad/event/report")
    suspend fun reportAdEvent(@a_2 request: ReportEventRequest): ApiResult<String>

    /**
     * Same path and request type as getServerConfigs; the note there applies.
     */
    @o_2("/cloud/config/list")
    suspend fun getFeedBackConfigs(@a_2 request: GetConfigRequest): ApiResult<List<FeedBackConfig>>

    @o_2("/cloud/mc/message/add")
    suspend fun addFeedback(@a_2 request: FeedBackRequest): ApiResult<Int>

    @o_2("/cloud/mc/generate/uploadUrl")
    suspend fun getUploadUrl(@a_2 request: UploadUrlRequest): ApiResult<UploadImageInfo>

    @o_2("/cloud/exCode/exchange")
    suspend fun exchangeCode(@a_2 request: CodeExchangeRequest): ApiResult<CodeExchange>

    @o_2("/cloud/message/query")
    suspend fun getLoadingMessages(@a_2 request: LoadingMsgRequest): ApiResult<List<LoadingMessage>>

    @o_2("/cloud/user/myCards")
    suspend fun getMyCards(@a_2 request: CommonRequest): ApiResult<List<MyCardInfo>>

    /**
     * Uses /cloud/config/get and returns a single InteractionConfig, not the list that the
     * config/list calls return.
     */
    @o_2("/cloud/config/get")
    suspend fun getInteractionConfig(@a_2 request: GetConfigRequest): ApiResult<InteractionConfig>

    @o_2("/cloud/webuff/info")
    suspend fun getWeBuffInfo(@a_2 request: CommonRequest): ApiResult<WeBuffInfo>

    @o_2("/cloud/sign/do")
    suspend fun doSign(@a_2 request: CommonRequest): ApiResult<SignDoBean>

    @o_2("/cloud/sign/details")
    suspend fun getSignDetails(@a_2 request: SignHistoryRequest): ApiResult<SignHistory>

    @o_2("/cloud/sign/continuous/details")
    suspend fun getContinuousSignDetails(@a_2 request: CommonRequest): ApiResult<SignDetail>

    @o_2("/cloud/user/idcard/check")
    suspend fun checkIdCard(@a_2 request: UserVerifyRequest): ApiResult<Boolean>

    @o_2("/cloud/notice/list")
    suspend fun getNotices(@a_2 request: NoticeListRequest): ApiResult<List<NoticeBean>>

    /**
     * The third user of /cloud/config/list with GetConfigRequest; see getServerConfigs.
     */
    @o_2("/cloud/config/list")
    suspend fun getGameZoneConfigs(@a_2 request: GetConfigRequest): ApiResult<List<GameZoneConfig>>

    /**
     * The only method without a fixed path. The target comes in as the url String and the body is
     * a raw RequestBody, so the caller builds the encoding. Its annotation also carries the
     * literal Referrer-Policy:strict-origin-when-cross-origin entry.
     */
    @k("Referrer-Policy:strict-origin-when-cross-origin")
    @p_2
    suspend fun postToUrl(@y_2 url: String, @a_2 body: RequestBody): ApiResult<String>
}
