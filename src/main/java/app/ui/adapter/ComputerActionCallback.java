/*
 * Bundles a user cloud computer, its row's view holder and the owning UserComputerAdapter into a
 * ResolutionAdapter selection listener.
 */
package app.ui.adapter;

import com.privilin.cloudpc.android.network.entity.UserCloudComputer;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ComputerActionCallback implements ResolutionAdapter.ResolutionSelectListener {
    public final UserCloudComputer computer;
    public final BaseViewHolder holder;
    public final UserComputerAdapter adapter;

    public ComputerActionCallback(UserCloudComputer computer, BaseViewHolder holder, UserComputerAdapter adapter) {
        this.computer = computer;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Receives the chosen option's name, value, id and list position. The body does no work, so a
     * selection through this callback changes neither the computer nor the row.
     */
    public final void onResolutionSelect(String name, String value, long id, int position) {
    }
}
