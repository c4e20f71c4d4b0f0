package com.privilin.hmcp.beans;


public class BaseWsMessage4JsonParse {

}
