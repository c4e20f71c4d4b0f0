package com.privilin.hmcp.listeners;


public interface RemoteCaptureListener {

}
