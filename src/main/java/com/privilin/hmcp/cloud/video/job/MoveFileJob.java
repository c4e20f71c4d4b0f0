/*
 * Moves a finished temp download into its destination folder under the cloud file name, and may
 * also publish it to the device gallery. run picks the folder from the cloud path or the default
 * path and copies the temp file there under its temp name, timestamped on a clash. It checks the
 * length against the cloud size, deletes the temp file, then renames the copy to the cloud name,
 * adding a timestamp when that name clashes. Every failure ends with one onMovedFail: 1001 for a
 * missing cid, 1002 for a bad name or suffix, 1003 for file errors. Success ends with
 * onMovedSuccess.
 */
package com.privilin.hmcp.cloud.video.job;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import com.privilin.hmcp.listeners.InnerDownloadCallback;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import okhttp3.MediaType;

//文件移动的job
public class MoveFileJob implements Runnable {

    private static final String TAG = MoveFileJob.class.getSimpleName();

    private Context mContext;
    private final InnerCloudFile mInnerCloudFile;
    /**
     * Volatile because cancel may null it from another thread; run reads it into a local before
     * each report, so the null check and the call use the same value.
     */
    private volatile InnerDownloadCallback mCallback;
    private final String cid;

    public MoveFileJob(Context context,String cid, InnerCloudFile innerCloudFile, InnerDownloadCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
        this.mInnerCloudFile = innerCloudFile;
        this.cid = cid;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "download-file: start temp file move job");
        InnerDownloadCallback callback;

        // A missing cid fails with 1001 before any file is touched.
        if (TextUtils.isEmpty(cid)) {
            if ((callback = mCallback) != null) {
                callback.onMovedFail(mInnerCloudFile,1001,"cid is null");
            }
            return;
        }

        String sourcePath = mInnerCloudFile.tempPath;
        // Both folder paths get a trailing separator because file paths are built by plain
        // concatenation below.
        if (!sourcePath.endsWith("/")) {
            sourcePath += File.separator;
        }

        String sourceName = mInnerCloudFile.tempFileName;

        String destPath;

        // The cloud file's own path wins; the default path is used only when it is empty.
        if (TextUtils.isEmpty(mInnerCloudFile.cloudFile.getPath())) {
            destPath = mInnerCloudFile.defaultPath;
        } else {
            destPath = mInnerCloudFile.cloudFile.getPath();
        }

        if (!destPath.endsWith("/")) {
            destPath += File.separator;
        }

        LogUtils.d(TAG, "download-file: move file job init: source file="
                + sourcePath + sourceName + ", dest file=" + destPath + sourceName);

        String destName = sourceName;
        //目标文件夹
        File destFolder = new File(destPath);
        // The clash test is a substring match, so any file in the folder whose name contains the
        // temp name counts as a clash.
        if (destFolder.exists()) {
            //检查同名文件
            if (checkSameFileName(sourceName,destFolder)) {
                //临时文件改名
                destName = sourceName.replace(".tmp", "");
                // Every ".tmp" is removed first and then "-", the current millis and ".tmp" are
                // appended, e.g. "v.mp4.tmp" becomes "v.mp4-<millis>.tmp".
                destName += "-" + System.currentTimeMillis() + ".tmp";
                //指定目标文件夹的目标文件名已存在
                LogUtils.d(TAG, "download-file:  has same name file and rename: " + destName);
            }
        } else {
            //没有目标文件夹创建同名的
            destFolder.mkdirs();
        }

        LogUtils.d(TAG, "download-file: ready move temp file");

        File sourceFile = new File(sourcePath+sourceName);
        if (!sourceFile.exists()) {
            String error = sourceName + " is not exists when move tmp file";
            if ((callback = mCallback) != null) {
                callback.onMovedFail(mInnerCloudFile, 1003, error);
            }
            return;
        }

        // A temp file whose length differs from the cloud size fails with 1003 and is left in
        // place; e.g. 1000 bytes on disk against a cloud size of 2048 stops here.
        if (mInnerCloudFile.cloudFile.getSize() != sourceFile.length()) {
            String error = sourceName + " length error, length = " + sourceFile.length();
            if ((callback = mCallback) != null) {
                callback.onMovedFail(mInnerCloudFile, 1003, error);
            }
            return;
        }

        File destTempFile = new File(destPath + destName);
        LogUtils.d(TAG, "download-file: move temp file, source="
                + sourcePath + sourceName);
        LogUtils.d(TAG, "download-file: move temp file, dest="
                + destPath + destName);
        // An existing file at this path is reused; the FileOutputStream below truncates it before
        // the copy.
        if (!destTempFile.exists()) {
            try {
                LogUtils.d(TAG, "download-file: create dest file");
                destTempFile.createNewFile();
            } catch (IOException e) {
                String message = "dest file create fail, cause: " + Log.getStackTraceString(e);
                if ((callback = mCallback) != null) {
                    callback.onMovedFail(mInnerCloudFile, 1003,
                            message);
                }
                return;
            }
        }

        //通过文件通道复制临时文件到目标文件
        FileChannel fileSourceChannel = null;
        FileChannel fileDestChannel = null;
        try {
            fileSourceChannel = new FileInputStream(sourceFile).getChannel();
            fileDestChannel = new FileOutputStream(destTempFile).getChannel();
            long size = fileSourceChannel.size();
            // transferFrom may copy fewer bytes than asked; a short copy is treated as a failure
            // rather than retried.
            if (fileDestChannel.transferFrom(fileSourceChannel, 0, size) != size) {
                throw new IOException("temp file copy incomplete");
            }
        } catch (IOException e) {
            LogUtils.e(TAG,"download-file:  "+ Log.getStackTraceString(e));
            if ((callback = mCallback) != null) {
                callback.onMovedFail(mInnerCloudFile, 1003,
                        "temp file copy fail, cause: " + Log.getStackTraceString(e));
            }
            // Returning here leaves the temp file in place; it is deleted only after a complete
            // copy.
            return;
        }finally {
            try {
                if (fileSourceChannel != null) {
                    fileSourceChannel.close();
                }
                if (fileDestChannel != null) {
                    fileDestChannel.close();
                }
                LogUtils.d(TAG,"download-file: move temp file success");
            } catch (IOException e) {
                LogUtils.e(TAG,"download-file:  "+ Log.getStackTraceString(e));
            }
        }
        //移动后删除源文件
        sourceFile.delete();
        LogUtils.d(TAG,"download-file: delete source file: " + sourceName);
        //根据云盘内文件名进行改名
        String rename = mInnerCloudFile.cloudFile.getName();
        LogUtils.d(TAG,"download-file: ready rename to dest temp file, rename: " + rename);
        // A name that is empty or path-like fails with 1002; the copied temp file then stays in
        // the destination folder under its temp name.
        if (!isPlainFileName(rename)) {
            StringBuffer errorMessage = new StringBuffer("file name error; ")
                    .append(mInnerCloudFile);
            if ((callback = mCallback) != null) {
                callback.onMovedFail(mInnerCloudFile, 1002,
                        errorMessage.toString());
            }
            return;
        }
        //检查本地目标文件夹是否存在同名
        if (checkSameFileName(mInnerCloudFile.cloudFile.getName(), destFolder)) {
            // Reached on a substring match, so the copied temp file itself can trigger this when
            // its name contains the cloud name.
            LogUtils.d(TAG,"download-file: the " + rename+ " has already exist");
            // The timestamp goes before the last dot, e.g. "clip.mp4" becomes "clip-<millis>.mp4"
            // and "a.tar.gz" becomes "a.tar-<millis>.gz"; a name with no dot fails with 1002.
            int suffixIndex = rename.lastIndexOf(".");
            if(suffixIndex == -1){
                StringBuffer errorMessage = new StringBuffer("file suffix error; ")
                        .append(mInnerCloudFile);
                if ((callback = mCallback) != null) {
                    callback.onMovedFail(mInnerCloudFile, 1002,
                            errorMessage.toString());
                }
                return;
            }
            String suffix = rename.substring(suffixIndex);
            String tempName = rename.substring(0,suffixIndex);
            rename = tempName + "-" + System.currentTimeMillis() +
                    suffix;
            LogUtils.d(TAG,"download-file: the new name: " + rename);
        }
        destPath = destPath + rename;
        LogUtils.d(TAG,"download-file: the final path and name: " + destPath);

        //对目标文件进行改名
        if (destTempFile.renameTo(new File(destPath))) {
            //拷贝文件到相册
            Uri uri = saveToGallery(mInnerCloudFile, destPath);
            if (uri != null) {
                String galleryPath = galleryImagePath(mContext, uri);

                if (!TextUtils.isEmpty(galleryPath)) {
                    LogUtils.d(TAG, "download-file: gallery save path: " + galleryPath);
                    LogUtils.d(TAG, "download-file: InnerCloudFile: " + mInnerCloudFile);
                    // The gallery path is cut just before the cloud name to get its folder. When
                    // found, that folder becomes the cloud path and the local copy is deleted, so
                    // only the gallery copy remains. If the name is not in the path, the local
                    // copy and the path are kept.
                    int index = galleryPath.indexOf(mInnerCloudFile.cloudFile.getName());
                    if (index != -1) {
                        String parent = galleryPath.substring(0, index);
                        if (!TextUtils.isEmpty(parent)) {
                            mInnerCloudFile.cloudFile.setPath(parent);
                            new File(destPath).delete();
                        }
                    }
                } else {
                    LogUtils.d(TAG,"download-file: gallery save path null");
                }
            }
            //移动成功
            mInnerCloudFile.cloudFile.setDownloadedName(rename);
            // By now the downloaded name is the local final name, including any timestamp, even if
            // the local copy was deleted in favour of the gallery copy.
            if ((callback = mCallback) != null) {
                callback.onMovedSuccess(mInnerCloudFile);
            }
        } else {
            // The rename within the destination folder failed; the message records whether the
            // temp copy is writable and still exists.
            LogUtils.d(TAG, "download-file: dest temp file rename fail");
            StringBuffer errorMessage = new StringBuffer("rename fail; ")
                    .append(mInnerCloudFile)
                    .append("; destCanWrite=")
                    .append(destTempFile.canWrite())
                    .append(", destExists=")
                    .append(destTempFile.exists());

            if ((callback = mCallback) != null) {
                callback.onMovedFail(mInnerCloudFile, 1003,
                        errorMessage.toString());
            }
        }
    }

    /**
     * Rejects empty, "." and "..", any name with "/" or "\", and any name that File.getName would
     * shorten, e.g. "a/b.mp4" is rejected while "b.mp4" passes.
     */
    private static boolean isPlainFileName(String name) {
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        return name.indexOf('/') == -1 && name.indexOf('\\') == -1
                && new File(name).getName().equals(name);
    }

    /**
     * Returns true when any entry in destFolder has a name containing name, not only an exact
     * match; e.g. "a.mp4" matches both "a.mp4" and "xa.mp4.tmp". listFiles returns null when the
     * folder cannot be listed, which reads as no clash.
     */
    private boolean checkSameFileName(String name,File destFolder) {
        LogUtils.d(TAG,"download-file:  checking exist file name = " + name);
        File[] sameNameFiles = destFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.contains(name);
            }
        });

        if (sameNameFiles != null && sameNameFiles.length > 0) {
            StringBuffer message = new StringBuffer();
            for (File file : sameNameFiles) {
                message.append(file.getName());
                message.append(", ");
            }
            LogUtils.d(TAG,"download-file: same name files = " + message);
            return true;
        }
        return false;
    }

    /**
     * Only drops the callback: a running move still copies, renames and deletes files but reports
     * nothing.
     */
    public void cancel() {
        LogUtils.d(TAG, "download-file: cancel temp file move job");
        mCallback = null;
    }

    /**
     * Returns null when gallery saving is off, the path or suffix is empty, or the suffix is
     * neither a supported picture nor a supported video. A failed copy removes the inserted entry
     * and returns null.
     */
    private Uri saveToGallery(InnerCloudFile cloudFile, String filePath) {
        if (cloudFile == null || !cloudFile.isSaveToGallery) {
            return null;
        }
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String suffix = cloudFile.getFileSuffix();
        if(TextUtils.isEmpty(suffix)){
            return null;
        }
        String name = cloudFile.cloudFile.getName();

        String mediaType;
        Uri baseUri;

        if (MediaUtil.isSupportPicture(suffix)) {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The MIME type is built from the suffix, e.g. "mp4" gives "video/mp4" when MediaUtil
            // treats it as a video.
            mediaType = "image/" + suffix;
        } else if (MediaUtil.isSupportVideo(suffix)) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            mediaType = "video/" + suffix;
        } else {
            LogUtils.d(TAG, "download-file: is not support file suffix: " + suffix);
            return null;
        }

        MediaType mediaTypeFile = MediaType.parse(mediaType);

        String tag;
        String folder;

        // From Android Q on, the entry gets a relative folder, Pictures or Movies, and MediaStore
        // chooses the file. Before Q, DATA carries an absolute path under the matching public
        // folder, built from the name, with "." and the suffix added when the name lacks them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tag = MediaStore.MediaColumns.RELATIVE_PATH;
            folder = MediaUtil.isSupportPicture(suffix)
                    ? Environment.DIRECTORY_PICTURES
                    : Environment.DIRECTORY_MOVIES;
        }
        else{
            tag = MediaStore.MediaColumns.DATA;
            // E.g. name "clip" with suffix "mp4" gives the Movies folder path plus "/clip.mp4",
            // while "clip.mp4" is used as is.
            folder = Environment.getExternalStoragePublicDirectory(MediaUtil.isSupportPicture(suffix)
                    ? Environment.DIRECTORY_PICTURES
                    : Environment.DIRECTORY_MOVIES).getAbsolutePath()
                    + File.separator + name + (name.endsWith("." + suffix) ? "" : "." + suffix);
        }
        ContentResolver cr = mContext.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        cv.put(MediaStore.MediaColumns.MIME_TYPE, mediaTypeFile.toString());
        cv.put(tag, folder);

        // Inserting creates the gallery entry first; the bytes are then written into it through
        // the returned uri.
        Uri uri = cr.insert(baseUri, cv);

        if(uri==null){
             return null;
        }
        FileInputStream fis = null;
        OutputStream os = null;
        boolean copied = false;

        try {
            fis = new FileInputStream(new File(filePath));
            // Copies in 512-byte chunks until read returns -1.
            byte[] buffer = new byte[512];
            int len;

            os = cr.openOutputStream(uri);

            while ((len = fis.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // A failed close also counts as a failed copy, so the entry is removed below.
                    copied = false;
                    e.printStackTrace();
                }
            }
        }
        if (!copied) {
            // Removing the entry keeps a half-written item out of the gallery.
            cr.delete(uri, null, null);
            return null;
        }
        return uri;
    }
    //通过文件的uri获取保存到本地的完整路径
    public String galleryImagePath(Context context, Uri uri) {
        // Reads the DATA column of the first row for the uri; returns null when the query gives no
        // cursor.
        String path = null;
        String[] proj = { MediaStore.MediaColumns.DATA };
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if(cursor != null){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }
}
