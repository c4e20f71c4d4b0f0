package com.privilin.hmcp.business.display;


public class TimeoutTrigger {

}
