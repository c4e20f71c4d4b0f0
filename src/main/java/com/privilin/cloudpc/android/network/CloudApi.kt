/*
 * Declares the cloud backend as a Retrofit service: each suspend method names its HTTP verb and
 * path, and its return type fixes the class the response is decoded into inside the ApiResult
 * wrapper. Retrofit builds the implementation at run time. For a suspend method returning
 * ApiResult<T>, it looks up a call adapter for Call<ApiResult<T>>, the shape
 * ApiResultAdapterFactory serves. All but two methods POST a request object as the body, turned
 * into bytes by the converter set on the Retrofit instance; getAdSpaces is a bodiless GET and
 * postToUrl a PUT to a caller-given URL.
 */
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Every fixed path starts with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL has. A base ending in /api/ still sends sendPhoneCode to
 * /cloud/user/phone/code/v2 at the host root.
 */
public interface CloudApi {
    /**
     * Takes the V2 request type to match the /v2 path; its payload is a bare String, so the caller
     * gets no typed fields back.
     */
    @POST("/cloud/user/phone/code/v2")
    suspend fun sendPhoneCode(@Body request: SendCodeRequestV2): ApiResult<String>

    /**
     * CommonRequest is the body type shared by logout, deletion, the token check and most plain
     * reads below, so a change to that class alters every one of them at once.
     */
    @POST("/cloud/user/phone/logout")
    suspend fun logoutPhone(@Body request: CommonRequest): ApiResult<String>

    /**
     * The only call whose payload decodes into UserBean.
     */
    @POST("/cloud/user/phone/login")
    suspend fun loginByPhone(@Body request: LoginRequest): ApiResult<UserBean>

    @POST("/cloud/user/delete")
    suspend fun deleteUser(@Body request: CommonRequest): ApiResult<String>

    /**
     * Three methods post GetConfigRequest to this same path, the others being getFeedBackConfigs
     * and getGameZoneConfigs. The path alone does not choose the list, so each declares its own
     * element type, and the response is decoded as that type whatever the request asked for.
     */
    @POST("/cloud/config/list")
    suspend fun getServerConfigs(@Body request: GetConfigRequest): ApiResult<List<ServerConfig>>

    @POST("/cloud/user/checktoken")
    suspend fun checkToken(@Body request: CommonRequest): ApiResult<String>

    /**
     * The v3 path; its payload is one CloudComputerData object rather than a list.
     */
    @POST("/cloud/computer/list/v3")
    suspend fun getComputerList(@Body request: CommonRequest): ApiResult<CloudComputerData>

    @POST("/cloud/user/status")
    suspend fun getUserStatus(@Body request: CommonRequest): ApiResult<GameStatus>

    @POST("/cloud/disk/list")
    suspend fun getDiskList(@Body request: CommonRequest): ApiResult<List<CloudDiskInfo>>

    /**
     * The game calls differ in request type: startGame takes GameStartRequest, playGame a
     * GamePlayRequest, shutdownGame a GameEndRequest.
     */
    @POST("/cloud/game/into")
    suspend fun startGame(@Body request: GameStartRequest): ApiResult<GameStart>

    /**
     * Needs only CommonRequest, yet yields the same GamePlay payload as playGame.
     */
    @POST("/cloud/game/reconnect")
    suspend fun reconnectGame(@Body request: CommonRequest): ApiResult<GamePlay>

    @POST("/cloud/game/play")
    suspend fun playGame(@Body request: GamePlayRequest): ApiResult<GamePlay>

    @POST("/cloud/game/shutdown")
    suspend fun shutdownGame(@Body request: GameEndRequest): ApiResult<GameEnd>

    /**
     * The only GET: it has no parameters, so every call sends the same request with no body and no
     * per-call data.
     */
    @GET("/cloud/ad/listAdSpace")
    suspend fun getAdSpaces(): ApiResult<List<AdSpaceInfo>>

    @POST("/cloud/asset/list")
    suspend fun getFeeInfo(@Body request: CommonRequest): ApiResult<FeeInfo>

    @POST("/cloud/order/cardTips")
    suspend fun getCardTips(@Body request: CardTipsRequest): ApiResult<String>

    @POST("/cloud/asset/list/card")
    suspend fun getCardList(@Body request: CardRequest): ApiResult<CardList>

    @POST("/cloud/order/list")
    suspend fun getOrderList(@Body request: OrderListRequest): ApiResult<OrderList>

    @POST("/cloud/order/createQr")
    suspend fun createWxOrder(@Body request: CreateOrderRequest): ApiResult<WXPayInfo>

    /**
     * QueryOrderRequest is the type QrCodePollTask builds from a QR dialog's order id for each
     * status poll.
     */
    @POST("/cloud/order/query")
    suspend fun queryOrder(@Body request: QueryOrderRequest): ApiResult<QueryOrderResult>

    @POST("/cloud/disk/reset")
    suspend fun resetDisk(@Body request: CommonRequest): ApiResult<ResetDiskResult>

    @POST("/cloud/computer/game/list")
    suspend fun getCloudGames(@Body request: CloudGameListRequest): ApiResult<List<CloudGameItem>>

    /**
     * Reuses GameStartRequest, the body type of startGame, under a different path.
     */
    @POST("/cloud/game/cmd/start")
    suspend fun startWeBuffCmd(@Body request: GameStartRequest): ApiResult<WeBuffCmdList>

    @POST("/cloud/asset/list/card/webuff")
    suspend fun getWeBuffCardList(@Body request: CommonRequest): ApiResult<WeBuffCardList>

    @POST("/cloud/app/version/check")
    suspend fun checkAppVersion(@Body request: CheckAppVersionRequest): ApiResult<CheckAppVersion>

    @POST("/cloud/user/coin")
    suspend fun getCoinInfo(@Body request: CommonRequest): ApiResult<CoinInfo>

    @POST("/cloud/user/consume/history")
    suspend fun getConsumeHistory(@Body request: ConsumeListRequest): ApiResult<ConsumeList>

    @POST("/cloud/ad/event/report")
    suspend fun reportAdEvent(@Body request: ReportEventRequest): ApiResult<String>

    /**
     * Same path and request type as getServerConfigs; only the declared element type
     * FeedBackConfig differs.
     */
    @POST("/cloud/config/list")
    suspend fun getFeedBackConfigs(@Body request: GetConfigRequest): ApiResult<List<FeedBackConfig>>

    /**
     * The payload is an Int, not an object.
     */
    @POST("/cloud/mc/message/add")
    suspend fun addFeedback(@Body request: FeedBackRequest): ApiResult<Int>

    @POST("/cloud/mc/generate/uploadUrl")
    suspend fun getUploadUrl(@Body request: UploadUrlRequest): ApiResult<UploadImageInfo>

    @POST("/cloud/exCode/exchange")
    suspend fun exchangeCode(@Body request: CodeExchangeRequest): ApiResult<CodeExchange>

    @POST("/cloud/message/query")
    suspend fun getLoadingMessages(@Body request: LoadingMsgRequest): ApiResult<List<LoadingMessage>>

    @POST("/cloud/user/myCards")
    suspend fun getMyCards(@Body request: CommonRequest): ApiResult<List<MyCardInfo>>

    /**
     * The single-object counterpart of the config/list calls: /config/get with the same request
     * type, decoded into one InteractionConfig.
     */
    @POST("/cloud/config/get")
    suspend fun getInteractionConfig(@Body request: GetConfigRequest): ApiResult<InteractionConfig>

    @POST("/cloud/webuff/info")
    suspend fun getWeBuffInfo(@Body request: CommonRequest): ApiResult<WeBuffInfo>

    @POST("/cloud/sign/do")
    suspend fun doSign(@Body request: CommonRequest): ApiResult<SignDoBean>

    @POST("/cloud/sign/details")
    suspend fun getSignDetails(@Body request: SignHistoryRequest): ApiResult<SignHistory>

    @POST("/cloud/sign/continuous/details")
    suspend fun getContinuousSignDetails(@Body request: CommonRequest): ApiResult<SignDetail>

    /**
     * The payload is a Boolean carried inside the ApiResult.
     */
    @POST("/cloud/user/idcard/check")
    suspend fun checkIdCard(@Body request: UserVerifyRequest): ApiResult<Boolean>

    @POST("/cloud/notice/list")
    suspend fun getNotices(@Body request: NoticeListRequest): ApiResult<List<NoticeBean>>

    /**
     * Third user of /cloud/config/list; elements decode as GameZoneConfig.
     */
    @POST("/cloud/config/list")
    suspend fun getGameZoneConfigs(@Body request: GetConfigRequest): ApiResult<List<GameZoneConfig>>

    @Headers("Referrer-Policy:strict-origin-when-cross-origin")
    @PUT
    suspend fun postToUrl(@Url url: String, @Body body: RequestBody): ApiResult<String>
}
