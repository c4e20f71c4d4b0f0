package com.privilin.hmcp.business;


public class PluginContext {

}
