package com.privilin.hmcp.beans;


public class MsgSdkAbility {
    public long getHm_sys_config_channelType_ability() { return 0; }
    public void setHm_sys_config_channelType_ability(long time) {}
}
