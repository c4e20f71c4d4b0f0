package com.privilin.hmcp.beans;


public class GamePadId {
    public int productId;
    public int vendorId;
}
