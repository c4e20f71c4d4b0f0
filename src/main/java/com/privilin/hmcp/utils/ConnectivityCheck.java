/*
 * Runs network reachability checks on one background HandlerThread and reports each result as an
 * event through CountlyUtil. Callers enable the feature with config, then call postCheckTask on
 * the shared instance from getInstance. postCheckTask validates the target, builds a CheckIpTask
 * for a literal address or a CheckHostTask for a host name, and queues it on CheckHandler. The
 * handler runs tasks one at a time in posting order and warns when one takes longer than 15
 * seconds. release quits the thread and clears the instance, so a later getInstance starts a new
 * thread.
 */
package com.privilin.hmcp.utils;

import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.privilin.hmcp.countly.CountlyUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程中检测指定 IP 或域名及端口的连通性（DNS、ping、TCP 连接），并上报结果
 */
public class ConnectivityCheck {
    /**
     * Milliseconds passed to InetAddress.isReachable for each ping.
     */
    private static final int PING_TIME_OUT = 5000;

    /**
     * Tasks that run longer than this get a warning log. A host task can exceed it, since each
     * address family may spend up to 5 s pinging and 10 s connecting, giving up to 30 s plus DNS
     * time.
     */
    private static final long ELAPSED_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(15);
    private static final String TAG = ConnectivityCheck.class.getSimpleName();
    private static final int TCP_CONNECT_TIME_OUT = 10*1000;
    private static final int WHAT = 0;

    private static ConnectivityCheck sInstance = null;
    private final CheckHandler mHandler;
    /**
     * Static, and checked only in postCheckTask, so disabling it does not cancel tasks that are
     * already queued.
     */
    public static boolean mConnCheckEnable = false;

    /**
     * Any positive value enables checks; zero or a negative value disables them.
     */
    public static void config(int connCheckEnable) {
        LogUtils.ifmt(TAG,"config set connCheckEnable: %d",connCheckEnable);
        if (connCheckEnable <= 0) {
            mConnCheckEnable = false;
        }else {
            mConnCheckEnable = true;
        }
    }

    /**
     * Base class for queued tasks. The name appears in toString, which tags the task in every log
     * and report line.
     */
    public abstract static class NamedRunnable implements Runnable {
        public final String name;

        @Override
        public String toString() {
            return "ConnectivityCheck[" + name + "]";
        }

        public NamedRunnable(String name) {
            this.name = name;
        }
    }

    public static class CheckHostTask extends NamedRunnable {
        private String host;
        private int port;

        public CheckHostTask(String name, String host, int port) {
            super(name);
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {

            StringBuilder sb = new StringBuilder();
            // The host is resolved three times: once here for the full address list, and once each
            // in getIpv4Address and getIpv6Address. If resolution fails, dnsCheckResult falls back
            // to the host string itself.
            String dnsCheckResult = dnsCheck(host);
            sb.append(String.format("%s check host:%s,port:%d dnsCheckResult:[%s]", this, host, port, dnsCheckResult));
            LogUtils.d(TAG, "host:" + host +"--" + dnsCheckResult);

            InetAddress ipv4InetAddress = getIpv4Address(host);
            InetAddress ipv6InetAddress = getIpv6Address(host);
            boolean ipv4PingResult, ipv6PingResult;
            boolean ipv4TcpConnectResult, ipv6TcpConnectResult;
            // Each family is tested only when the host resolved to at least one address of that
            // family, using the first such address. A family with no address is left out of the
            // report entirely.
            if (null != ipv4InetAddress) {
                ipv4PingResult = pingForInetAddress(host, ipv4InetAddress);
                ipv4TcpConnectResult = tcpConnectForInetAddress(host, port, ipv4InetAddress);
                sb.append(String.format(",ipv4PingResult:%s", ipv4PingResult ? "Reachable" : "NOT Reachable"));
                sb.append(String.format(",ipv4TcpConnectResult:%s", ipv4TcpConnectResult ? "SUCCEED" : "FAILED"));
            }
            if (null != ipv6InetAddress) {
                ipv6PingResult = pingForInetAddress(host, ipv6InetAddress);
                ipv6TcpConnectResult = tcpConnectForInetAddress(host, port, ipv6InetAddress);
                sb.append(String.format(",ipv6PingResult:%s", ipv6PingResult ? "Reachable" : "NOT Reachable"));
                sb.append(String.format(",ipv6TcpConnectResult:%s", ipv6TcpConnectResult ? "SUCCEED" : "FAILED"));
            }
            // Uses the same event key as CheckIpTask, so both kinds of result land in one stream.
            CountlyUtil.recordEvent("13334", sb.toString());

            LogUtils.d(TAG, sb.toString());
        }
    }

    public static class CheckIpTask extends NamedRunnable {
        private String host;
        private int port;

        public CheckIpTask(String name, String host, int port) {
            super(name);
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            // The literal address is pinged and connected to directly, so no DNS list is reported.
            boolean pingForIpResult = pingCheck(host);
            boolean tcpConnectResult = tcpConnectCheck(host, port);
            String resultLog = String.format("%s check ip:%s , port:%d pingResult:%s,doTcpConnectResult:%s", this, host, port,
                    pingForIpResult ? "Reachable" : "NOT Reachable", tcpConnectResult ? "SUCCEED" : "FAILED");
            CountlyUtil.recordEvent("13334", resultLog);
            LogUtils.d(TAG, resultLog);
        }
    }

    /**
     * An inner, non-static class, so each handler belongs to one ConnectivityCheck instance and
     * runs messages on the looper given at construction.
     */
    public class CheckHandler extends Handler {
        public CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long startMsg = 0;
            // Every message reaching here carries a NamedRunnable in obj, placed there by post.
            NamedRunnable task = (NamedRunnable) msg.obj;
            LogUtils.i(TAG, "executing " + task);
            startMsg = SystemClock.elapsedRealtime();
            // Exceptions are logged and swallowed so that one failing task does not kill the
            // looper thread for later tasks. The finally block still measures the elapsed time in
            // that case.
            try {
                task.run();
            } catch (Exception e) {
                LogUtils.iUpload(TAG, String.format("handleMessage get Exception: %s", Utils.exceptionStackTrace(e)));
            } finally {
                logIfExceedsThreshold(ELAPSED_THRESHOLD_MS, startMsg, task, "check spend time:");
            }
        }

        private void logIfExceedsThreshold(long maxThresholdMillis, long startElapsedRealtime, NamedRunnable runnable, String description) {

            long spendTime = SystemClock.elapsedRealtime() - startElapsedRealtime;
            // The android.icu formatter needs API level N, so on older devices slow tasks go
            // unlogged. Formatting the duration in UTC keeps it from being shifted by the local
            // zone: 16250 ms prints as 00:16.250.
            if (spendTime > maxThresholdMillis && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss.SSS", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                String lengthTimeStr = simpleDateFormat.format(spendTime);

                LogUtils.w(TAG, runnable + " " + description + " " + lengthTimeStr);
            }
        }

        /**
         * When postAtFrontOfQueue is false, the message waits behind earlier ones after
         * delayMillis. Sending fails and returns false once the looper is quitting.
         */
        private boolean post(NamedRunnable runnable, long delayMillis, boolean postAtFrontOfQueue) {
            Message message = obtainMessage(WHAT, runnable);
            boolean messagePosted;
            if (postAtFrontOfQueue) {
                messagePosted = sendMessageAtFrontOfQueue(message);
            } else {
                messagePosted = sendMessageDelayed(message, delayMillis);
            }
            if (!messagePosted) {
                LogUtils.w(TAG, runnable + "not posted since looper is exiting");
            }
            return messagePosted;
        }
    }

    public enum CheckType {
        IPADDRESS, HOST
    }

    /**
     * 单例
     */
    private ConnectivityCheck() {
        // Each new instance starts its own background-priority thread.
        this(createHandlerThread());
    }

    /*
    创建执行检测任务的 HandlerThread
     */
    private static Looper createHandlerThread() {
        HandlerThread thread = new HandlerThread("ConnectivityCheck", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // getLooper blocks until the started thread has created its looper, so the handler can be
        // built right away.
        return thread.getLooper();
    }

    private ConnectivityCheck(Looper looper) {
        mHandler = new CheckHandler(looper);
        LogUtils.d(TAG, "Created EventLoop for thread '" + looper.getThread().getName() + "(id: " + looper.getThread().getId() + ")'");
    }

    /**
     * The switch covers both CheckType values, so the result is non-null for any non-null
     * checkType.
     */
    private NamedRunnable createTask(CheckType checkType, String taskName, String domain, int port) {
        NamedRunnable runnable = null;
        switch (checkType) {
            case IPADDRESS:
                runnable = new CheckIpTask(taskName, domain, port);
                break;
            case HOST:
                runnable = new CheckHostTask(taskName, domain, port);
        }
        return runnable;
    }

    /**
     * Returns the resolved addresses joined as "a;b;". When resolution throws, it returns the
     * domain unchanged.
     */
    private static String dnsCheck(String domain) {
        String result = domain;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            result = dumpAddresses(addresses);
        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("%s dnsCheck InetAddress got Exception: %s", domain, Utils.exceptionStackTrace(e)));
        }
        return result;
    }

    private static String dumpAddresses(InetAddress[] addresses) {
        StringBuilder stringBuilder = new StringBuilder();
        for (InetAddress item : addresses) {
            stringBuilder.append(item.getHostAddress());
            stringBuilder.append(";");
        }
        return stringBuilder.toString();
    }

    /**
     * Creates the shared instance lazily on the first call. After release, sInstance is null
     * again, and the next call builds a new instance with a new thread.
     */
    public static ConnectivityCheck getInstance() {
        if (sInstance == null){
            sInstance = new ConnectivityCheck();
        }

        return sInstance;
    }

    /**
     * Returns the first IPv4 address in resolver order, or null if there is none or the lookup
     * fails. getIpv6Address does the same for IPv6.
     */
    private static InetAddress getIpv4Address(String domain) {
        InetAddress result = null;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            for (InetAddress item : addresses) {
                if (item instanceof Inet4Address) {

                    result = item;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("%s getIpv4Address got Exception: %s", domain, Utils.exceptionStackTrace(e)));
        }
        return result;
    }

    private static InetAddress getIpv6Address(String domain) {
        InetAddress result = null;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            for (InetAddress item : addresses) {
                if (item instanceof Inet6Address) {
                    result = item;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("%s getIpv6Address got Exception: %s", domain, Utils.exceptionStackTrace(e)));
        }
        return result;
    }

    /**
     * Resolves the domain to a single address and pings it. Resolution errors and timeouts both
     * give false.
     */
    private static boolean pingCheck(String domain) {
        boolean result = false;
        try {
            InetAddress address = InetAddress.getByName(domain);

            boolean reachable = address.isReachable(PING_TIME_OUT);
            result = reachable;

        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("pingCheck get Exception: %s", Utils.exceptionStackTrace(e)));
        }
        return result;
    }


    private static boolean pingForInetAddress(String domain, InetAddress inetAddress) {
        boolean result = false;
        try {
            result = inetAddress.isReachable(PING_TIME_OUT);
        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("%s pingForInetAddress got Exception: %s", domain, Utils.exceptionStackTrace(e)));
        }

        return result;
    }

    /*
     验证网络端口是否通路的方法
     @params{域名，端口}
     */
    private static boolean tcpConnectCheck(String domain, int port) {
        // Returns true only when connect completes within 10 s. Refusal, timeout or a resolution
        // failure is logged and gives false, and the socket is closed in the finally block
        // whatever the outcome.
        boolean result = false;
        Socket socket = null;
        try {

            socket = new Socket();

            socket.connect(new InetSocketAddress(domain, port), TCP_CONNECT_TIME_OUT);//timeout for 10s


            boolean connected = socket.isConnected();

            result = connected;
        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("doTcpConnect for %s, got Exception: %s", domain, Utils.exceptionStackTrace(e)));

        } finally {
            if (null != socket){
                try {
                    socket.close();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    private static boolean tcpConnectForInetAddress(String domain, int port, InetAddress inetAddress) {
        boolean result = false;

        try {
            // Passing the literal address string pins the connection to that address family,
            // instead of letting resolution pick any of the host's addresses.
            boolean connected = tcpConnectCheck(inetAddress.getHostAddress(), port);
            result = connected;
        } catch (Exception e) {
            LogUtils.iUpload(TAG, String.format("%s tcpConnectForInetAddress got Exception: %s", domain, Utils.exceptionStackTrace(e)));
        }
        return result;
    }

    /**
     * Does nothing while the feature is disabled. Otherwise it requires a non-empty task name and
     * domain and a port from 1 to 65535. A domain that is neither an IP literal nor a host name is
     * dropped without any log.
     */
    public void postCheckTask(String taskName, String domain, int port) {
        if (!mConnCheckEnable) {
            LogUtils.d(TAG, "postCheck not run for feature is disabled");
            return;
        }
        if (TextUtils.isEmpty(domain) || port <= 0 || port > 65535 || TextUtils.isEmpty(taskName)) {
            LogUtils.iUpload(TAG, String.format("postCheck parameter is not valid %s:%s:%s", taskName, domain, port));
            return;
        }

        CheckType checkType;
        if (Utils.isIpv4Address(domain) || Utils.isIPv6Address(domain)) {

            checkType = CheckType.IPADDRESS;
        } else if (Utils.isHostName(domain)) {

            checkType = CheckType.HOST;
        } else {

            return;
        }
        NamedRunnable runnable = createTask(checkType, taskName, domain, port);
        postRunnable(runnable);
    }

    /**
     * Looper.quit discards messages still queued, so pending checks never run. Clearing sInstance
     * lets getInstance recreate the thread.
     */
    public void release() {
        if (mHandler != null) {
            Looper looper = mHandler.getLooper();
            LogUtils.d(TAG, "Destroying EventLoop for thread " + looper.getThread().getName()
                    + " (id: " + looper.getThread().getId() + ")");
            looper.quit();
        }
        sInstance = null;
    }

    /**
     * Queued with no delay at the back of the queue, so tasks run in the order they were posted.
     */
    private void postRunnable(NamedRunnable runnable) {
        if (mHandler != null && runnable != null) {
            mHandler.post(runnable, 0, false);
        }
    }
}
