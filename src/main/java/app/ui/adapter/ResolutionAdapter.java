/*
 * A ListView adapter that shows one row per resolution option name, and draws the row at
 * selectedIndex with the selected background colour. Rows reuse their view through a holder stored
 * as its tag. Each row's container gets a ResolutionClickListener built from this adapter and the
 * row position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.ResolutionList;

import java.util.List;

public final class ResolutionAdapter extends BaseAdapter {
    public final Context context;
    public ResolutionSelectListener listener;
    public final List<ResolutionList> resolutions;
    /**
     * Set by the constructor and compared with each position in getView, so colours change only
     * after the owner updates it and notifies.
     */
    public int selectedIndex = 0;

    public interface ResolutionSelectListener {
    }

    public static final class ResolutionViewHolder {
        public final View container;
        public final TextView nameText;

        public ResolutionViewHolder(View itemView) {
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.container = itemView.findViewById(R.id.ll_container);
        }
    }

    public ResolutionAdapter(List<ResolutionList> resolutions, int selectedIndex, Activity activity) {
        this.context = activity;
        this.resolutions = resolutions;
        this.selectedIndex = selectedIndex;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.resolutions.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        // Returns the boxed position, not the ResolutionList, so getItem(3) yields 3.
        return Integer.valueOf(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ResolutionAdapter.ResolutionViewHolder holder;
        // A null convertView means a fresh row, so it is inflated and its holder stored as the
        // tag; otherwise the holder saved at the earlier inflate is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_resolution, parent, false);
            holder = new ResolutionAdapter.ResolutionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResolutionAdapter.ResolutionViewHolder)convertView.getTag();
        }

        int colorRes;
        if (this.selectedIndex == position) {
            colorRes = R.color.resolution_selected_bg;
        } else {
            colorRes = R.color.resolution_normal_bg;
        }

        // The colour is resolved on each call from either the selected or the normal resource.
        int color = this.context.getResources().getColor(colorRes);
        holder.container.setBackgroundColor(color);
        ResolutionList resolution = (ResolutionList)this.resolutions.get(position);
        holder.nameText.setText(resolution.getName());
        holder.container.setOnClickListener(new ResolutionClickListener(this, position));
        return convertView;
    }
}
