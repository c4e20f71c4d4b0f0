package com.privilin.hmcp.device.input.manager;


public class DeviceInputManager {

}
