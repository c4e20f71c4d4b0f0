/*
 * Shows navigation entries as icon-and-label tabs. The tab at selectedIndex gets the tab
 * background and the others get a transparent one. Each tab's container gets a
 * NavigationClickListener carrying its position and entry. selectedIndex starts at 0, and the
 * highlight only moves once rows are rebound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.NavigationInfo;

import java.util.ArrayList;
import java.util.List;

public final class NavigationAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<NavigationInfo> items;
    /**
     * Typed by an interface that declares no methods.
     */
    public NavigationListener listener;
    /**
     * Compared to each bound position; changing it needs a rebind such as notifyDataSetChanged to
     * repaint the tabs.
     */
    public int selectedIndex = 0;

    public NavigationAdapter(Context context, ArrayList list) {
        this.context = context;
        // The list is cast without a check, so it must hold only NavigationInfo entries.
        this.items = (List<NavigationInfo>) list;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_navigation, parent, false);
        final RecyclerView.ViewHolder holder = new NavigationViewHolder(view);
        return (RecyclerView.ViewHolder) holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final NavigationInfo info = (NavigationInfo) this.items.get(position);
        final NavigationViewHolder holder = (NavigationViewHolder) viewHolder;
        holder.label.setText(info.getName());
        holder.icon.setImageResource(info.getIconResId());
        // Exactly one position, the selected one, gets the tab background; an out-of-range index
        // leaves every tab transparent.
        holder.container.setBackgroundResource(position == this.selectedIndex ? R.drawable.bg_toolbar_tab : R.drawable.bg_toolbar_tab_transparent);
        // The listener is rebuilt on each bind so it carries this row's position and entry.
        holder.container.setOnClickListener(new NavigationClickListener(this, position, info));
    }

    public final class NavigationViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;
        public final ImageView icon;
        public final View container;

        public NavigationViewHolder(@NonNull View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.tv_label);
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.container = itemView.findViewById(R.id.fl_container);
        }
    }
    public interface NavigationListener {
    }

}
