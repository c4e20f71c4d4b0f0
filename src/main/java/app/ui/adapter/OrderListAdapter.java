/*
 * Binds order records to rows: outer and order numbers, order and paid times, pay method, coin
 * count, the price passed through TimeFormatUtils.centsToYuan, and a coloured payment status. The
 * status string picks one of three labels or hides the label. The owner fills the public
 * orderItems list and notifies the adapter.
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
import com.privilin.cloudpc.android.network.entity.OrderDetails;

import java.util.ArrayList;

public final class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    public final Context context;
    @NonNull
    public final ArrayList<OrderDetails> orderItems = new ArrayList<>();

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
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
        holder.coinNumText.setText(String.valueOf(item.getCoinNum()));

        // The converted price is shown as returned, and no extra text is added here.
        String priceYuan = TimeFormatUtils.centsToYuan(item.getOrderPrice());
        holder.priceText.setText(priceYuan);

        // Upper-casing lets "success" or "Success" match; a null status throws here.
        String status = item.getOrderStatus().toUpperCase();
        byte statusIndex = -1;
        // Each hash case still checks equals, so only an exact match of one of the three names
        // sets an index; anything else leaves it at -1.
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

        // Made visible first because a recycled holder may have had the label hidden by the
        // default case.
        holder.statusText.setVisibility(View.VISIBLE);
        switch (statusIndex) {
            case 0:
                holder.statusText.setText(R.string.payment_to_be_paid);
                holder.statusText.setTextColor(context.getColor(R.color.status_pending_text));
                break;
            case 1:
                holder.statusText.setText(R.string.payment_success);
                holder.statusText.setTextColor(context.getColor(R.color.status_success_text));
                break;
            case 2:
                holder.statusText.setText(R.string.payment_failed);
                holder.statusText.setTextColor(context.getColor(R.color.status_failed_text));
                break;
            // An unknown status, such as "REFUNDED", hides the label instead of leaving stale
            // text.
            default:
                holder.statusText.setVisibility(View.GONE);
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

    /**
     * Holds the eight text views, looked up once for each inflated row.
     */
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

            outerNumberText = itemView.findViewById(R.id.tv_outer_number);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            orderTimeText = itemView.findViewById(R.id.tv_order_time);
            paidTimeText = itemView.findViewById(R.id.tv_order_paid_time);
            payMethodText = itemView.findViewById(R.id.tv_order_pay_method);
            coinNumText = itemView.findViewById(R.id.tv_order_coin_num);
            priceText = itemView.findViewById(R.id.tv_order_price);
            statusText = itemView.findViewById(R.id.tv_order_status);
        }
    }

}
