package com.privilin.hmcp.beans;


public class ClipBoardWsMessage {
    public ClipBoardData data;
    public boolean dataIsValid() { return false; }
}
