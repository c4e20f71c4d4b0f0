/*
 * Shows consumption records. Each row shows the start, end and duration of a session, or an empty
 * placeholder when all three are zero, plus the remaining coin balance and the coins spent as a
 * negative number. The owner fills the public records list and notifies the adapter, and rows are
 * read by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.veltefen.TimeFormatUtils;
import app.common.CoroutineUtils;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.ConsumeDetails;

import java.util.ArrayList;

public final class ConsumeRecordAdapter extends RecyclerView.Adapter<ConsumeRecordAdapter.ConsumeViewHolder> {
    public final Context context;
    /**
     * A final reference, so callers change its contents rather than replacing it, and must notify
     * the adapter afterwards.
     */
    @NonNull public final ArrayList<ConsumeDetails> records = new ArrayList<>();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return (long)position;
    }

    public ConsumeRecordAdapter(Context context) {
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_consume_record, parent, false);
        return new ConsumeViewHolder(v);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ConsumeViewHolder holder, int position) {
        ConsumeDetails item = this.records.get(position);
        long start = item.getStart();
        long end = item.getEnd();
        long duration = item.getConsumedMinutes();
        String text;
        // Only all three zero counts as no session; start 0, end 0 and duration 5 still show the
        // time rows.
        if (start == 0 && end == 0 && duration == 0) {
            // Visibility is set in both branches because holders are recycled; a row hidden for an
            // empty record would otherwise stay hidden on the next bind.
            holder.startRow.setVisibility(View.GONE);
            holder.endRow.setVisibility(View.GONE);
            holder.durationRow.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.startRow.setVisibility(View.VISIBLE);
            holder.endRow.setVisibility(View.VISIBLE);
            holder.durationRow.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            text = CoroutineUtils.formatTime(start);
            holder.startText.setText(text);
            text = CoroutineUtils.formatTime(end);
            holder.endText.setText(text);
            // Minutes become seconds before formatting, so 90 minutes is passed as 5400.
            text = TimeFormatUtils.formatRemaining(duration * 60L);
            holder.durationText.setText(text);
        }

        text = String.valueOf(item.getRemainCoin());
        holder.remainText.setText(text);
        // The coins spent are shown negated, so 30 becomes "-30". This is set outside the branch,
        // so it shows even for empty records.
        text = String.valueOf(0 - item.getCoins());
        holder.coinsText.setText(text);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.records.size();
    }

    public final class ConsumeViewHolder extends RecyclerView.ViewHolder {
        public final View emptyView;
        public final View endRow;
        public final TextView endText;
        public final View durationRow;
        public final TextView durationText;
        public final TextView remainText;
        public final TextView coinsText;
        public final View startRow;
        public final TextView startText;

        public ConsumeViewHolder(View view) {
            super(view);
            startText = view.findViewById(R.id.tv_start_time);
            endText = view.findViewById(R.id.tv_end_time);
            durationText = view.findViewById(R.id.tv_duration);
            remainText = view.findViewById(R.id.tv_remain);
            coinsText = view.findViewById(R.id.tv_coin_tips);
            endRow = view.findViewById(R.id.ll_end_row);
            durationRow = view.findViewById(R.id.ll_duration_row);
            emptyView = view.findViewById(R.id.ll_empty);
            startRow = view.findViewById(R.id.ll_start_row);
        }
    }
}
