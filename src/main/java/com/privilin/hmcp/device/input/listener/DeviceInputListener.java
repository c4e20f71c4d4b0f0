package com.privilin.hmcp.device.input.listener;


public interface DeviceInputListener {

}
