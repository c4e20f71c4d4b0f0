package com.privilin.hmcp.beans;

/**
 * An intent for the instance (data: the intent JSON).
 */
public class IntentWsMessage extends BaseWsMessage<String> {
}
