/*
 * Shows resolution option names as chips, with the chip at selectedPosition given the selected
 * background. ComputerCardAdapter sets options, selectedPosition and listener directly and then
 * notifies. Each chip's tap goes to a ClickHandler made with this adapter, the position and the
 * option.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.ResolutionList;

import java.util.List;

public final class ResolutionOptionAdapter extends RecyclerView.Adapter<ResolutionOptionAdapter.OptionViewHolder> {
    
    public interface OptionSelectListener {
    }
    @NonNull
    public final Context context;
    @NonNull
    public List<ResolutionList> options;
    /**
     * Not changed in this class; the owner sets it and notifies.
     */
    public int selectedPosition = 0;
    public OptionSelectListener listener;
    /**
     * -1 means item_resolution_option; any other value is inflated as the row layout.
     */
    public int layoutRes = -1;

    public ResolutionOptionAdapter(@NonNull Context context, @NonNull List<ResolutionList> options) {
        this.context = context;
        this.options = options;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int customLayout = this.layoutRes;
        int layoutId;
        // layoutRes is read only when a holder is created, so changing it later affects new
        // holders but not rows already inflated.
        if (customLayout == -1) {
            layoutId = R.layout.item_resolution_option;
        } else {
            layoutId = customLayout;
        }

        View view = inflater.inflate(layoutId, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResolutionOptionAdapter.OptionViewHolder holder, int position) {
        ResolutionList option = (ResolutionList)this.options.get(position);
        holder.nameText.setText(option.getName());
        int backgroundRes;
        // Both branches set a background, so a recycled chip loses a stale highlight.
        if (position == this.selectedPosition) {
            backgroundRes = R.drawable.bg_resolution_selected;
        } else {
            backgroundRes = R.drawable.shape_2b2c2f;
        }

        holder.container.setBackgroundResource(backgroundRes);
        holder.container.setOnClickListener(new ClickHandler(this, position, option, 2));
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final View container;

        public OptionViewHolder(final View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.container = itemView.findViewById(R.id.ll_container);
        }
    }
}
