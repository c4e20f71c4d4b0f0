/*
 * Routes a click by kind. Kind 0 treats the three objects as a ComputerGroupAdapter, a
 * CloudComputer and that adapter's group view holder, and forwards an Enter request. Any other
 * kind passes them to MenuPopUtils.onQualityItemClick as the popup, its menu listener and a
 * Resolution, together with the clicked view. The object types must match the kind, or the casts
 * throw ClassCastException.
 */
package app.ui.adapter;

import android.view.View;

import com.privilin.cloudpc.android.network.entity.CloudComputer;
import com.privilin.cloudpc.android.network.entity.Resolution;
import com.privilin.cloudpc.android.widget.MenuClickListener;
import com.privilin.cloudpc.android.widget.MenuPopUtils;

public final class DispatchClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchClickListener(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void onClick(View view) {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                enterComputer((ComputerGroupAdapter) first, (CloudComputer) second, (ComputerGroupAdapter.ComputerGroupViewHolder) third);
                break;
            default:
                MenuPopUtils.onQualityItemClick((MenuPopUtils) first, (MenuClickListener) second, (Resolution) third, view);
        }

    }

    // Enter
    private static void enterComputer(ComputerGroupAdapter adapter, CloudComputer computer, ComputerGroupAdapter.ComputerGroupViewHolder computerGroupViewHolder) {
        // Does nothing when no listener is set. Otherwise it passes index 0, the computer and the
        // holder's selectedResolution, which is null when the computer had no resolution options
        // at bind time.
        if (adapter.listener != null) {
            ComputerCardAdapter.ComputerActionListener cListener = adapter.listener;
            cListener.onEnterComputerClick(0,computer,computerGroupViewHolder.selectedResolution);
        }
    }


}
