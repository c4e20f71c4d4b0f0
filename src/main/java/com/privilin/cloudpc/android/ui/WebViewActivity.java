/*
 * Shows a web page named by the launching Intent's url extra, with an optional title bar. onCreate
 * reads the url, title, show_title and type extras, reports an event for known types and shows the
 * loading view. It then configures the WebView through setUpWebView and loads the url. The
 * installed callbacks hide the loading view when a page finishes, send non-web links and downloads
 * to other apps, add a Referer for one payment host, open script popups as child WebViews and turn
 * script alerts into toasts. Back actions step through page history before closing.
 */
package com.privilin.cloudpc.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.EventReporter;

import java.util.HashMap;

import text.TextJoiner;

public class WebViewActivity extends AppCompatActivity {
    public static final int DEFAULT_ID = 0;
    /**
     * Shared by onCreate and the page callbacks. It is assigned before setUpWebView runs, so
     * onPageFinished can hide it.
     */
    public View loadingView;
    public String title;
    /**
     * Also sent as the Referer header when a payment page is loaded.
     */
    public String url;
    /**
     * The top-level WebView. onCloseWindow removes closing popups from this view.
     */
    public WebView webView;
    public boolean showTitle;

    /**
     * Applied to the main view and to every popup, so each one behaves alike. Multiple-window
     * support, together with letting scripts open windows, is what makes the chrome client's
     * onCreateWindow get called. File access stays off.
     */
    public final void setUpWebView(final WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView webView2, String str) {
                super.onPageFinished(webView2, str);
                // Hides the shared loading view and reveals the WebView passed to setUpWebView.
                // For a popup, that is the popup rather than the main view.
                WebViewActivity.this.loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView2, String str) {
                LogUtils.d(TextJoiner.join("--WebViewActivity url == ", str));
                try {
                    // Non-web schemes are handed to an external app
                    if (!str.startsWith("http://")) {
                        if (!str.startsWith("https://")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setData(Uri.parse(str));
                            WebViewActivity.this.startActivity(intent);
                            WebViewActivity.this.loadingView.setVisibility(View.GONE);
                            return true;
                        }
                    }
                } catch (Exception unused) {
                    // Reached when startActivity throws, such as when no app handles the scheme.
                    // The URL is consumed either way; for the alipay and weixin prefixes a toast
                    // says the app is not installed.
                    if (str.startsWith("alipay")) {
                        ToastUtils.showShort("未安装支付宝");
                        return true;
                    }
                    if (!str.startsWith("weixin")) {
                        return true;
                    }
                    ToastUtils.showShort("未安装微信");
                    return true;
                }
                // This is a substring match, so the header is added to any URL that contains this
                // text, not only to ones that start with it.
                if (str.contains("https://wx.tenpay.com")) {
                    HashMap<String, String> hashMap = new HashMap<>(1);
                    hashMap.put("Referer", WebViewActivity.this.url);
                    webView2.loadUrl(str, hashMap);
                    return true;
                }
                WebView.HitTestResult hitTestResult = webView2.getHitTestResult();
                if (!TextUtils.isEmpty(str) && hitTestResult == null) {
                    webView2.loadUrl(str);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView2, str);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onCloseWindow(WebView webView) {
                ViewGroup viewGroup = WebViewActivity.this.webView;
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
            }

            @Override
            public final boolean onCreateWindow(WebView webView, boolean z8, boolean z9, Message message) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null && hitTestResult.getType() == 7) {
                    webView.loadUrl(hitTestResult.getExtra());
                } else {
                    WebView webView2 = new WebView(webView.getContext());
                    webView2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) message.obj;
                    webViewTransport.setWebView(webView2);
                    message.sendToTarget();
                    WebViewActivity.this.setUpWebView(webView2);
                    webView.addView(webView2);
                }
                return true;
            }

            @Override
            public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
                if (!TextUtils.isEmpty(str2)) {
                    ToastUtils.showShort(str2);
                }
                jsResult.cancel();
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String str, String str2, String str3, String str4, long j9) {
                // Only the download URL is used. Flag 268435456 is FLAG_ACTIVITY_NEW_TASK, and the
                // system picks the app that opens the URL.
                Uri parse = Uri.parse(str);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.setFlags(268435456);
                WebViewActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public final void onBackPressed() {
        WebView webView = this.webView;
        if (webView == null || !webView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        if (intent != null) {
            this.url = intent.getStringExtra("url");
            this.title = intent.getStringExtra("title");
            this.showTitle = intent.getBooleanExtra("show_title", true);
            LogUtils.d("--WebViewActivity mUrl == " + this.url + ",mTitle = " + this.title);
            // 0 is VISIBLE and 8 is GONE, so exactly one of the title bar and the standalone back
            // icon is shown; show_title defaults to true.
            findViewById(R.id.cl_title).setVisibility(this.showTitle ? 0 : 8);
            findViewById(R.id.iv_back).setVisibility(!this.showTitle ? 0 : 8);
            String stringExtra = intent.getStringExtra("type");
            // A missing "type" extra is treated as empty, because switching on a null String
            // throws NullPointerException. Unknown types report nothing.
            switch (stringExtra == null ? "" : stringExtra) {
                case "TYPE_USER_AGREEMENT":
                    EventReporter.reportEvent(String.valueOf(1051));
                    break;
                case "TYPE_PRIVACY_AGREEMENT":
                    EventReporter.reportEvent(String.valueOf(1052));
                    break;
                case "TYPE_MY_BUFF_PAYMENT_HELP":
                    EventReporter.reportEvent(String.valueOf(1114));
                    break;
                case "TYPE_PAYMENT_HELP":
                    EventReporter.reportEvent(String.valueOf(1078));
                    break;
                case "TYPE_HELP":
                    EventReporter.reportEvent(String.valueOf(1044));
                    break;
            }
        }
        this.loadingView = findViewById(R.id.cl_progress_bar);
        // Both back icons repeat the onBackPressed logic, but call finish() directly when there is
        // no history.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebViewActivity webViewActivity = WebViewActivity.this;
                if (webViewActivity.webView == null || !webViewActivity.webView.canGoBack()) {
                    webViewActivity.finish();
                } else {
                    webViewActivity.webView.goBack();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebViewActivity webViewActivity = WebViewActivity.this;
                if (webViewActivity.webView == null || !webViewActivity.webView.canGoBack()) {
                    webViewActivity.finish();
                } else {
                    webViewActivity.webView.goBack();
                }
            }
        });
        // An empty or missing title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(this.title)) {
            ((TextView) findViewById(R.id.title)).setText(this.title);
        }
        this.loadingView.setVisibility(View.VISIBLE);
        WebView webView = findViewById(R.id.webView);
        this.webView = webView;
        setUpWebView(webView);
        // Loaded only after setUpWebView, so the first page already goes through the installed
        // callbacks.
        this.webView.loadUrl(this.url);
    }

    @Override
    public final void onDestroy() {
        // Clearing the field after destroy sends the back handlers and onCloseWindow to their null
        // branches.
        super.onDestroy();
        WebView webView = this.webView;
        if (webView != null) {
            webView.destroy();
            this.webView = null;
        }
    }
}
