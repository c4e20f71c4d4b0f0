package com.privilin.hmcp;


public class ConstantsInternal {
    public static boolean IS_HM_SYS_CONFIG_NOTIFY_DEBUG_MODE;
}
