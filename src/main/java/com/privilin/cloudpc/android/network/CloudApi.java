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

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import p6.a_2;
import p6.f_2;
import p6.k;
import p6.o_2;
import p6.p_2;
import p6.y_2;

/**
 * Each method has the Kotlin suspend form: the trailing Continuation receives the outcome, and the
 * returned Object is either the result or the coroutine suspension marker. Every reply is wrapped
 * in ApiResult.
 */
public interface CloudApi {
    @o_2("/cloud/user/phone/code/v2")
    Object sendPhoneCode(@a_2 SendCodeRequestV2 request, Continuation<? super ApiResult<String>> continuation);

    @o_2("/cloud/user/phone/logout")
    Object logoutPhone(@a_2 CommonRequest request, Continuation<? super ApiResult<String>> continuation);

    /**
     * The payload is declared as "? extends UserBean", so an instance of a subclass may come back.
     */
    @o_2("/cloud/user/phone/login")
    Object loginByPhone(@a_2 LoginRequest request, Continuation<? super ApiResult<? extends UserBean>> continuation);

    @o_2("/cloud/user/delete")
    Object deleteUser(@a_2 CommonRequest request, Continuation<? super ApiResult<String>> continuation);

    /**
     * Shares this path and GetConfigRequest with getFeedBackConfigs and getGameZoneConfigs. Only
     * the declared element type differs, so pick the method whose type matches the configs the
     * request asks for.
     */
    @o_2("/cloud/config/list")
    Object getServerConfigs(@a_2 GetConfigRequest request, Continuation<? super ApiResult<? extends List<ServerConfig>>> continuation);

    @o_2("/cloud/user/checktoken")
    Object checkToken(@a_2 CommonRequest request, Continuation<? super ApiResult<String>> continuation);

    @o_2("/cloud/computer/list/v3")
    Object getComputerList(@a_2 CommonRequest request, Continuation<? super ApiResult<CloudComputerData>> continuation);

    @o_2("/cloud/user/status")
    Object getUserStatus(@a_2 CommonRequest request, Continuation<? super ApiResult<GameStatus>> continuation);

    @o_2("/cloud/disk/list")
    Object getDiskList(@a_2 CommonRequest request, Continuation<? super ApiResult<? extends List<CloudDiskInfo>>> continuation);

    /**
     * Takes the same GameStartRequest type as startWeBuffCmd but uses a different path, and
     * returns GameStart rather than WeBuffCmdList. Changing that request class affects both calls.
     */
    @o_2("/cloud/game/into")
    Object startGame(@a_2 GameStartRequest request, Continuation<? super ApiResult<GameStart>> continuation);

    /**
     * Unlike playGame, this takes only a CommonRequest, yet it yields the same GamePlay type.
     */
    @o_2("/cloud/game/reconnect")
    Object reconnectGame(@a_2 CommonRequest request, Continuation<? super ApiResult<GamePlay>> continuation);

    @o_2("/cloud/game/play")
    Object playGame(@a_2 GamePlayRequest request, Continuation<? super ApiResult<GamePlay>> continuation);

    @o_2("/cloud/game/shutdown")
    Object shutdownGame(@a_2 GameEndRequest request, Continuation<? super ApiResult<GameEnd>> continuation);

    /**
     * The only call with no request object and a different method annotation. It sends nothing and
     * only receives the ad space list.
     */
    @f_2("/cloud/ad/listAdSpace")
    Object getAdSpaces(Continuation<? super ApiResult<? extends List<AdSpaceInfo>>> continuation);

    @o_2("/cloud/asset/list")
    Object getFeeInfo(@a_2 CommonRequest request, Continuation<? super ApiResult<FeeInfo>> continuation);

    @o_2("/cloud/order/cardTips")
    Object getCardTips(@a_2 CardTipsRequest request, Continuation<? super ApiResult<String>> continuation);

    @o_2("/cloud/asset/list/card")
    Object getCardList(@a_2 CardRequest request, Continuation<? super ApiResult<CardList>> continuation);

    @o_2("/cloud/order/list")
    Object getOrderList(@a_2 OrderListRequest request, Continuation<? super ApiResult<OrderList>> continuation);

    @o_2("/cloud/order/createQr")
    Object createWxOrder(@a_2 CreateOrderRequest request, Continuation<? super ApiResult<WXPayInfo>> continuation);

    @o_2("/cloud/order/query")
    Object queryOrder(@a_2 QueryOrderRequest request, Continuation<? super ApiResult<QueryOrderResult>> continuation);

    @o_2("/cloud/disk/reset")
    Object resetDisk(@a_2 CommonRequest request, Continuation<? super ApiResult<ResetDiskResult>> continuation);

    @o_2("/cloud/computer/game/list")
    Object getCloudGames(@a_2 CloudGameListRequest request, Continuation<? super ApiResult<? extends List<CloudGameItem>>> continuation);

    /**
     * See startGame: same request type, different path and result type.
     */
    @o_2("/cloud/game/cmd/start")
    Object startWeBuffCmd(@a_2 GameStartRequest request, Continuation<? super ApiResult<WeBuffCmdList>> continuation);

    /**
     * Takes a CommonRequest at its own path, whereas getCardList needs a CardRequest.
     */
    @o_2("/cloud/asset/list/card/webuff")
    Object getWeBuffCardList(@a_2 CommonRequest request, Continuation<? super ApiResult<WeBuffCardList>> continuation);

    @o_2("/cloud/app/version/check")
    Object checkAppVersion(@a_2 CheckAppVersionRequest request, Continuation<? super ApiResult<CheckAppVersion>> continuation);

    @o_2("/cloud/user/coin")
    Object getCoinInfo(@a_2 CommonRequest request, Continuation<? super ApiResult<CoinInfo>> continuation);

    @o_2("/cloud/user/consume/history")
    Object getConsumeHistory(@a_2 ConsumeListRequest request, Continuation<? super ApiResult<ConsumeList>> continuation);

    @o_2("/cloud/ad/event/report")
    Object reportAdEvent(@a_2 ReportEventRequest request, Continuation<? super ApiResult<String>> continuation);

    /**
     * Same path and request type as getServerConfigs; the note there applies.
     */
    @o_2("/cloud/config/list")
    Object getFeedBackConfigs(@a_2 GetConfigRequest request, Continuation<? super ApiResult<? extends List<FeedBackConfig>>> continuation);

    @o_2("/cloud/mc/message/add")
    Object addFeedback(@a_2 FeedBackRequest request, Continuation<? super ApiResult<Integer>> continuation);

    @o_2("/cloud/mc/generate/uploadUrl")
    Object getUploadUrl(@a_2 UploadUrlRequest request, Continuation<? super ApiResult<UploadImageInfo>> continuation);

    @o_2("/cloud/exCode/exchange")
    Object exchangeCode(@a_2 CodeExchangeRequest request, Continuation<? super ApiResult<CodeExchange>> continuation);

    @o_2("/cloud/message/query")
    Object getLoadingMessages(@a_2 LoadingMsgRequest request, Continuation<? super ApiResult<? extends List<LoadingMessage>>> continuation);

    @o_2("/cloud/user/myCards")
    Object getMyCards(@a_2 CommonRequest request, Continuation<? super ApiResult<? extends List<MyCardInfo>>> continuation);

    /**
     * Uses /cloud/config/get and returns a single InteractionConfig, not the list that the
     * config/list calls return.
     */
    @o_2("/cloud/config/get")
    Object getInteractionConfig(@a_2 GetConfigRequest request, Continuation<? super ApiResult<InteractionConfig>> continuation);

    @o_2("/cloud/webuff/info")
    Object getWeBuffInfo(@a_2 CommonRequest request, Continuation<? super ApiResult<WeBuffInfo>> continuation);

    @o_2("/cloud/sign/do")
    Object doSign(@a_2 CommonRequest request, Continuation<? super ApiResult<SignDoBean>> continuation);

    @o_2("/cloud/sign/details")
    Object getSignDetails(@a_2 SignHistoryRequest request, Continuation<? super ApiResult<SignHistory>> continuation);

    @o_2("/cloud/sign/continuous/details")
    Object getContinuousSignDetails(@a_2 CommonRequest request, Continuation<? super ApiResult<SignDetail>> continuation);

    @o_2("/cloud/user/idcard/check")
    Object checkIdCard(@a_2 UserVerifyRequest request, Continuation<? super ApiResult<Boolean>> continuation);

    @o_2("/cloud/notice/list")
    Object getNotices(@a_2 NoticeListRequest request, Continuation<? super ApiResult<? extends List<NoticeBean>>> continuation);

    /**
     * The third user of /cloud/config/list with GetConfigRequest; see getServerConfigs.
     */
    @o_2("/cloud/config/list")
    Object getGameZoneConfigs(@a_2 GetConfigRequest request, Continuation<? super ApiResult<? extends List<GameZoneConfig>>> continuation);

    /**
     * The only method without a fixed path. The target comes in as the url String and the body is
     * a raw RequestBody, so the caller builds the encoding. Its annotation also carries the
     * literal Referrer-Policy:strict-origin-when-cross-origin entry.
     */
    @k({"Referrer-Policy:strict-origin-when-cross-origin"})
    @p_2
    Object postToUrl(@y_2 String url, @a_2 RequestBody body, Continuation<? super ApiResult<String>> continuation);
}
