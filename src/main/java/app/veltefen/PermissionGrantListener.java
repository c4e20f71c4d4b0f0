/*
 * Passes a permission grant to the host, with the splash activity as the context; denied and
 * ask-again results are ignored.
 */
package app.veltefen;

import android.content.Context;

import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.privilin.cloudpc.android.ui.SplashActivity;

import java.util.List;

public final class PermissionGrantListener implements IPermissionCallbackListener {

    public final PermissionHost host;

    public final Context context;

    /**
     * The activity is stored only as a Context and handed to the host on grant.
     */
    public PermissionGrantListener(PermissionHost host, SplashActivity activity) {
        this.host = host;
        this.context = activity;
    }

    @Override
    public void onGranted(String[] permissions) {
        host.onPermissionGranted(context);
    }

    @Override
    public void onDenied(List<String> permissions) {
    }

    @Override
    public void onAskAgain(List<String> permissions) {
    }
}
