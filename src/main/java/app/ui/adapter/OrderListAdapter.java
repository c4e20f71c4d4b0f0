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

import com.privilin.cloudpc.android.network.entity.OrderDetails;

import java.util.ArrayList;

/**
 * Shows one row per OrderDetails, read from orderItems. Callers fill that list and then notify the
 * adapter.
 */
public final class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    public final Context context;
    /**
     * The list reference is final, so callers change its contents in place rather than swapping in
     * a new list.
     */
    @NonNull
    public final ArrayList<OrderDetails> orderItems = new ArrayList<>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(2131558541, parent, false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        OrderDetails item = orderItems.get(position);

        holder.outerNumberText.setText(item.getOuterNumber());
        holder.orderNumberText.setText(item.getOrderNumber());

        String orderTimeStr = CoroutineUtils.formatTime(item.getOrderTime());
        holder.orderTimeText.setText(orderTimeStr);

        String paidTimeStr = CoroutineUtils.formatTime(item.getPaidTime());
        holder.paidTimeText.setText(paidTimeStr);

        holder.payMethodText.setText(item.getPayMethod(context));
        // String.valueOf is needed because setText(int) would read the number as a string resource
        // id.
        holder.coinNumText.setText(String.valueOf(item.getCoinNum()));

        String priceYuan = TimeFormatUtils.centsToYuan(item.getOrderPrice());
        holder.priceText.setText(priceYuan);

        // The status is upper-cased first, so matching ignores case. A null status throws here.
        String status = item.getOrderStatus().toUpperCase();
        byte statusIndex = -1;
        // The hash only narrows the candidates. equals confirms the match, so a colliding string
        // keeps index -1.
        switch (status.hashCode()) {
            case -1807694972:
                if (status.equals("TO_BE_PAID")) {
                    statusIndex = 0;
                }
                break;
            case -1149187101:
                if (status.equals("SUCCESS")) {
                    statusIndex = 1;
                }
                break;
            case 2066319421:
                if (status.equals("FAILED")) {
                    statusIndex = 2;
                }
        }

        // An unknown status (index -1) hides the status view instead of showing any text.
        holder.statusText.setVisibility(View.VISIBLE);
        switch (statusIndex) {
            case 0:
                holder.statusText.setText(2131952136);
                holder.statusText.setTextColor(context.getColor(2131099760));
                break;
            case 1:
                holder.statusText.setText(2131952135);
                holder.statusText.setTextColor(context.getColor(2131099716));
                break;
            case 2:
                holder.statusText.setText(2131952133);
                holder.statusText.setTextColor(context.getColor(2131099774));
                break;
            default:
                holder.statusText.setVisibility(8);
        }

    }

    @Override
    public int getItemCount() {
        return orderItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView outerNumberText;
        public final TextView orderNumberText;
        public final TextView orderTimeText;
        public final TextView paidTimeText;
        public final TextView payMethodText;
        public final TextView coinNumText;
        public final TextView priceText;
        public final TextView statusText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            outerNumberText = itemView.findViewById(2131362832);
            orderNumberText = itemView.findViewById(2131362801);
            orderTimeText = itemView.findViewById(2131362800);
            paidTimeText = itemView.findViewById(2131362803);
            payMethodText = itemView.findViewById(2131362804);
            coinNumText = itemView.findViewById(2131362799);
            priceText = itemView.findViewById(2131362802);
            statusText = itemView.findViewById(2131362809);
        }
    }

}
