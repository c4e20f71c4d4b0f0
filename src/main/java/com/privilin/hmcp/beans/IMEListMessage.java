package com.privilin.hmcp.beans;


public interface IMEListMessage {
    String getList(String instanceDefaultIMEConfig);
}
