package com.privilin.hmcp.cloud;

import l.b_2;

class PictureFileCheckTask extends BaseFileTypeCheckTask {
    public PictureFileCheckTask() {}

    /**
     * Both maps use the same keys, jpg and png, and a new map is built on every call.
     */
    @Override
    public b_2<String, String> getFileHeaderTypeMap() {
        b_2<String, String> fileTypeList = new b_2<>();
        fileTypeList.put("jpg", "image/jpeg");
        fileTypeList.put("png", "image/png");
        return fileTypeList;
    }

    @Override
    public b_2<String, String> getFileSuffixMap() {
        b_2<String, String> fileTypeList = new b_2<>();
        fileTypeList.put("jpg", "jpg");
        fileTypeList.put("png", "png");
        return fileTypeList;
    }
}
