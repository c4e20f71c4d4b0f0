/*
 * Backs an AdapterView list of user accounts, one row per account, showing its account name and an
 * add icon. A tap on the name sends that account to ItemActionListener.onItemClick, and a tap on
 * the icon calls onAddClick. Rows reuse convertView and keep their views in an ItemViewHolder
 * stored as the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privilin.cloudpc.android.R;

import java.util.List;

import account.UserAccount;

public final class ItemListAdapter extends BaseAdapter {
    public final Context context;
    public List<UserAccount> items;
    /**
     * Must be set before any row is tapped, because both click handlers call it directly.
     */
    public ItemActionListener listener;

    public ItemListAdapter(Context context, List<UserAccount> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the account at that position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ItemViewHolder holder;

        // 重用视图和ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_web_list, parent,false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Click handlers are replaced on each call, so a reused row reports its current account
        // rather than the one it showed before.
        final UserAccount account = this.items.get(position);
        final String title = account.account;
        holder.titleView.setText(title);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ItemListAdapter.this.listener.onItemClick(account);
            }
        });
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ItemListAdapter.this.listener.onAddClick();
            }
        });
        return convertView;
    }

    public  interface ItemActionListener {
        void onItemClick(UserAccount item);

        void onAddClick();
    }

    /**
     * Holds the title and add icon looked up once per inflated row.
     */
    public static final class ItemViewHolder {
        public final TextView titleView;
        public final ImageView iconView;
        public ItemViewHolder(View view) {
            super();
            View rootView = view;

            TextView txt = rootView.findViewById(R.id.tv_title);

            TextView titleField = txt;
            this.titleView = titleField;
            ImageView imgView = rootView.findViewById(R.id.iv_add2cloud);

            ImageView iconField = imgView;
            this.iconView = iconField;

        }
    }
}
