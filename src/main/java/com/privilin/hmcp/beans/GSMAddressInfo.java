/*
 * Holds a gsmUrl string and a nested GSMResolutionInfo with bitRate, id and resolution, each
 * exposed through plain getters and setters. The outer toString embeds the inner object's own
 * toString, or the word null when no resolution info is set.
 */
package com.privilin.hmcp.beans;

public class GSMAddressInfo {

    private String gsmUrl;
    private GSMResolutionInfo resolutionInfo;

    public String getGsmUrl() {
        return gsmUrl;
    }

    public GSMResolutionInfo getResolutionInfo() {
        return resolutionInfo;
    }

    public void setGsmUrl(String gsmUrl) {
        this.gsmUrl = gsmUrl;
    }

    public void setResolutionInfo(GSMResolutionInfo resolutionInfo) {
        this.resolutionInfo = resolutionInfo;
    }

    @Override
    public String toString() {
        // Labels itself gsmAddressInfo with a lowercase g, unlike the class name.
        return "gsmAddressInfo{" +
                "gsmUrl='" + gsmUrl + '\'' +
                ", resolutionInfo=" + resolutionInfo +
                '}';
    }

    /**
     * Declared as a non-static inner class, so an instance can only be made through an enclosing
     * GSMAddressInfo, for example outer.new GSMResolutionInfo().
     */
    public class GSMResolutionInfo {

        private long bitRate;
        private String id;
        private String resolution;

        @Override
        public String toString() {
            return "GSMResolutionInfo{" +
                    "bitRate=" + bitRate +
                    ", id='" + id + '\'' +
                    ", resolution='" + resolution + '\'' +
                    '}';
        }

        public long getBitRate() {
            return bitRate;
        }

        public String getId() {
            return id;
        }

        public String getResolution() {
            return resolution;
        }

        public void setBitRate(long bitRate) {
            this.bitRate = bitRate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }
    }
}
