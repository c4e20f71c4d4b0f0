package com.privilin.hmcp.beans;

/**
 * Clipboard content sent to or received from the instance.
 */
public class ClipBoardWsMessage extends BaseWsMessage<ClipBoardData> {
    @Override
    public boolean dataIsValid() {
        return ClipBoardData.isDataValid(data);
    }
}
