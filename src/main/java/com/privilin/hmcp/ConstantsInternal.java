package com.privilin.hmcp;

/**
 * Settings the SDK keeps to itself.
 */
public class ConstantsInternal {
    /** Logs every hm_sys_config_notify message in full when set. */
    public static boolean IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE = false;
}
