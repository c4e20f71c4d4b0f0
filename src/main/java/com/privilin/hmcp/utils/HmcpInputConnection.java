package com.privilin.hmcp.utils;


public class HmcpInputConnection {
    public void clearHmKeyBoardListener() {}
}
