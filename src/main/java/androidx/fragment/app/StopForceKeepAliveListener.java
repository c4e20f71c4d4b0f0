package androidx.fragment.app;

import com.privilin.hmcp.listeners.OnForceKeepAliveListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

/**
 * A merged lambda of the SDK (target, argument, kind). Kind 4, the one used: the answer to an
 * AbsIjkVideoView's (target) request to stop the forced keep-alive, for its OnRequestAliveListener
 * (argument).
 */
public final class StopForceKeepAliveListener implements OnForceKeepAliveListener {
    public final Object target;
    public final Object argument;
    public final int kind;

    public StopForceKeepAliveListener(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void onKeepAlive(boolean success, String message) {
        AbsIjkVideoView.invokeRequestStopKeepAliveCallback((AbsIjkVideoView) target, (OnRequestAliveListener) argument, success, message);
    }
}
