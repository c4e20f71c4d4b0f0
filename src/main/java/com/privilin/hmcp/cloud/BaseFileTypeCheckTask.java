/*
 * Validates a list of local files on an AsyncTask before upload. For each file it checks in turn:
 * presence, name and path, filename suffix, existence on disk, size range, the image MIME type
 * decoded from the file header, and the MD5. A failing file is reported to the listener's onError
 * from the main thread through publishProgress, then skipped. Each passing file gets its size,
 * type and MD5 filled in, and a copy of it is delivered with the others through onFinish.
 * Subclasses supply the allowed suffix and header-type maps, and start replaces any check still in
 * progress.
 */
package com.privilin.hmcp.cloud;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.utils.FileUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * 基础文件类型检查。
 *
 */
abstract class BaseFileTypeCheckTask implements ITask {
    private static final String TAG = "BaseFileTypeCheckTask";

    /**
     * Replaced by start and nulled by stop, so at most one check task per instance is referenced.
     */
    private CheckTask mCheckTask;
    /**
     * Read by the running task when it publishes errors and when it finishes.
     */
    private IWorkListener mCheckListener;

    public BaseFileTypeCheckTask() {
    }

    @Override
    public boolean isRunning() {
        if (mCheckTask == null) {
            return false;
        }
        return mCheckTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public int getStatus() {
        // With no task this reports PENDING's ordinal (0). Otherwise it reports the ordinal of
        // PENDING, RUNNING or FINISHED (0, 1 or 2).
        if (mCheckTask == null) {
            LogUtils.d(TAG, CloudFileManager.FILTER_TAG + "check task status: idle");
            return AsyncTask.Status.PENDING.ordinal();
        }
        LogUtils.d(TAG, CloudFileManager.FILTER_TAG + "check task status: " + mCheckTask.getStatus());
        return mCheckTask.getStatus().ordinal();
    }

    @Override
    public void start(List<InternalCloudFile> files, IWorkListener listener) {
        // Cancels the earlier check before starting a new one. A cancelled AsyncTask skips
        // onPostExecute, so the old run delivers no onFinish.
        if (mCheckTask != null) {
            mCheckTask.cancel(true);
            mCheckTask = null;
        }
        mCheckListener = listener;
        mCheckTask = new CheckTask();
        // Uses the shared thread pool rather than AsyncTask's default serial executor, so the
        // check does not wait behind other serial tasks.
        mCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, files);
    }

    @Override
    public void stop() {
        // After cancel, onPostExecute does not run, so the listener gets no onFinish for a stopped
        // check.
        if (mCheckTask != null) {
            mCheckTask.cancel(true);
            mCheckTask = null;
        }
    }

    /**
     * 获取文件头类型。
     *
     * @return
     */
    public abstract ArrayMap<String, String> getFileHeaderTypeMap();

    /**
     * 获取支持格式后缀。
     *
     * @return
     */
    public abstract ArrayMap<String, String> getFileSuffixMap();

    public class CheckTask extends AsyncTask<List<InternalCloudFile>, Integer, Boolean> {
        /**
         * Holds the caller's entries; onProgressUpdate indexes into it with the published
         * position.
         */
        private ArrayList<InternalCloudFile> toUploadFiles = new ArrayList<>();
        /**
         * Collects copies of files that passed every check, in input order.
         */
        private ArrayList<InternalCloudFile> passFiles = new ArrayList<>();

        private CheckTask() {
        }

        @Override
        public Boolean doInBackground(List<InternalCloudFile>... lists) {
            toUploadFiles.addAll(lists[0]);
            int size = toUploadFiles.size();

            for (int i = 0; i < size; i++) {
                // Cancellation is checked only between files, so a file already being hashed
                // finishes first.
                if (isCancelled()) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + "check task is stop running because is canceled.");
                    return true;
                }

                InternalCloudFile file = toUploadFiles.get(i);
                if (file == null) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + ": file is null");
                    publishProgress(i, CloudFileManager.ERROR_PARAM_NULL);
                    continue;
                }

                // An empty name or path reuses ERROR_PARAM_NULL.
                if (isEmptyPath(file)) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + ": file name or path is null");
                    publishProgress(i, CloudFileManager.ERROR_PARAM_NULL);
                    continue;
                }

                // The suffix is checked before the disk is touched, so unsupported names cost no
                // I/O.
                if (!isSupportType(file)) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + ": file suffix type is not support");
                    publishProgress(i, CloudFileManager.ERROR_FILE_TYPE_NOT_SUPPORT);
                    continue;
                }

                // Path and name are joined directly, so the path must end with a separator, e.g.
                // "/sdcard/DCIM/" + "a.png".
                File diskFile = new File(file.getPath() + file.getName());
                if (!checkFileExists(diskFile)) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + ": file is not exists");
                    publishProgress(i, CloudFileManager.ERROR_FILE_NOT_EXISTS);
                    continue;
                }

                if (!checkFileSize(diskFile)) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + ": size check fail");
                    publishProgress(i, CloudFileManager.ERROR_FILE_SIZE_OUT_OF_GAUGE);
                    continue;
                }
                // The size is recorded only after it passes the range check.
                file.fileSize = diskFile.length();

                // With inJustDecodeBounds, only the header is read and no pixels are allocated.
                // outMimeType stays null for content BitmapFactory cannot decode, and such a file
                // is rejected.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath() + file.getName(), options);
                String fileType = options.outMimeType;
                if (TextUtils.isEmpty(fileType) || !isSupportTypeFromFileHeader(fileType.toLowerCase())) {
                    LogUtils.d(TAG, CloudFileManager.FILTER_TAG + ": file header type is not support");
                    publishProgress(i, CloudFileManager.ERROR_FILE_TYPE_NOT_SUPPORT);
                    continue;
                }
                // The MIME type is stored in its original case; it was lowercased only for the
                // comparison.
                file.type = fileType;

                String md5 = FileUtil.getFileMd5(diskFile);
                if (TextUtils.isEmpty(md5)) {
                    publishProgress(i, CloudFileManager.ERROR_FILE_MD5);
                    continue;
                }
                file.md5 = md5;
                // A copy is added, so the passing list carries the filled-in size, type and MD5
                // separately from the caller's objects.
                passFiles.add(file.copy());
            }

            // The returned value is ignored by onPostExecute. A cancelled run returns true as
            // well.
            return true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (mCheckListener != null) {
                InternalCloudFile errorFile = new InternalCloudFile(toUploadFiles.get(values[0]));
                int errorCode = values[1];
                String message = getErrorMessage(errorCode);
                mCheckListener.onError(errorFile, message);
            }
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {

            // Receives only the files that passed, which may be an empty list.
            if (mCheckListener != null) {
                mCheckListener.onFinish(passFiles);
            }
        }

        private String getErrorMessage(int errorCode) {
            String message;
            // The MD5 and system codes share one message. Any other code, such as
            // ERROR_FILE_PATH_NAME, maps to the unknown-error text.
            switch (errorCode) {
                case CloudFileManager.ERROR_PARAM_NULL:
                    message = ResourceManager.getString(R.string.hmcp_upload_download_error_param_null);
                    break;
                case CloudFileManager.ERROR_FILE_NOT_EXISTS:
                    message = ResourceManager.getString(R.string.hmcp_upload_download_error_file_not_exists);
                    break;
                case CloudFileManager.ERROR_FILE_TYPE_NOT_SUPPORT:
                    message = ResourceManager.getString(R.string.hmcp_upload_download_error_file_type_not_support);
                    break;
                case CloudFileManager.ERROR_FILE_SIZE_OUT_OF_GAUGE:
                    message = ResourceManager.getString(R.string.hmcp_upload_download_error_file_size_exceeds_the_limit);
                    break;
                case CloudFileManager.ERROR_FILE_MD5:
                case CloudFileManager.ERROR_SYSTEM:
                    message = ResourceManager.getString(R.string.hmcp_upload_download_error_system_failure);
                    break;
                default:
                    message = ResourceManager.getString(R.string.hmcp_upload_download_unknown_error);
                    break;
            }

            return message;
        }

        private boolean checkFileExists(File file) {
            return file != null && file.exists();
        }

        private boolean checkFileSize(File file) {
            if (file == null) {
                return false;
            }

            long size = file.length();
            // Both bounds are inclusive. For example, 1023 bytes is rejected, 1024 and 10,485,760
            // are accepted, and 10,485,761 is rejected.
            if (size >= CloudFileManager.FILE_SIZE_MIN && size <= CloudFileManager.FILE_SIZE_MAX) {
                return true;
            }
            return false;
        }

        /**
         * Writes each byte as two lowercase hex digits, padding with a leading zero. For example,
         * {0x0A, (byte) 0xFF} becomes "0aff". A null or empty input returns null.
         */
        private String bytesToHexString(byte[] src) {
            StringBuilder stringBuilder = new StringBuilder();
            if (src == null || src.length <= 0) {
                return null;
            }
            for (int i = 0; i < src.length; i++) {
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            return stringBuilder.toString();
        }

        /**
         * 文件头MimeType是否存在于服务器支持格式列表。
         *
         * @return
         */
        private boolean isSupportTypeFromFileHeader(String type) {

            if (TextUtils.isEmpty(type)) {
                return false;
            }

            SimpleArrayMap<String, String> typeMap = getFileHeaderTypeMap();
            if (typeMap == null || typeMap.size() == 0) {
                // 文件头类型列表为空时不做限制
                return true;
            }

            // Matches against the map's values, not its keys; the caller passes the type already
            // lowercased.
            return typeMap.containsValue(type);
        }

        /**
         * 文件名后缀是否存在于服务器支持格式列表。
         *
         * @return
         */
        private boolean isSupportType(CloudFile file) {

            SimpleArrayMap<String, String> typeMap = getFileSuffixMap();
            // Unlike the header check, an empty or missing suffix map rejects every file.
            if (typeMap == null || typeMap.size() == 0) {
                return false;
            }

            int suffixIndex = file.getName().lastIndexOf(".");
            if (suffixIndex == -1) {
                // 文件名无后缀时不做限制
                return true;
            }

            // Takes the text after the last dot and lowercases it, e.g. "a.tar.JPG" gives "jpg". A
            // name ending in a dot gives "".
            String suffix = file.getName().substring(suffixIndex + 1);
            return typeMap.containsValue(suffix.toLowerCase());
        }

        private boolean isEmptyPath(CloudFile file) {
            // True when either the name or the path is null or empty.
            return TextUtils.isEmpty(file.getName()) || TextUtils.isEmpty(file.getPath());
        }
    }
}
