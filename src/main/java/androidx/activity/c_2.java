/*
 * Turns a target object and a kind code into a no-argument callback. With kind 0 the target is
 * treated as a ComponentActivity. With any other kind it is treated as a QueueDialog, which is
 * dismissed before its dismiss listener, if set, is run.
 */
package androidx.activity;

import callback.NoArgCallback;

import com.privilin.cloudpc.android.dialog.BaseDialog;
import com.privilin.cloudpc.android.dialog.QueueDialog;

public final class c_2 implements NoArgCallback {

    public final Object b;

    public final int a;

    /**
     * The target must have the type that the kind expects, or invoke throws ClassCastException.
     */
    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public Object invoke() {
        Object o = null;
        switch (this.a) {
            // Returns the activity's saved result-registry state; every other kind returns null.
            case 0:
                android.os.Bundle outState = new android.os.Bundle();
                ((ComponentActivity) this.b).getActivityResultRegistry().onSaveInstanceState(outState);
                o = outState;
                break;
            default:
                int none = QueueDialog.NONE;
                QueueDialog queueDialog = (QueueDialog) this.b;
                // The listener is called only after dismiss() returns, and a null listener is
                // skipped.
                queueDialog.dismiss();
                BaseDialog.DismissListener dismissListener = queueDialog.callback;
                if (dismissListener != null) {
                    dismissListener.run();
                }
                break;
        }
        return o;
    }
}
