/*
 * Binds a list of cloud computers to cards. Each bind shows the name, the number of the rule
 * active at the current hour, and a horizontal strip of resolution options with the auto-matching
 * option, or else the first, preselected. It also shows bandwidth and a boost icon taken from that
 * option's first resolution, and buttons chosen by status. The holder keeps the selected
 * resolution, plus a layout manager and option adapter made once and reused on later binds. Button
 * and card taps reach the ComputerActionListener through the three click-listener classes and a
 * lambda, each of which checks for a null listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.IndexedCallback;
import util.ResourceUtils;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.CloudComputer;
import com.privilin.cloudpc.android.network.entity.Resolution;
import com.privilin.cloudpc.android.network.entity.ResolutionList;
import com.privilin.cloudpc.android.network.entity.Rule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ComputerCardAdapter extends RecyclerView.Adapter<ComputerCardAdapter.ComputerViewHolder> {
    /**
     * Used for inflation and for every string lookup, including the auto-matching option name.
     */
    public final Context context;
    
    // 电脑操作按钮点击回调接口
    public static interface ComputerActionListener {
        void onStartComputerClick(int position, CloudComputer computer, ResolutionList resolution);
        void onEnterComputerClick(int position, CloudComputer computer, ResolutionList resolution);
        void onCheckoutClick(int position, CloudComputer computer, ResolutionList resolution);
        void onOpenVideo(CloudComputer computer);
    }

    /**
     * The constructor replaces this initial list with the caller's list, so later changes to that
     * list show after a notify.
     */
    public List<CloudComputer> computers = new java.util.ArrayList<>();
    /**
     * Optional; every tap path checks it for null, so taps do nothing until it is set.
     */
    public ComputerActionListener listener;


    /**
     * Besides cached views, it carries per-card state that survives recycling: the rules, the
     * selected resolution, and a layout manager and option adapter created on first bind.
     */
    public final class ComputerViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView bandwidthText;
        public final ImageView boostIcon;
        public final RecyclerView resolutionList;
        public final Button startButton;
        public final Button maintenanceView;
        public final Button enterButton;
        public final Button checkoutButton;
        public List<Rule> rules;

        public ResolutionOptionAdapter optionAdapter;
        public LinearLayoutManager layoutManager;
        /**
         * Set on each bind that has options, to the auto-matching option or else the first; the
         * click listeners read it at tap time.
         */
        public ResolutionList selectedResolution;
        public final TextView numText;

        public ComputerViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_computer_name);
            boostIcon = view.findViewById(R.id.iv_boost);
            bandwidthText = view.findViewById(R.id.tv_bandwidth);
            resolutionList = view.findViewById(R.id.rv_resolution);
            numText = view.findViewById(R.id.tv_num);
            startButton = view.findViewById(R.id.btn_start);
            maintenanceView = view.findViewById(R.id.btn_maintenance);
            enterButton = view.findViewById(R.id.btn_enter);
            checkoutButton = view.findViewById(R.id.btn_checkout);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public ComputerCardAdapter(Context context, ArrayList list) {
        this.context = context;
        this.computers = list;
    }

    @Override
    public ComputerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_computer, parent, false);
        return new ComputerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ComputerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CloudComputer item = computers.get(position);

        holder.nameText.setText(item.getName());
        
        holder.rules = item.getRuleRespList();
        // getActiveRule needs a non-null, non-empty rule list.
        if (holder.rules != null && holder.rules.size() > 0) {
            holder.numText.setText(String.valueOf(this.getActiveRule(item).getNum()));
        } else {
            holder.numText.setText("");
        }
        
        if (item.getList() != null && item.getList().size() > 0) {
            List<ResolutionList> resolutionList = item.getList();
            if (resolutionList != null && !resolutionList.isEmpty()) {
                // Index of the preselected option, later handed to the option adapter as its
                // highlight.
                int safeIndex = 0;
                holder.selectedResolution = null;
                // The first option whose name equals the localized auto-matching string wins; for
                // example, names A, auto, B give index 1. Without a match the first option is used
                // at index 0.
                for(int index = 0; index < resolutionList.size(); ++index) {
                    ResolutionList res = (ResolutionList)resolutionList.get(index);
                    String designer = this.context.getString(R.string.resolution_auto_matching);
                    if (designer.equals(res.getName())) {
                        holder.selectedResolution = res;
                        safeIndex = index;
                        break;
                    }
                }

                if (holder.selectedResolution == null) {
                    holder.selectedResolution = (ResolutionList)resolutionList.get(0);
                    safeIndex = 0;
                }

                // Needs the selected option's own resolution list to be non-empty. A value
                // ResourceUtils treats as empty falls back to the default bandwidth string before
                // it is formatted into the description.
                String bytes = ((Resolution)holder.selectedResolution.getList().get(0)).getBandwidth();
                String bandwidth = ResourceUtils.isEmpty(bytes) ? this.context.getString(R.string.menu_bandwidth_default) : bytes;
                String text = this.context.getString(R.string.menu_bandwidth_desc, bandwidth);
                holder.bandwidthText.setText(text);
                long fps = ((Resolution)holder.selectedResolution.getList().get(0)).getFps();
                ImageView bitLen = holder.boostIcon;
                // At 120 fps or more the boost icon shows, so 144 shows it and 60 hides it;
                // INVISIBLE keeps its space so the card layout does not shift.
                if (fps >= 120L) {
                    bitLen.setVisibility(View.VISIBLE);
                } else {
                    bitLen.setVisibility(View.INVISIBLE);
                }

                LinearLayoutManager static_len = holder.layoutManager;
                RecyclerView spanCount = holder.resolutionList;
                // Created once per holder, horizontal (orientation 0) and not reversed; the
                // decoration count check stops rebinds from stacking extra spacing.
                if (static_len == null) {
                    static_len = new LinearLayoutManager(this.context, 0, false);
                    holder.layoutManager = static_len;
                    spanCount.setLayoutManager(static_len);
                    int spacing = spanCount.getItemDecorationCount();
                    if (spacing < 1) {
                        spanCount.addItemDecoration(new GridSpacingItemDecoration());
                    }
                }

                ResolutionOptionAdapter optionAdapter = holder.optionAdapter;
                // The first bind creates the option adapter; later binds reuse it with the new
                // computer's options.
                if (optionAdapter == null) {
                    optionAdapter = new ResolutionOptionAdapter(this.context, resolutionList);
                    holder.optionAdapter = optionAdapter;
                } else {
                    optionAdapter.options = resolutionList;
                    optionAdapter.notifyDataSetChanged();
                }

                optionAdapter = holder.optionAdapter;
                // Reset on every bind so a recycled card highlights this computer's preselected
                // option, not one tapped on an earlier card.
                optionAdapter.selectedPosition = safeIndex;
                optionAdapter.notifyDataSetChanged();
                optionAdapter = holder.optionAdapter;
                // Replaced on each bind so it refers to the current holder.
                optionAdapter.listener = new IndexedCallback(this, holder, 6);
                // Set again on each bind; after the first bind it is the same adapter object.
                spanCount.setAdapter(holder.optionAdapter);
                holder.optionAdapter.notifyDataSetChanged();
            }
        }

        // Lower-casing makes the match ignore case, and a null status throws. Any status other than
        // "working" and "maintenance" offers only start.
        String status = item.getStatus().toLowerCase();
        boolean equalsAction = TextUtils.equals(status, "working");
        Button mMaintenanceView = holder.maintenanceView;
        Button mCheckoutButton = holder.checkoutButton;
        Button enterButton = holder.enterButton;
        Button startButton = holder.startButton;
        // Working with isRunningByMe true shows enter and checkout; working otherwise shows only
        // start; maintenance shows only the maintenance button.
        if (equalsAction) {
          if (item.isRunningByMe()) {
              startButton.setVisibility(View.GONE);
              mMaintenanceView.setVisibility(View.GONE);
              enterButton.setVisibility(View.VISIBLE);
              mCheckoutButton.setVisibility(View.VISIBLE);
          } else {
              startButton.setVisibility(View.VISIBLE);
              mMaintenanceView.setVisibility(View.GONE);
              enterButton.setVisibility(View.GONE);
              mCheckoutButton.setVisibility(View.GONE);
          }
        } else if (TextUtils.equals(status, "maintenance")) {
           startButton.setVisibility(View.GONE);
           mMaintenanceView.setVisibility(View.VISIBLE);
           enterButton.setVisibility(View.GONE);
           mCheckoutButton.setVisibility(View.GONE);
        } else {
           startButton.setVisibility(View.VISIBLE);
           mMaintenanceView.setVisibility(View.GONE);
           enterButton.setVisibility(View.GONE);
           mCheckoutButton.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind with the current position, computer and holder.
        // btn_enter is the shut-down button and btn_checkout the enter button (item_computer).
        startButton.setOnClickListener(new StartComputerClickListener(this, position, item, holder));
        enterButton.setOnClickListener(new CheckoutClickListener(this, position, item, holder));
        mCheckoutButton.setOnClickListener(new EnterComputerClickListener(this, position, item, holder));
        // A tap on the card opens its video preview (HomeFragment opens it only when there is one).
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onOpenVideo(item);
        });
    }

    /**
     * 获取当前时间段的有效规则
     * 遍历所有规则，找到当前小时在规则范围内的那条
     */
    public Rule getActiveRule(CloudComputer computer) {
        // Reads the list from the computer again, not from the holder's copy.
        List<Rule> rules = computer.getRuleRespList();
        Calendar cal = Calendar.getInstance();
        // An hour from 0 to 23 on the device clock, in its default time zone.
        long currentHour = cal.get(Calendar.HOUR_OF_DAY);
        
        // 遍历规则，找到当前小时在 [start, end) 范围内的规则
        for (Rule rule : rules) {
            // The first match wins: at hour 14, the rules [0,12) and [12,24) give the second.
            if (rule.getStart() <= currentHour && rule.getEnd() > currentHour) {
                return rule;
            }
        }
        
        // 如果找不到精确匹配，返回第一条规则
        return rules.get(0);
    }

    @Override
    public int getItemCount() {
        return computers.size();
    }

}
