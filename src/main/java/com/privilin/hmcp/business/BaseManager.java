package com.privilin.hmcp.business;


public class BaseManager {

}
