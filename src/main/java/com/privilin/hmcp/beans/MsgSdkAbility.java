/*
 * Holds the single long hm_sys_config_channelType_ability, with a getter and a setter, and prints
 * it in toString as MsgSdkAbility{name=value}.
 */
package com.privilin.hmcp.beans;


public class MsgSdkAbility {
    private long hm_sys_config_channelType_ability;
    public long getHm_sys_config_channelType_ability() { return hm_sys_config_channelType_ability; }
    public void setHm_sys_config_channelType_ability(long time) { this.hm_sys_config_channelType_ability = time; }

    @Override
    public String toString() {
        return "MsgSdkAbility{hm_sys_config_channelType_ability=" + hm_sys_config_channelType_ability + "}";
    }
}
