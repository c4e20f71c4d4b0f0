/*
 * Tests ApiDataRepository and EventReporter against one CloudApiServer started for the whole class
 * by TestServer.start, which also points the app's URL properties at it. Each test logs in with a
 * phone number of its own, so their accounts do not meet on the shared server. Server helpers such
 * as lastSmsCode, markPaid, setClock, expireTokens, uploadedFile and reportedEvents read or change
 * state that the client API cannot reach. ok and failureCode unwrap an ApiResult, or fail the test
 * and print the result.
 */
package com.privilin.cloudpc.android.network

import app.veltefen.PrefsStore
import app.veltefen.UserSession
import com.blankj.utilcode.util.AppUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.UserBean
import com.privilin.cloudpc.android.network.request.CardRequest
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.CreateOrderRequest
import com.privilin.cloudpc.android.network.request.FeedBackRequest
import com.privilin.cloudpc.android.network.request.GameEndRequest
import com.privilin.cloudpc.android.network.request.GamePlayRequest
import com.privilin.cloudpc.android.network.request.GameStartRequest
import com.privilin.cloudpc.android.network.request.GetConfigRequest
import com.privilin.cloudpc.android.network.request.LoginRequest
import com.privilin.cloudpc.android.network.request.NoticeListRequest
import com.privilin.cloudpc.android.network.request.OrderListRequest
import com.privilin.cloudpc.android.network.request.QueryOrderRequest
import com.privilin.cloudpc.android.network.request.SendCodeRequestV2
import com.privilin.cloudpc.android.network.request.SignHistoryRequest
import com.privilin.cloudpc.android.network.request.UploadUrlRequest
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.privilin.cloudpc.android.TestServer
import stubs.server.CloudApiServer
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

/** The app's client (ApiDataRepository, EventReporter) against the stand-in server, one test per family of calls. */
@RunWith(RobolectricTestRunner::class)
class CloudApiTest {
    companion object {
        lateinit var server: CloudApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // This must run before any request, because TestServer.start also sets the URL system
            // properties the client reads.
            server = TestServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own repository.
     */
    private val repo = ApiDataRepository()
    /**
     * The getter builds a new CommonRequest on every read, so each call gets its own request
     * object.
     */
    private val common get() = CommonRequest()

    /**
     * The safe cast turns a Failure, or any other result, into an AssertionError whose message
     * carries the result.
     */
    private fun <T> ApiResult<T>.ok(): T = (this as? ApiResult.Success<T> ?: throw AssertionError("expected success, got $this")).result

    private fun ApiResult<*>.failureCode() = (this as? ApiResult.Failure ?: throw AssertionError("expected failure, got $this")).code

    /** Logs in with the SMS code the server logged, and keeps the user and token as the login screen does. */
    private suspend fun login(phone: String): UserBean {
        // The code must be sent first, so that lastSmsCode has a code to return for this phone.
        repo.sendPhoneCode(SendCodeRequestV2(UserSession.getAndroidId(), phone)).ok()
        val user = repo.loginByPhone(LoginRequest(phone, server.lastSmsCode(phone))).ok()
        UserSession.saveUser(user)
        PrefsStore.getInstance("spInfo").putString("sp_user_token", user.token, false)
        return user
    }

    @Test
    fun smsCodeLoginChecktokenAndLogout() = runBlocking<Unit> {
        val phone = "13800000001"
        repo.sendPhoneCode(SendCodeRequestV2(UserSession.getAndroidId(), phone)).ok()
        // A wrong code is refused with failure code 501. The right code still works afterwards.
        assertEquals(501, repo.loginByPhone(LoginRequest(phone, "abcdef")).failureCode())
        val user = repo.loginByPhone(LoginRequest(phone, server.lastSmsCode(phone))).ok()
        assertTrue(user.isNewUser)
        assertEquals(phone, user.saasUid)
        UserSession.saveUser(user)
        repo.checkToken(common).ok()
        repo.logoutPhone(common).ok()
        // Logout invalidates the token, so the same check now fails with 401.
        assertEquals(401, repo.checkToken(common).failureCode())
    }

    @Test
    fun coinsAndCardsComeOnlyWithPaidOrders() = runBlocking<Unit> {
        // The new account's reward coins are the baseline for every coin check below.
        val reward = login("13800000002").rewardCoinNum.toLong() // a new account's coins from the data file
        assertEquals(reward, repo.getCoinInfo(common).ok().remainCoin)
        assertTrue(repo.getMyCards(common).ok().isEmpty())

        val coinOrder = repo.createWxOrder(CreateOrderRequest(1001, CreateOrderRequest.WECHAT_PAY)).ok().orderId!!
        assertEquals("TO_BE_PAID", repo.queryOrder(QueryOrderRequest(coinOrder)).ok().orderStatus)
        // An unpaid order leaves the coins unchanged.
        assertEquals(reward, repo.getCoinInfo(common).ok().remainCoin)
        assertTrue(server.markPaid(coinOrder))
        assertEquals("SUCCESS", repo.queryOrder(QueryOrderRequest(coinOrder)).ok().orderStatus)
        // After payment of item 1001 the balance is the reward plus 60.
        assertEquals(reward + 60L, repo.getCoinInfo(common).ok().remainCoin)

        // Takes the first card of the first fps group in the first entry of the duration card
        // list.
        val card = repo.getCardList(CardRequest(CardRequest.DURATION_CARD)).ok().data[0].fpsGroups[0].cards[0]
        val cardOrder = repo.createWxOrder(CreateOrderRequest(card.id, CreateOrderRequest.ALIPAY)).ok().orderId!!
        assertTrue(repo.getMyCards(common).ok().isEmpty())
        assertTrue(server.markPaid(cardOrder))
        val mine = repo.getMyCards(common).ok().single()
        assertEquals(CardRequest.DURATION_CARD, mine.cardType)
        assertEquals(card.availableHours, mine.totalHours)
    }

    @Test
    fun signInOnceADayCountsContinuousDays() = runBlocking<Unit> {
        val day = Instant.parse("2025-03-10T04:00:00Z")
        // Sign-in days are counted on the server's clock, which is fixed here to a known instant
        // in UTC.
        server.setClock(Clock.fixed(day, ZoneOffset.UTC))
        try {
            val reward = login("13800000003").rewardCoinNum
            assertEquals(1, repo.doSign(common).ok().continuousDays)
            // A second sign-in on the same day is refused with CONFLICT.
            assertEquals(CloudApiServer.CONFLICT, repo.doSign(common).failureCode())
            val march = repo.getSignDetails(SignHistoryRequest("0")).ok()
            assertEquals(3, march.month)
            assertEquals(listOf("2025-03-10"), march.gridList!!.filter { it.signed == true }.map { it.date })

            // Moving the clock forward by exactly one day makes the next sign-in continuous,
            // giving 2.
            server.setClock(Clock.fixed(day.plus(Duration.ofDays(1)), ZoneOffset.UTC))
            assertEquals(2, repo.doSign(common).ok().continuousDays)
            val detail = repo.getContinuousSignDetails(common).ok()
            assertEquals(2, detail.continuousDays)
            // The sign-in total equals the coins earned beyond the login reward.
            assertEquals(repo.getCoinInfo(common).ok().remainCoin!! - reward, detail.totalCoinNum)
        } finally {
            // The clock is restored even on failure, since later tests share this server.
            server.setClock(Clock.systemDefaultZone())
        }
    }

    @Test
    fun computerListPlayEnterAndShutdown() = runBlocking<Unit> {
        login("13800000004")
        val computers = repo.getComputerList(common).ok()
        assertTrue(computers.myComputerList.isEmpty())
        val computer = computers.computerGroupList[0].details[0]
        val disk = repo.getDiskList(common).ok()[0]

        val play = repo.playGame(GamePlayRequest(2, computer.id, disk.diskId, AppUtils.getAppPackageName())).ok()
        assertEquals(computer.id, play.cloudComputerId)
        assertTrue(play.cid.isNotEmpty() && play.ctoken.isNotEmpty())
        repo.startGame(GameStartRequest(play.cid, play.ctoken)).ok()
        // While the computer runs, the user status reports the play session's cid, and an empty
        // cid once it is shut down.
        assertEquals(play.cid, repo.getUserStatus(common).ok().cid)
        assertEquals(listOf(computer.id), repo.getComputerList(common).ok().myComputerList.map { it.computerInfo.id })

        repo.shutdownGame(GameEndRequest(play.cid)).ok()
        assertEquals("", repo.getUserStatus(common).ok().cid)
        // A second shutdown of the same cid fails with NOT_FOUND.
        assertEquals(CloudApiServer.NOT_FOUND, repo.shutdownGame(GameEndRequest(play.cid)).failureCode())
    }

    @Test
    fun ordersStayPendingAndOnlyPaidOnesAreListed() = runBlocking<Unit> {
        login("13800000005")
        val fee = repo.getFeeInfo(common).ok().data[0]
        val order = repo.createWxOrder(CreateOrderRequest(fee.id, CreateOrderRequest.ALIPAY)).ok()
        assertTrue(order.qrCode!!.isNotEmpty())
        assertEquals("TO_BE_PAID", repo.queryOrder(QueryOrderRequest(order.orderId)).ok().orderStatus)
        // A pending order is not listed, so the total is 0 before payment.
        assertEquals(0, repo.getOrderList(OrderListRequest(1, 10)).ok().total)

        server.markPaid(order.orderId!!)
        val list = repo.getOrderList(OrderListRequest(1, 10)).ok()
        assertEquals(listOf(order.orderId), list.data.map { it.orderNumber })
        assertEquals(fee.price, list.data[0].orderPrice)
    }

    @Test
    fun feedbackUploadsTheImageThenAddsTheMessage() = runBlocking<Unit> {
        login("13800000006")
        val image = repo.getUploadUrl(UploadUrlRequest("shot.png")).ok()
        val bytes = byteArrayOf(1, 2, 3, 4)
        // The body goes to the upload URL the server returned, and the server stores the bytes
        // under the image's uuid.
        repo.postToUrl(image.uploadUrl!!, bytes.toRequestBody("image/*".toMediaTypeOrNull())).ok()
        assertArrayEquals(bytes, server.uploadedFile(image.uuid))

        val id = repo.addFeedback(FeedBackRequest("其他", "画面卡顿", "", arrayOf(image.downloadUrl!!), "13800000006")).ok()
        // The feedback message is found by the id that addFeedback returned.
        val message = server.feedbackMessages().single { it["id"] == id }
        assertEquals("画面卡顿", message["content"])
        assertEquals(listOf(image.downloadUrl), message["imageList"])
    }

    @Test
    fun configsByLabelNoticesAndNoUpdateByDefault() = runBlocking<Unit> {
        login("13800000007")
        assertTrue(repo.getServerConfigs(GetConfigRequest("firstPlayGuide")).ok().single().content.contains("悬浮球"))
        assertTrue(repo.getFeedBackConfigs(GetConfigRequest("feedbackType")).ok().single().content!!.contains("其他"))
        // An unknown label gives an empty list, not a failure.
        assertTrue(repo.getServerConfigs(GetConfigRequest("noSuchLabel")).ok().isEmpty())
        assertEquals("欢迎使用云电脑", repo.getNotices(NoticeListRequest(androidx.activity.o_2.D())).ok().single().title)
        val version = CheckAppVersionRequest("ANDROID_PAD", androidx.activity.o_2.D(), AppUtils.getAppVersionCode())
        // A null result means the server offers no newer version.
        assertNull(repo.checkAppVersion(version).ok())
    }

    @Test
    fun reportedEventReachesTheServerDecrypted() {
        // Only the login runs in runBlocking, because the check below polls with Thread.sleep.
        val user = runBlocking { login("13800000008") }
        PrefsStore.getInstance("spInfo").putBoolean("SP_AGREE_PROTOCOL", true, true)
        EventReporter.reportEvent("1015")
        var event: Map<String, Any>? = null
        // The event is looked for up to 50 times, 100 ms apart, which is about five seconds in
        // all.
        for (i in 0 until 50) {
            // Matching on the event id and this user's token ignores events reported by other
            // tests. The latest match wins.
            event = server.reportedEvents().lastOrNull { it["eventId"] == "1015" && it["userToken"] == user.token }
            if (event != null) break
            Thread.sleep(100)
        }
        assertNotNull("no event 1015 reported", event)
        assertEquals("ANDROID_PAD", event!!["clientType"])
        assertEquals("13800000008", event["phone"])
        // The report carries the user id as a string, so the numeric id is converted before the
        // comparison.
        assertEquals(user.userId.toString(), event["userId"])
    }

    @Test
    fun expiredTokenGivesTheCodeThatSendsBackToLogin() = runBlocking<Unit> {
        login("13800000009")
        repo.checkToken(common).ok()
        // After the server expires the phone's tokens, every authenticated call returns 401, and
        // token checks and data calls alike fail.
        server.expireTokens("13800000009")
        assertEquals(401, repo.checkToken(common).failureCode())
        assertEquals(401, repo.getCoinInfo(common).failureCode())
    }
}
