/*
 * Reports input-method events: the typed text, the input-method status and the input-method kind.
 * These can be set through the constructors or the plain getter and setter pairs.
 */
package com.privilin.hmcp.beans;

public class ReportImEvent extends ReportEventDataVer {

    /**
     * 输入框输入的文本
     */
    public String inputData;
    /**
     * IMEvent类型表示输入法的状态 已关闭：close；已弹出：open；失焦：blur
     */
    public String statusType;
    /**
     * 原生输入法： native； 自定义输入法： custom
     */
    public String imeType;

    @Override
    public String toString() {
        return "ReportImEvent{" +
                "inputData='" + inputData + '\'' +
                ", statusType='" + statusType + '\'' +
                ", imeType='" + imeType + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * With no arguments, all three fields stay null until the setters fill them in.
     */
    public ReportImEvent() {
    }

    /**
     * Sets only the text. statusType and imeType stay null until their setters are called.
     */
    public ReportImEvent(String inputData) {
        this.inputData = inputData;
    }

    /**
     * Each getter returns its field unchanged, and each setter overwrites it without any check.
     */
    public String getImeType() {
        return imeType;
    }

    public String getInputData() {
        return inputData;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setImeType(String imeType) {
        this.imeType = imeType;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }
}
