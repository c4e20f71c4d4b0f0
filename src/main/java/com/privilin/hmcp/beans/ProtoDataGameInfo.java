/*
 * Serializable record passed through for a competitive game account: user id, instance id, an
 * opaque data string, the app package name and a payload type code.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * 竞技游戏账号透传信息
 */
public class ProtoDataGameInfo implements Serializable {
    public String userId;//用户账号ID
    public String cid;//实例的cid
    public String protoData;
    public String pkgName;//当前应用包名
    public int payloadType;

    /**
     * Each constant carries the integer code that the constructor copies into the payloadType
     * field.
     */
    public enum PayloadType {
        TV_MIGU_COMPETITIVE_GAME(673);

        PayloadType(int payloadType) {
            this.payloadType = payloadType;
        }

        private int payloadType;
    }

    @Override
    public String toString() {
        return "ProtoDataGameInfo{" +
                "userId='" + userId + '\'' +
                ", cid='" + cid + '\'' +
                ", protoData='" + protoData + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", payloadType=" + payloadType +
                '}';
    }

    /**
     * Stores the enum's integer rather than the enum, so TV_MIGU_COMPETITIVE_GAME becomes 673 in
     * the field.
     */
    public ProtoDataGameInfo(String userId, String cid, String protoData, String pkgName, PayloadType payloadType) {
        this.userId = userId;
        this.cid = cid;
        this.protoData = protoData;
        this.pkgName = pkgName;
        this.payloadType = payloadType.payloadType;
    }
}
