package com.privilin.hmcp.rtmp.widgets;


public interface IHmcpIJKVideoView {

}
