/*
 * Renders each group of cloud computers as one card. The group's first computer gets a full panel:
 * its current time-based rule, a horizontal resolution picker, and buttons chosen by status. The
 * remaining computers go to a nested two-column grid backed by ComputerCardAdapter. The resolution
 * picked for a row is kept on that row's holder as selectedResolution, and DispatchClickListener
 * reads it when Enter is tapped. The listener field is copied into each nested card adapter at
 * bind time, but row and Enter taps read it at click time.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.CloudComputer;
import com.privilin.cloudpc.android.network.entity.CloudComputerGroup;
import com.privilin.cloudpc.android.network.entity.Resolution;
import com.privilin.cloudpc.android.network.entity.ResolutionList;
import com.privilin.cloudpc.android.network.entity.Rule;

import app.ui.listener.IndexedCallback;
import util.DensityUtils;
import util.ResourceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ComputerGroupAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Each group needs at least one computer in getDetails(), because binding reads element 0
     * without a check.
     */
    public final List<CloudComputerGroup> groups;
    /**
     * Receives Enter and video actions. Nested card adapters only get the listener if it was set
     * before their row was bound.
     */
    public ComputerCardAdapter.ComputerActionListener listener;
    /**
     * Ids are plain positions, so an item's id changes when items are inserted or removed above
     * it.
     */
    public final long getItemId(int position) {
        return position;
    }



    /**
     * Caches the card's views plus per-row state that survives rebinds. This state is the rules,
     * the resolution layout manager and adapter, and the chosen resolution, so the nested
     * resolution list is built once per holder.
     */
    public  final class ComputerGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView titleView;
        public final RecyclerView ruleList;
        public final TextView computerNameView;
        public final ImageView fpsIcon;
        public final TextView resolutionText;
        public final RecyclerView resolutionList;
        public final TextView ruleNumView;
        public final Button startButton;
        public final Button maintenanceButton;
        public final Button stopButton;
        public final Button enterButton;
        public List<Rule> rules;
        public LinearLayoutManager layoutManager;
        public ResolutionOptionAdapter resolutionAdapter;
        /**
         * The resolution that Enter sends. It is reset to null on every bind, then set to a
         * default when the computer has resolution options.
         */
        public ResolutionList selectedResolution;

        public ComputerGroupViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.titleView = itemView.findViewById(R.id.tv_group_title);
            this.ruleList = itemView.findViewById(R.id.rv_list);
            this.computerNameView = itemView.findViewById(R.id.tv_computer_name);
            this.fpsIcon = itemView.findViewById(R.id.iv_fps);
            this.resolutionText = itemView.findViewById(R.id.tv_resolution_text);
            this.resolutionList = itemView.findViewById(R.id.rv_resolution_list);
            this.ruleNumView = itemView.findViewById(R.id.tv_rule);
            this.startButton = itemView.findViewById(R.id.btn_start);
            this.maintenanceButton = itemView.findViewById(R.id.btn_maintenance);
            this.stopButton = itemView.findViewById(R.id.btn_stop);
            this.enterButton = itemView.findViewById(R.id.btn_enter);
        }
    }
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_computer_group, parent, false);
        final RecyclerView.ViewHolder holder = new ComputerGroupViewHolder(view);
        return (RecyclerView.ViewHolder) holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Only the first computer of the group fills the header panel; the rest appear in the
        // nested grid.
        final CloudComputerGroup group = (CloudComputerGroup) this.groups.get(position);
        final ComputerGroupViewHolder holder = (ComputerGroupViewHolder) viewHolder;
        final CloudComputer computer = (CloudComputer) group.getDetails().get(0);
        holder.computerNameView.setText(computer.getName());
        holder.rules = computer.getRuleRespList();
        List<ResolutionList> resolution = null;
        // getCurrentRule is only reached with a non-empty rule list, since it falls back to
        // element 0.
        if (holder.rules != null && holder.rules.size() > 0) {
            holder.ruleNumView.setText(String.valueOf(this.getCurrentRule(computer).getNum()));
        } else {
            holder.ruleNumView.setText("");
        }

        int selectedIndex;
        // Reset the resolution UI first so a recycled holder shows the placeholder text, no badge
        // and no list when this computer has no options.
        holder.selectedResolution = null;
        holder.resolutionText.setText(this.context.getString(R.string.cn_current_resolution, this.context.getString(R.string.cn_please_select)));
        holder.fpsIcon.setVisibility(View.INVISIBLE);
        holder.resolutionList.setAdapter(null);
        if (computer.getList() != null){
            if (computer.getList().size() > 0) {
                resolution = computer.getList();
                if (resolution != null && resolution.size() > 0) {
                    // Prefers the option whose name equals the cn_512_px string. For example,
                    // options [A, 512px, C] stop the loop at index 1 with that option selected.
                    for (selectedIndex = 0; selectedIndex < resolution.size(); ++selectedIndex) {
                        ResolutionList resolutionList = (ResolutionList) resolution.get(selectedIndex);
                        Context context = this.context;
                        if (TextUtils.equals(context.getString(R.string.cn_512_px), resolutionList.getName())) {
                            holder.selectedResolution = resolutionList;
                            break;
                        }
                    }
                    // When no name matches, the loop ends with selectedIndex equal to the size, so
                    // it is pulled back to 0.
                    if (selectedIndex >= resolution.size()) {
                        selectedIndex = 0;
                    }

                    // With no match, the first option becomes the default.
                    if (holder.selectedResolution == null) {
                        holder.selectedResolution = (ResolutionList) resolution.get(0);
                        selectedIndex = 0;
                    }

                    // Only the first Resolution inside the selected option drives the label and
                    // the fps badge, so that inner list must not be empty. An empty bandwidth
                    // shows the please-select text instead.
                    String bandwidth = ((Resolution) holder.selectedResolution.getList().get(0)).getBandwidth();
                    TextView resolutionTextView = holder.resolutionText;
                    if (ResourceUtils.isEmpty(bandwidth)) {
                        bandwidth = this.context.getString(R.string.cn_please_select);
                    }

                    resolutionTextView.setText(this.context.getString(R.string.cn_current_resolution, bandwidth));
                    // The badge shows for 120 fps or more: 120 shows it, 90 hides it.
                    if (((Resolution) holder.selectedResolution.getList().get(0)).getFps() >= 120L) {
                        holder.fpsIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.fpsIcon.setVisibility(View.INVISIBLE);
                    }

                    // The horizontal layout manager and spacing decoration are made once per
                    // holder. The decoration count check keeps spacing from stacking on rebinds.
                    if (holder.layoutManager == null) {
                        holder.layoutManager = new LinearLayoutManager(this.context, 0, false);
                        holder.resolutionList.setLayoutManager(holder.layoutManager);
                        if (holder.resolutionList.getItemDecorationCount() < 1) {
                            holder.resolutionList.addItemDecoration(new GridSpacingItemDecoration());
                        }
                    }

                    // The holder's option adapter is reused across binds, with this computer's
                    // options swapped in.
                    if (holder.resolutionAdapter == null) {
                        ResolutionOptionAdapter optionAdapter = new ResolutionOptionAdapter(this.context, resolution);
                        holder.resolutionAdapter = optionAdapter;
                        (holder.resolutionAdapter).layoutRes = R.layout.item_only_text;
                    } else {
                        (holder.resolutionAdapter).options = resolution;
                        (holder.resolutionAdapter).notifyDataSetChanged();
                    }

                    (holder.resolutionAdapter).selectedPosition = selectedIndex;
                    (holder.resolutionAdapter).notifyDataSetChanged();
                    // Resolution taps in this row go to an IndexedCallback built with this
                    // adapter, this holder and code 5.
                    holder.resolutionAdapter.listener = new IndexedCallback(this, holder, 5);
                    // The adapter is attached again on every bind because the reset step above
                    // detached it.
                    holder.resolutionList.setAdapter(holder.resolutionAdapter);
                    (holder.resolutionAdapter).notifyDataSetChanged();
                }
            }
        }


        // Status is compared case-insensitively and must not be null. "working" shows Stop and
        // Enter when this user runs it, otherwise Start. "maintenance" shows only the maintenance
        // button. Any other status shows Start.
        String status = computer.getStatus().toLowerCase();
        if (TextUtils.equals(status, "working")) {
            if (computer.isRunningByMe()) {
                holder.startButton.setVisibility(View.GONE);
                holder.maintenanceButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.VISIBLE);
                holder.enterButton.setVisibility(View.VISIBLE);
            } else {
                holder.startButton.setVisibility(View.VISIBLE);
                holder.maintenanceButton.setVisibility(View.GONE);
                holder.stopButton.setVisibility(View.GONE);
                holder.enterButton.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(status, "maintenance")) {
            holder.startButton.setVisibility(View.GONE);
            holder.maintenanceButton.setVisibility(View.VISIBLE);
            holder.stopButton.setVisibility(View.GONE);
            holder.enterButton.setVisibility(View.GONE);
        } else {
            holder.startButton.setVisibility(View.VISIBLE);
            holder.maintenanceButton.setVisibility(View.GONE);
            holder.stopButton.setVisibility(View.GONE);
            holder.enterButton.setVisibility(View.GONE);
        }

        // Click handlers are rebuilt on each bind so they capture this row's computer and holder,
        // not those of an earlier item.
        holder.startButton.setOnClickListener(new ActionClickListener2(this, computer,holder,0 ));
        holder.stopButton.setOnClickListener(new PopupClickListener(this, computer,holder,0));
        holder.enterButton.setOnClickListener(new DispatchClickListener(this,0, computer, holder));
        // A tap on the row opens the first computer's video preview, when it has one.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onOpenVideo(computer);
        });
        // The details are copied before dropping the first computer, so the group's own list is
        // left whole. For example, [A, B, C] gives the grid [B, C].
        ArrayList computers = new ArrayList<>();
        computers.addAll(group.getDetails());
        computers.remove(0);
        ComputerCardAdapter adapter = new ComputerCardAdapter(this.context, computers);
        holder.titleView.setText(group.getTitle());
        holder.nameView.setText(group.getName());
        holder.ruleList.setAdapter(adapter);
        // A new card adapter and two-column layout manager are created on every bind. The 10dp
        // spacing decoration is added only once.
        holder.ruleList.setLayoutManager(new GridLayoutManager(this.context, 2));
        if (holder.ruleList.getItemDecorationCount() < 1) {
            holder.ruleList.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dp2px(10.0F)));
        }

        if (this.listener != null) {
            adapter.listener = this.listener;
        }

        adapter.notifyDataSetChanged();
    }

    public final int getItemCount() {
        return groups.size();
    }

    /**
     * Returns the rule whose [start, end) window holds the current hour of day
     * (Calendar.HOUR_OF_DAY, 0 to 23). At 14:30 a 12–18 rule matches but an 8–14 rule does not.
     * Windows that wrap past midnight never match. With no match the first rule is returned, so
     * the list must be non-empty.
     */
    public final Rule getCurrentRule(CloudComputer cloudComputer) {
        List<Rule> rules = cloudComputer.getRuleRespList();
        long hour = Calendar.getInstance().get(11);

        for (Rule rule : rules) {
            if (rule.getStart() <= hour && rule.getEnd() > hour) {
                return rule;
            }
        }

        return (Rule) rules.get(0);
    }

    public ComputerGroupAdapter(Context context, List<CloudComputerGroup> cloudComputerGroupList) {
        this.context = context;
        this.groups = cloudComputerGroupList;
    }


}
