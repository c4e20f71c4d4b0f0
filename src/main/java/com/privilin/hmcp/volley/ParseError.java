package com.privilin.hmcp.volley;


public class ParseError {

}
