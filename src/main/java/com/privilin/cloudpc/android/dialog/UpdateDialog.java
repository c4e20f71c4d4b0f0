/*
 * Offers an app update described by a CheckAppVersion, downloads the package on a single
 * background thread, checks its MD5 and launches the system installer. The integer state drives
 * the UI: updateState redraws the views for 0 (offer), 1 (downloading), 2 (ready to install) and 3
 * (error), and the action button's click handler branches on the same value. The download thread
 * never touches views. It posts messages to a main-looper Handler, which updates the progress bar
 * and moves state to 2 or 3. onCreate registers the dialog with DialogRegistry, and dismiss
 * unregisters it and shuts down the download executor.
 */
package com.privilin.cloudpc.android.dialog;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.EventReporter;
import com.privilin.cloudpc.android.network.entity.CheckAppVersion;
import com.privilin.cloudpc.android.ui.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import util.DialogRegistry;
import com.blankj.utilcode.util.FileUtils;
import util.ResourceUtils;

public class UpdateDialog extends BaseDialog {

    /**
     * Message.what codes posted by the download thread. PROGRESS_STATE carries an Integer percent
     * in obj and DOWNLOAD_START_STATE the Long total length; the other two carry nothing.
     */
    private final static int PROGRESS_STATE = 0;

    private final static int DOWNLOAD_START_STATE = 1001;

    private final static int INSTALL_STATE = 1002;

    private final static int ERROR_STATE = 1003;

    public final CheckAppVersion appVersion;

    public final String pkgUrl;
    /**
     * Expected hex digest of the package. It names the download file and is compared
     * case-insensitively with the computed MD5 before installing.
     */
    public final String md5;
    public final String apkPath;

    /**
     * Written by the Handler and the click listeners, which all run on the main looper; the
     * download thread only posts messages.
     */
    public int state; // 状态 0=待下载 1=下载中 2=可安装 3=下载错误

    public TextView titleView;
    public TextView descriptionView;
    public NestedScrollView contentScroll;
    public Button actionButton;
    public Button cancelButton;

    public View actionContainer;
    public View loadingView;
    public ProgressBar progressBar;
    /**
     * Highest percent shown so far, so the text only advances while the bar takes every value. For
     * example, after 57 a late 42 moves the bar to 42 but leaves the text at 57%.
     */
    public int lastProgress;
    public final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_STATE:
                    int progress = (int) msg.obj;
                    LogUtils.d("--UpdateDialog progress=" + progress + ", lastProgress=" + lastProgress);
                    if (null != progressBar) {
                        progressBar.setProgress(progress);
                        if (progress >= lastProgress) {
                            lastProgress = progress;
                            setProgressText(progress + "%");
                        }
                        // Reaching 100 switches to state 2, and updateState then replaces the
                        // progress text in the title with the done message.
                        if (progress == 100) {
                            state = 2;
                            updateState();
                        }
                    }
                    break;
                case INSTALL_STATE:
                    EventReporter.reportEvent(String.valueOf(1072));
                    break;
                // Any failure on the download thread ends here and moves the UI to the error
                // state, whose action button then closes the dialog.
                case ERROR_STATE:
                    state = 3;
                    updateState();
                    EventReporter.reportEvent(String.valueOf(1073));
                    break;
            }
        }
    };

    /**
     * The package path is the external files directory plus update_<md5>.apk, so a partial file
     * left for the same version is found again and resumed.
     */
    public UpdateDialog(SplashActivity activity, CheckAppVersion appVersion) {
        super(activity);
        this.appVersion = appVersion;
        this.pkgUrl = appVersion.getPkgUrl();
        this.md5 = appVersion.getMd5();
        // 安装包放在应用的外部文件目录下，不可用时使用空目录
        File externalFilesDir;
        String dirPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (externalFilesDir = Utils.getApp().getExternalFilesDir(null)) != null) {
            dirPath = externalFilesDir.getAbsolutePath();
        } else {
            dirPath = "";
        }
        this.apkPath = new File(dirPath, String.format(Locale.getDefault(), "update_%s.apk", md5)).getAbsolutePath();
        this.state = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        // Paired with the unregister call in dismiss.
        DialogRegistry.register(this);

        // No dimming, a transparent window, and no back-press or outside-touch cancel, so the user
        // can leave only through the two buttons.
        getWindow().setDimAmount(0.0f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        titleView = findViewById(R.id.tv_dialog_reset_title);
        descriptionView = findViewById(R.id.tv_dialog_reset_message);
        contentScroll = findViewById(R.id.content_scroll);
        progressBar = findViewById(R.id.progress);
        loadingView = findViewById(R.id.loading_container);
        actionContainer = findViewById(R.id.layout_action);
        actionButton = findViewById(R.id.bt_dialog_reset_sure);

        cancelButton = findViewById(R.id.bt_dialog_reset_cancel);
        // Cancel runs primaryListener before dismissing; it is hidden for forced upgrades.
        cancelButton.setOnClickListener(v -> {
            if (null != primaryListener) {
                primaryListener.run();
            }
            dismiss();
        });

        actionButton.setOnClickListener(v -> {
            // state moves to 1 before the task is queued, and updateState hides the action row, so
            // a second tap cannot queue another download.
            if (state == 0) {//开始下载
                state = 1;

                EventReporter.reportEvent(String.valueOf(1071));

                updateState();

                Runnable r = () -> {
                    File file = new File(apkPath);

                    // A HEAD request reads the full size from Content-Length. A missing header
                    // makes parseLong throw, which is caught and reported as an error.
                    Request req = new Request.Builder().url(pkgUrl).head().build();
                    OkHttpClient client = new OkHttpClient
                            .Builder()
                            .retryOnConnectionFailure(true)
                            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                            .build();
                    long contentLength = 0;
                    try (Response response = client.newCall(req).execute()) {
                        String strContentLength = response.header("Content-Length");
                        contentLength = Long.parseLong(strContentLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(ERROR_STATE);
                        return;
                    }
                    // A local file as long as the remote one is treated as complete, for example
                    // 5,000,000 bytes on disk against a Content-Length of 5,000,000. The MD5 check
                    // before install still catches a wrong file of the right size.
                    if (file.length() == contentLength) {//文件已经下载好
                        handler.sendMessage(handler.obtainMessage(PROGRESS_STATE, 100));
                        handler.sendEmptyMessage(INSTALL_STATE);
                        return;
                    }

                    // Asks only for the bytes after what is already on disk: bytes=0- for a new
                    // file, or bytes=1048576- after 1 MiB.
                    String header = String.format(Locale.CHINESE, "bytes=%d-", file.length());// 断点续传要用到的，指示下载的区间
                    req = new Request.Builder()
                            .url(pkgUrl)
                            .addHeader("range", header)
                            .build();
                    try (
                            Response response = new OkHttpClient.Builder()
                                    .retryOnConnectionFailure(true)
                                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                                    .build()
                                    .newCall(req)
                                    .execute();
                            InputStream is = response.body().byteStream();
                            RandomAccessFile rw = new RandomAccessFile(file, "rw")
                    ) {
                        // A non-2xx reply is an error. A success other than 206 means the server
                        // ignored the range and sent the whole file, so the local copy is
                        // truncated and writing restarts at zero.
                        if (!response.isSuccessful()) {
                            handler.sendEmptyMessage(ERROR_STATE);
                            return;
                        }
                        if (response.code() != 206) {
                            rw.setLength(0);
                        }
                        handler.sendMessage(handler.obtainMessage(DOWNLOAD_START_STATE, contentLength));
                        int len;
                        // After truncation file.length() is 0, and after a 206 it is the resumed
                        // offset, so the seek and currentLength agree in both cases.
                        rw.seek(file.length());// 跳过已经下载的字节
                        byte[] buf = new byte[1024];

                        long currentLength = file.length();
                        long previous = System.currentTimeMillis();
                        while ((len = is.read(buf)) != -1) {
                            rw.write(buf, 0, len);
                            currentLength += len;

                            // Progress is posted at most once per second and counts resumed bytes;
                            // for example, 2,500,000 of 10,000,000 gives 25.
                            long current = System.currentTimeMillis();
                            if (current - previous >= 1000) {
                                previous = current;
                                handler.sendMessage(handler.obtainMessage(PROGRESS_STATE, (int) ((currentLength * 1.00 / contentLength) * 100)));
                            }
                        }

                        // A final 100 is sent once the stream ends, because the throttled updates
                        // may have skipped it.
                        handler.sendMessage(handler.obtainMessage(PROGRESS_STATE, 100));
                        handler.sendEmptyMessage(INSTALL_STATE);
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(ERROR_STATE);
                    }
                };
                // The single-thread executor runs downloads one at a time.
                downloadExecutor.execute(r);
            } else if (state == 2) {//下载完成，可以安装了
                // Install proceeds only when the file's MD5, rendered as hex, matches the expected
                // digest.
                byte[] digest = getFileMd5(apkPath);
                if (ConvertUtils.bytes2HexString(digest).equalsIgnoreCase(md5)) {//MD5 校验通过
                    EventReporter.reportEvent(String.valueOf(1075));
                    Intent install = getInstallAppIntent(apkPath);
                    if (install != null) {
                        // The intent is started from the application context, which is why it
                        // carries FLAG_ACTIVITY_NEW_TASK.
                        Utils.getApp().startActivity(install);
                    }
                } else {
                    // On a mismatch the file is deleted, so the same path is not later taken as
                    // complete or resumed.
                    new File(apkPath).delete();
                    state = 3;
                    updateState();
                    EventReporter.reportEvent(String.valueOf(1074));
                }
            } else if (state == 3) {//下载错误，点击关闭按钮
                // In the error state the action button runs secondaryListener and then closes the
                // dialog.
                if (secondaryListener != null) {
                    secondaryListener.run();
                }
                dismiss();
            }
        });

        // A MUST upgrade hides cancel, which leaves the action button as the only way forward.
        boolean force = appVersion.getUpgradeType().equals("MUST");
        if (force) {
            cancelButton.setVisibility(View.GONE);
        }

        // The event extra is 1 for a forced upgrade and 0 otherwise.
        EventReporter.reportEventWithExtra(String.valueOf(1070), "type", String.valueOf(force ? 1 : 0));

        // First render uses state 0, set in the constructor.
        updateState();
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void dismiss() {
        // shutdown rejects new tasks but does not interrupt a running download, which may still
        // post messages to the Handler afterwards.
        super.dismiss();
        downloadExecutor.shutdown();
        DialogRegistry.unregister(this);
    }

    /**
     * Maps state to view visibility and texts. It needs the views bound in onCreate and runs on
     * the main thread, like every caller here.
     */
    public final void updateState() {
        if (state == 0) {//初始话界面
            loadingView.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);

            String title = appVersion.getTitle();
            String description = appVersion.getDescription();

            if (TextUtils.isEmpty(title)) {
                // Falls back to a string resource when the server gives no title.
                titleView.setText(ResourceUtils.getString(R.string.dialog_update_title, null));
            } else {
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(description)) {
                // Turns literal backslash-n sequences in the server text into real line breaks.
                description = description.replace("\\n", "\n");
                descriptionView.setText(description);
            }
            actionButton.setText(ResourceUtils.getString(R.string.dialog_update_action_start, null));
        } else if (state == 1) {//下载中
            loadingView.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);

            // Entering state 1 resets the title to 0% until the first progress message arrives.
            setProgressText("0%");
        } else if (state == 2) {//下载完毕，等待安装
            loadingView.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            titleView.setText(ResourceUtils.getString(R.string.dialog_update_progress_done, null));
            actionButton.setText(ResourceUtils.getString(R.string.install, null));
            actionContainer.setVisibility(View.VISIBLE);
        } else if (state == 3) {//下载异常
            loadingView.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            titleView.setText(ResourceUtils.getString(R.string.dialog_update_md5_err_message, null));
            actionButton.setText(ResourceUtils.getString(R.string.update_md5_err_btn, null));
            actionContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void setProgressText(String text) {
        // Formats the progress string around text, then colors the first occurrence of text in it
        // with a fixed color, for example the 42% inside the formatted line.
        String content = ResourceUtils.getString(R.string.dialog_update_progress, text);
        Spannable spannable = new SpannableString(content);
        int start = content.indexOf(text);
        int end = start + text.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB43E")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannable);
    }

    // 计算文件的 MD5，失败时返回 null
    private static byte[] getFileMd5(String filePath) {
        // Streams the file through a DigestInputStream in 256 KiB reads. The digest updates as a
        // side effect of reading, so the loop body is empty. A blank path yields null before any
        // file is opened.
        File file = com.blankj.utilcode.util.StringUtils.isSpace(filePath) ? null : new File(filePath);
        if (file == null) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestInputStream digestStream = new DigestInputStream(fis, md);
            byte[] buffer = new byte[262144];
            while (digestStream.read(buffer) > 0) {
            }
            return digestStream.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 生成安装 apk 的 Intent，文件不存在时返回 null
    private static Intent getInstallAppIntent(String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        if (!isFileExists(file)) {
            return null;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            String authority = Utils.getApp().getPackageName() + ".utilcode.fileprovider";
            uri = FileProvider.getUriForFile(Utils.getApp(), authority, file);
        }
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // setFlags replaces any flags, then addFlags adds NEW_TASK on top.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Checks the file directly, then through a re-resolved path. From API 29 it also tries the
     * path as a content uri and counts it as present only if a descriptor opens.
     */
    private static boolean isFileExists(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        String path = file.getAbsolutePath();
        File pathFile = FileUtils.getFileByPath(path);
        if (pathFile == null) {
            return false;
        }
        if (pathFile.exists()) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        // Android Q 起尝试按 content uri 打开
        try {
            AssetFileDescriptor descriptor = Utils.getApp().getContentResolver()
                    .openAssetFileDescriptor(Uri.parse(path), "r");
            if (descriptor == null) {
                return false;
            }
            try {
                descriptor.close();
            } catch (IOException ignored) {
            }
        } catch (FileNotFoundException e) {
            return false;
        }
        return true;
    }
}
