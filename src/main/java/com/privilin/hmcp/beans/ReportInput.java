/*
 * Reports an input address (inputUrl) together with the eventDataVer inherited from
 * ReportEventDataVer. The text form lists eventDataVer first.
 */
package com.privilin.hmcp.beans;

public class ReportInput extends ReportEventDataVer {
    public String inputUrl;

    @Override
    public String toString() {
        return "ReportInput{" +
                "eventDataVer='" + eventDataVer + '\'' +
                ", inputUrl='" + inputUrl + '\'' +
                '}';
    }

    public ReportInput(String inputUrl) {
        this.inputUrl = inputUrl;
    }
}
