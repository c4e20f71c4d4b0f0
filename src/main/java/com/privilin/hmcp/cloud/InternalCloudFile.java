/*
 * Extends the caller-facing CloudFile with what the upload and download work needs: an md5, a
 * type, a size, a gallery flag and a link back to the caller's original CloudFile. Instances are
 * built from a CloudFile, copied, checked for completeness per operation, and turned back into
 * plain CloudFiles.
 */
package com.privilin.hmcp.cloud;

import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;

public class InternalCloudFile extends CloudFile {
    public String md5;
    public boolean isSaveToGallery = false;
    String type;
    long fileSize;
    public CloudFile cloudFile;

    @Override
    public String toString() {
        return "InternalCloudFile{" +
                "md5='" + md5 + '\'' +
                ", fileSize=" + fileSize +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", imageType=" + imageType +
                '}';
    }

    public InternalCloudFile() {
    }

    /**
     * Only name, path and image type are taken. The md5, type, size and cloudFile link stay unset.
     */
    public InternalCloudFile(CloudFile cloudFile) {
        this.name = cloudFile.getName();
        this.path = cloudFile.getPath();
        this.imageType = cloudFile.getImageType();
    }

    /**
     * Neither cloudFile nor isSaveToGallery is copied, so a copy's getFileSuffix() returns null
     * and the copy is not marked for the gallery.
     */
    public InternalCloudFile copy() {
        InternalCloudFile internalCloudFile = new InternalCloudFile();
        internalCloudFile.name = this.name;
        internalCloudFile.path = this.path;
        internalCloudFile.imageType = this.imageType;
        internalCloudFile.md5 = this.md5;
        internalCloudFile.type = this.type;
        internalCloudFile.fileSize = this.fileSize;
        return internalCloudFile;
    }

    /**
     * The suffix comes from the linked cloudFile's name, not this object's name. For "a.jpg", the
     * last dot is at 1, the suffix starts at 2 and is "jpg". For "a." the result is an empty
     * string, and a name without a dot gives null.
     */
    public String getFileSuffix() {
        if (cloudFile != null && !TextUtils.isEmpty(cloudFile.getName())) {
            String fileName = cloudFile.getName();
            int i = fileName.lastIndexOf(".");
            if (i == -1) {
                return null;
            }
            i++;
            if (i > fileName.length()) {
                return null;
            }
            String fileSuffix = fileName.substring(i);
            return fileSuffix;
        }
        return null;
    }

    /**
     * An upload needs name, path, md5 and type all non-empty. A download needs only a name.
     */
    public boolean isAvailable(CloudOperation type) {
        if (type == CloudOperation.UPLOAD) {
            if (TextUtils.isEmpty(getName()) ||
                TextUtils.isEmpty(getPath()) ||
                TextUtils.isEmpty(md5) ||
                TextUtils.isEmpty(this.type))
                return false;
        } else {
            if (TextUtils.isEmpty(getName())) {
                return false;
            }
        }
        return true;
    }

    public CloudFile makeCloudFile() {
        CloudFile file = new CloudFile();
        file.setName(name);
        file.setPath(path);
        file.setImageType(imageType);
        return file;
    }
}
