/*
 * Forwards a tap to the adapter's action listener as an enter action. ComputerCardAdapter makes
 * one for its checkoutButton field on every bind. Position, computer and holder are fixed when it
 * is made, while the resolution is read from the holder only at tap time.
 */
package app.ui.adapter;

import android.view.View;

import com.privilin.cloudpc.android.network.entity.CloudComputer;
import com.privilin.cloudpc.android.network.entity.ResolutionList;

public final class EnterComputerClickListener implements View.OnClickListener {
    public EnterComputerClickListener(ComputerCardAdapter adapter, int position, CloudComputer computer, ComputerCardAdapter.ComputerViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.computer = computer;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so while none is set the tap does nothing.
        ComputerCardAdapter.ComputerActionListener listener = adapter.listener;
        if (listener != null) {
            ResolutionList resolution = this.holder.selectedResolution;
            listener.onEnterComputerClick(this.position, this.computer, resolution);
        }
    }

    public final ComputerCardAdapter adapter;
    public final int position;
    public final CloudComputer computer;
    public final ComputerCardAdapter.ComputerViewHolder holder;
}
