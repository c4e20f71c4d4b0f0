/*
 * Extends the base video view contract with one call that hides the keyboard.
 */
package com.privilin.hmcp;

import com.privilin.hmcp.widgets.IBaseHmcpVideoView;

public interface IHmcpVideoView extends IBaseHmcpVideoView {

    void hideKeyboard();
}
