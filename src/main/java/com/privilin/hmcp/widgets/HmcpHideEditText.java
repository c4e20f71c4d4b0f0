/*
 * An EditText that gives the input method an HmcpInputConnection wrapping the platform connection,
 * and passes hardware key presses to an outside OnHmKeyListener before EditText's own handling.
 * The keyboard listener held in mListener is passed in when a connection is created, so a listener
 * set later reaches only connections created after that. release() clears the listener from the
 * current connection.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.HmcpInputConnection;

public class HmcpHideEditText extends EditText {

    private HmIMEManager.HmKeyBoardListener mListener;
    private OnHmKeyListener onHmKeyListener;
    private HmcpInputConnection hmcpInputConnection;


    public HmcpHideEditText(Context context) {
        this(context, null);
    }


    public HmcpHideEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HmcpHideEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        CountlyUtil.recordEvent("12702", "onCreateInputConnection：show");
        // The input method can ask for a connection more than once; the previous one has its
        // keyboard listener cleared first so the replaced connection no longer holds it.
        if (null != hmcpInputConnection) {
            hmcpInputConnection.clearHmKeyBoardListener();
        }
        hmcpInputConnection = new HmcpInputConnection(super.onCreateInputConnection(outAttrs),
                    false, mListener, HmIMEManager.getInstance().getCurrentActivity());
        return hmcpInputConnection;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("键盘输入KeyDown", "onKeyDown:" + keyCode);
        // The listener's return value is ignored and the result comes from EditText's own
        // handling; setOnHmKeyListener has to be called before any key reaches this view.
        onHmKeyListener.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("键盘输入KeyUp", "onKeyUp:" + keyCode);
        onHmKeyListener.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears the keyboard listener from the current connection but keeps the connection reference,
     * so a later onCreateInputConnection clears it again before replacing it.
     */
    public void release() {
        if (null != hmcpInputConnection) {
            hmcpInputConnection.clearHmKeyBoardListener();
        }
    }

    public void setKeyBoardListener(final HmIMEManager.HmKeyBoardListener listener) {
        this.mListener = listener;
    }

    public void setOnHmKeyListener(OnHmKeyListener onKeyListener) {
        this.onHmKeyListener = onKeyListener;
    }

    public interface OnHmKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);

    }
}
