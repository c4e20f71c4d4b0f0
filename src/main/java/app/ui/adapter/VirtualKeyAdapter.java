/*
 * Binds a list of VirtualKeyConfig entries into rows for an AdapterView, showing each key's icon
 * and name and highlighting the row at selectedPosition. getView reuses convert views through a
 * KeyViewHolder kept in the view tag, loads the icon with Glide, and attaches click handlers to
 * the row frame and its action button. Only the row matching selectedPosition shows the action
 * button and a highlighted background; every other row stays transparent with the button gone.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privilin.cloudpc.android.HmApp;
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig;
import com.privilin.cloudpc.android.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VirtualKeyAdapter extends BaseAdapter {
    public final Context context;
    public Function1<Integer, Unit> actionListener;
    public final List<VirtualKeyConfig> keys;
    public Function1<VirtualKeyConfig, Unit> selectionListener;
    /**
     * Index of the highlighted row, the first row by default; getView reads it on every bind, so a
     * change only shows once the list redraws.
     */
    public int selectedPosition = 0;

    public interface KeyActionListener {
    }

    public interface KeySelectionListener {
    }

    public VirtualKeyAdapter(Context context, List<VirtualKeyConfig> list) {
        this.context = context;
        this.keys = list;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.keys.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        KeyViewHolder keyViewHolder;
        // A fresh row is inflated and its holder stored in the tag, while a recycled row takes its
        // holder back from that tag, so the tag must always hold a KeyViewHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_virtual_key, viewGroup, false);
            keyViewHolder = new KeyViewHolder(view);
            view.setTag(keyViewHolder);
        } else {
            keyViewHolder = (KeyViewHolder) view.getTag();
        }
        VirtualKeyConfig virtualKeyConfig = this.keys.get(i);
        // Glide is started from the application instance rather than from the row's context.
        Glide.with(HmApp.instance).load(virtualKeyConfig.getIcon()).into(keyViewHolder.iconView);
        keyViewHolder.nameView.setText(virtualKeyConfig.getName());
        // Both click targets get new handlers on every bind, so a recycled row never keeps the
        // handler of the key it showed before; only the frame handler also receives the row index.
        keyViewHolder.actionButton.setOnClickListener(new ActionClickListener(this, virtualKeyConfig, 2));
        keyViewHolder.frameView.setOnClickListener(new ActionClickHandler(i, this, virtualKeyConfig, 1));
        // the selected item gets a background shaped for its position in the row
        keyViewHolder.frameView.setBackgroundResource(i != this.selectedPosition ? R.color.privilin_hmcp_transparent : i == 0 ? R.drawable.rectangle_virtual_key_selected_first : i == getCount() - 1 ? R.drawable.rectangle_virtual_key_selected_last : R.drawable.rectangle_virtual_key_selected);
        // 8 and 0 are View.GONE and View.VISIBLE, so only the selected row shows its action
        // button. For the background set above: with five keys and selectedPosition 4, the row
        // gets the last-row shape; at 2 it gets the middle shape. With a single key selected at 0,
        // the first-row shape wins because index 0 is tested before the last index.
        keyViewHolder.actionButton.setVisibility(i != this.selectedPosition ? 8 : 0);
        return view;
    }

    /**
     * Caches the four child views of item_virtual_key so getView looks them up only once per
     * inflated row.
     */
    public final class KeyViewHolder {
        public final Button actionButton;
        public final ImageView iconView;
        public final TextView nameView;
        public final View frameView;

        public KeyViewHolder(View view) {
            this.nameView = view.findViewById(R.id.key_name);
            this.iconView = view.findViewById(R.id.key_icon);
            this.actionButton = view.findViewById(R.id.action_button);
            this.frameView = view.findViewById(R.id.iv_bg_temp);
        }
    }
}
