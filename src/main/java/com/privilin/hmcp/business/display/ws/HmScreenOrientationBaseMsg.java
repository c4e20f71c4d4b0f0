package com.privilin.hmcp.business.display.ws;


public class HmScreenOrientationBaseMsg {

}
