/*
 * Gives the base file-type check its picture types, jpg and png: one map pairs each with its MIME
 * type and the other with itself. Each call builds new maps.
 */
package com.privilin.hmcp.cloud;

import androidx.collection.ArrayMap;

class PictureFileCheckTask extends BaseFileTypeCheckTask {
    public PictureFileCheckTask() {}

    @Override
    public ArrayMap<String, String> getFileHeaderTypeMap() {
        ArrayMap<String, String> fileTypeList = new ArrayMap<>();
        fileTypeList.put("jpg", "image/jpeg");
        fileTypeList.put("png", "image/png");
        return fileTypeList;
    }

    @Override
    public ArrayMap<String, String> getFileSuffixMap() {
        ArrayMap<String, String> fileTypeList = new ArrayMap<>();
        fileTypeList.put("jpg", "jpg");
        fileTypeList.put("png", "png");
        return fileTypeList;
    }
}
