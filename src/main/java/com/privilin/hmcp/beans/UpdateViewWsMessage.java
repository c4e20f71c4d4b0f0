package com.privilin.hmcp.beans;

/**
 * A view update for the instance (data: the update JSON).
 */
public class UpdateViewWsMessage extends BaseWsMessage<String> {
}
