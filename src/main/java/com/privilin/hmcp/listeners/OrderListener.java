package com.privilin.hmcp.listeners;


public interface OrderListener {

}
