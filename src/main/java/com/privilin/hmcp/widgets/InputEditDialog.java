/*
 * A text-input dialog that builds its window from a layout, wires an EditTextPreIme with the
 * caller's key and editor-action listeners, and hands trimmed non-empty text to an
 * OnTextSendListener when the confirm button is pressed. show() sets the window to show and resize
 * for the soft keyboard, and the keyboard is requested 50 ms after focus. Back, touching outside
 * and tapping the inner area all end in dismiss(), which also hides the keyboard.
 */
package com.privilin.hmcp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.hmcp.R;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.view.EditTextPreIme;

/**
 * 输入框
 */
public class InputEditDialog extends Dialog {
    private static final String TAG = "InputEditDialog";
    private Context mContext;
    private EditTextPreIme messageTextView;
    private Button confirmBtn;
    private OnTextSendListener mOnTextSendListener;
    private RelativeLayout rlDlg;
    /**
     * Both InputMethodManager handles come from the same system service. inputManager is used only
     * by showSoftKeyboard; this one serves hiding, the confirm handler and getInputMethodManager.
     */
    private InputMethodManager mInputMethodManager;
    protected InputMethodManager inputManager;

    /**
     * Receives keys before the input method does, so a Back press dismisses the dialog even while
     * the soft keyboard is up.
     */
    private EditTextPreIme.KeyEventPreImeListener mKeyEventPreImeListener = new EditTextPreIme.KeyEventPreImeListener() {
        @Override
        public void onEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                dismiss();
            }
        }
    };

    public InputEditDialog(Context context, final View.OnKeyListener listener, TextView.OnEditorActionListener editorActionListener, String tip) {
        super(context, R.style.privilin_hmcp_virtual_dialog);
        mContext = context;
        setContentView(R.layout.hm_dialog_input_edit);
        // Full width with the height of its content; the transparent background leaves only the
        // layout's own views visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        inputManager = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
        messageTextView = findViewById(R.id.et_input_message);
        messageTextView.setKeyEventListener(mKeyEventPreImeListener);
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        messageTextView.setHint(tip);
        confirmBtn = findViewById(R.id.confrim_btn);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(v -> {
            // Trimmed, so "  hi " is sent as "hi", and text made only of spaces counts as empty
            // and shows the toast instead.
            String content = messageTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                // setOnTextSendListener has to have been called before the button is pressed.
                mOnTextSendListener.onTextSend(content);
                mInputMethodManager.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                mInputMethodManager.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                messageTextView.setText("");
                dismiss();
            } else {
                Toast.makeText(mContext, ResourceManager.getString(R.string.privilin_hmcp_input_content_empty), Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so the field is also cleared when the empty-content toast is
            // shown.
            messageTextView.setText(null);
        });
        messageTextView.setOnEditorActionListener(editorActionListener);
        messageTextView.setSoftKeyListener(HmIMEManager.getInstance().getCurrentActivity(), listener);
        messageTextView.setHmKeyBoardListener(new HmIMEManager.HmKeyBoardListener() {
            @Override
            public boolean onKeyBoardShowHeight(int height) {
                return false;
            }

            @Override
            public boolean onKeyBoardHide() {
                LogUtils.e(TAG, "==onKeyBoardHide====");
                return false;
            }

            @Override
            public void onKeyBoardFlowMode() {

            }

            @Override
            public void onError() {

            }
        });
        rlDlg = findViewById(R.id.rl_outside_view);
        rlDlg.setOnClickListener(v -> {
            if (v.getId() != R.id.rl_inputdlg_view) {
                dismiss();
            }
        });
        LinearLayout linearLayout = findViewById(R.id.rl_inputdlg_view);
        // Together with the click handlers above and below, a touch outside, a tap on the inner
        // area and Back all close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        linearLayout.setOnClickListener(v -> {
            // 隐藏键盘
            mInputMethodManager.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);

            dismiss();
        });
    }

    private void showSoftKeyboard(final EditText et) {
        if (et == null) {
            return;
        }
        // Focus is requested first; the keyboard request is posted 50 ms later so it runs after
        // the focus change. The flags value 0x2 is passed to showSoftInput as it stands.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // 延时弹出键盘
        et.postDelayed(() -> {
            inputManager.showSoftInput(et, 0x2);
        }, 50);
    }

    @Override
    public void dismiss() {
        // Every close path ends here (cancel also leads to dismiss), so the keyboard is hidden
        // whatever closed the dialog.
        super.dismiss();
        mInputMethodManager.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
    }

    public InputMethodManager getInputMethodManager() {
        return mInputMethodManager;
    }

    public EditText getMessageEditText() {
        return messageTextView;
    }


    @Override
    public void show() {
        // The soft-input mode is set before super.show() so the window resizes for the keyboard
        // from its first layout. The delayed keyboard request runs after super.show() returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftKeyboard(messageTextView);
        super.show();
    }


    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
