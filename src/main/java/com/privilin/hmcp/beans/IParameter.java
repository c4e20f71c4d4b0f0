package com.privilin.hmcp.beans;


public interface IParameter {

}
