/*
 * Owns one hidden HmcpHideEditText and one listener, and translates between the instance's IME
 * orders and the device keyboard. Call init first: until it creates the edit text, bind,
 * requestFocus, clearText and every key path do nothing. bind then puts the edit text into the
 * video view so it can take focus. handleImeOrder and changeState open and close the keyboard
 * through requestFocus and hideSoftInput, while the text watcher and key listeners turn edits into
 * listener calls. release undoes this and clears the listener and keyboard listener.
 */
package com.privilin.hmcp.model;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.privilin.hmcp.beans.IMEListMessage;
import com.privilin.hmcp.beans.IMESwitchMessage;
import com.privilin.hmcp.listeners.LocalKeyboardModelListener;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.KeyMapUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.AbsIjkVideoView;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.beans.GamePlatformType;

/**
 * The local keyboard of an Android instance: when the instance's holder IME asks for text
 * ("IME:StartIM…" on the input socket), a hidden edit text in the video view takes the focus and
 * opens the device's soft keyboard. Typed text goes to the instance as "textIM:<text>", deletions
 * and Enter as key events; "IME:StopIM" or a hide closes it.
 */
public class LocalKeyboardModel {
    private static final String TAG = "LocalKeyboardModel";
    /**
     * Context the current edit text was built with; init compares against it to decide whether to
     * build a new one.
     */
    private Context context;
    /**
     * When set, preferred over context for getting the InputMethodManager.
     */
    private Activity attachContext;
    private LocalKeyboardModelListener listener;
    private HmcpHideEditText editText;
    /**
     * Kept here so init can give it to a newly built edit text.
     */
    private HmIMEManager.HmKeyBoardListener keyBoardListener;
    /**
     * Digit filter, remembered so a later init can apply it to a new edit text.
     */
    private String digits;
    /**
     * 1 while the keyboard is open for the instance, otherwise 0.
     */
    private int state;
    /**
     * True only while clearText is running.
     */
    private boolean clearing;

    public void bind(AbsIjkVideoView absIjkVideoView) {
        // Nothing happens before init, without a view, or when already attached to this view, so
        // repeated calls change nothing.
        if (editText == null || absIjkVideoView == null || editText.getParent() == absIjkVideoView) {
            return;
        }
        // A view can have only one parent, so the edit text is taken out of any earlier parent
        // before it is added here.
        if (editText.getParent() instanceof ViewGroup) {
            ((ViewGroup) editText.getParent()).removeView(editText);
        }
        // At 1x1 pixels the field is practically invisible, yet it can still take focus and
        // receive IME input.
        absIjkVideoView.addView(editText, new FrameLayout.LayoutParams(1, 1));
    }

    /** 1 while the keyboard is open for the instance; 0 closes it. */
    public void changeState(int value) {
        state = value;
        // Only 0 hides the keyboard; any other value is only recorded and does not show anything.
        if (value == 0) {
            hideSoftInput();
        }
    }

    /** Empties the edit text without sending the deletion to the instance. */
    public void clearText() {
        if (editText != null) {
            // With clearing set, onTextChanged returns early, so the removed characters are not
            // sent to the instance as deletes.
            clearing = true;
            editText.setText("");
            clearing = false;
        }
    }

    public void handleImeOrder(String str) {
        if (str == null) {
            return;
        }
        // The state becomes 1 before focusing, so isShowInput is already true when the listener
        // gets onCallbackLocalKeyboardShow; a string with neither prefix is ignored.
        if (str.startsWith("IME:StartIM")) {
            state = 1;
            requestFocus();
            if (listener != null) {
                listener.onCallbackLocalKeyboardShow();
            }
        } else if (str.startsWith("IME:StopIM")) {
            // Closing goes through changeState(0), which hides the soft keyboard and drops focus;
            // then the listener is told.
            hideInput();
            if (listener != null) {
                listener.onInputHide();
            }
        }
    }

    /**
     * Same as changeState(0); unlike StopIM it does not call onInputHide.
     */
    public void hideInput() {
        changeState(0);
    }

    /** Makes the hidden edit text; returns why it could not, null when the keyboard is ready. */
    public String init(Context context, LocalKeyboardModelListener localKeyboardModelListener) {
        // The listener is stored before any check, so a repeated call, or one that fails on a null
        // context, still replaces it.
        this.listener = localKeyboardModelListener;
        if (context == null) {
            return "context is null";
        }
        // Same context and an existing edit text: it is kept as is, with its text, and only the
        // listener changes.
        if (editText != null && this.context == context) {
            return null;
        }
        this.context = context;
        // A different context gets a fresh edit text, and bind must then attach it to the view.
        editText = new HmcpHideEditText(context);
        editText.setBackground(null);
        // IME_ACTION_SEND gives the keyboard a send action, handled below as Enter;
        // IME_FLAG_NO_EXTRACT_UI keeps a landscape keyboard from opening a full-screen editor.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setKeyBoardListener(keyBoardListener);
        // Applies a digit filter that was set before this edit text existed.
        setDigits(digits);
        editText.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // a delete with nothing left to delete here still deletes on the instance
                if (keyCode == KeyEvent.KEYCODE_DEL && editText.length() == 0) {
                    sendKey("keyDown", keyCode);
                }
                // Returning false lets the edit text go on handling the key as usual.
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                // Key up mirrors key down, so the instance sees a whole press.
                if (keyCode == KeyEvent.KEYCODE_DEL && editText.length() == 0) {
                    sendKey("keyUp", keyCode);
                }
                return false;
            }
        });
        // Every editor action, whatever its actionId, becomes one Enter press (down, then up);
        // returning true stops the default action.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            sendKey("keyDown", KeyEvent.KEYCODE_ENTER);
            sendKey("keyUp", KeyEvent.KEYCODE_ENTER);
            return true;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while clearText runs, and with no listener there is nowhere to send.
                if (clearing || listener == null) {
                    return;
                }
                // Each replaced character becomes one delete press. Example: select "ab" and type
                // "x", giving before 2 and count 1: two DEL down/up pairs are sent, then
                // "textIM:x".
                for (int i = 0; i < before; i++) {
                    sendKey("keyDown", KeyEvent.KEYCODE_DEL);
                    sendKey("keyUp", KeyEvent.KEYCODE_DEL);
                }
                if (count > 0) {
                    // Only the inserted range from start to start+count is sent, not the whole
                    // buffer.
                    listener.onSendText("textIM:" + s.subSequence(start, start + count));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return null;
    }

    /**
     * True only after StartIM or changeState(1), until the next hide.
     */
    public boolean isShowInput() { return state == 1; }

    public void release() {
        // The keyboard is hidden first, while the edit text still exists to supply the window
        // token.
        hideInput();
        if (editText != null) {
            editText.release();
            if (editText.getParent() instanceof ViewGroup) {
                ((ViewGroup) editText.getParent()).removeView(editText);
            }
        }
        // attachContext and digits are not cleared, so a later init uses them again; until a new
        // listener is set, every send is dropped.
        editText = null;
        context = null;
        listener = null;
        keyBoardListener = null;
    }

    /**
     * Does nothing before init; unlike StartIM it leaves state unchanged.
     */
    public void requestFocus() {
        if (editText == null) {
            return;
        }
        // showSoftInput acts only on a focused view, so the field is made focusable, in touch mode
        // too, and focused first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            // SHOW_IMPLICIT asks without forcing, so the system may decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Set this before showing or hiding so the keyboard manager is taken from the Activity.
     */
    public void setAttachContext(Activity activity) { this.attachContext = activity; }

    public void setDigits(String str) {
        digits = str;
        // An empty or null value is only stored; it does not remove a filter that was set earlier.
        if (editText != null && !TextUtils.isEmpty(str)) {
            editText.setKeyListener(DigitsKeyListener.getInstance(str));
        }
    }

    public void setHmKeyBoardListener(GamePlatformType gamePlatformType, Object obj) {
        // Anything that is not an HmKeyBoardListener, null included, clears the stored listener.
        keyBoardListener = obj instanceof HmIMEManager.HmKeyBoardListener ? (HmIMEManager.HmKeyBoardListener) obj : null;
        // Applied at once when the edit text exists; otherwise init hands it over later.
        if (editText != null) {
            editText.setKeyBoardListener(keyBoardListener);
        }
    }

    /** The IME list of {"event":"ime_list","data":[…]} (data may also be a JSON text); null without data. */
    public IMEListMessage toIMEListBean(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        // data may be an array or a string that holds one; for example "data":"[\"a\",\"b\"]"
        // gives the list [a, b].
        JSONArray data = jSONObject.optJSONArray("data");
        try {
            if (data == null && jSONObject.has("data")) {
                data = new JSONArray(jSONObject.optString("data"));
            }
        } catch (JSONException e) {
            // Data that cannot be parsed is logged and leaves data null, so the method returns
            // null.
            LogUtils.e(TAG, "ime list data is not a list: " + jSONObject);
        }
        if (data == null) {
            return null;
        }
        IMEListMessage message = new IMEListMessage();
        for (int i = 0; i < data.length(); i++) {
            // Entries that are not strings are added as their text.
            message.list.add(data.optString(i));
        }
        return message;
    }

    public IMESwitchMessage toIMESwitchBean(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        IMESwitchMessage message = new IMESwitchMessage();
        // A missing event gives null, not an empty string.
        message.setEvent(jSONObject.optString("event", null));
        // code is read as text whatever its JSON type, and stays null when absent.
        message.setCode(jSONObject.has("code") ? jSONObject.optString("code") : null);
        // msg comes first and message is the fallback; with neither the message is null.
        message.message = jSONObject.optString("msg", jSONObject.optString("message", null));
        return message;
    }

    private void sendKey(String action, int androidKeyCode) {
        if (listener != null) {
            // The Android key code is converted by KeyMapUtil.androidKeyCode2PASSKey before it
            // reaches the listener.
            listener.onKeyboardEvent(action, KeyMapUtil.androidKeyCode2PASSKey(androidKeyCode));
        }
    }

    private void hideSoftInput() {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // With focus dropped, the next requestFocus must focus the field again before the keyboard
        // shows.
        editText.clearFocus();
    }

    private InputMethodManager inputMethodManager() {
        // The attached Activity comes first and init's context second; with neither, no manager is
        // returned and callers skip the keyboard call.
        Context c = attachContext != null ? attachContext : context;
        return c == null ? null : (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
