/*
 * Lists purchasable fee packages. Each card shows the price, an optional struck-through original
 * price, a type label and the value, plus a badge for product type 0 and a coloured corner label
 * for product type 2. The card at selectedIndex is drawn selected. A tap reports the position and
 * item to the FeeSelectListener, and the owner decides whether the selection moves.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltefen.TimeFormatUtils;
import util.ResourceUtils;

import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.FeeBean;

import java.util.ArrayList;
import java.util.List;

public final class PayFeeAdapter extends RecyclerView.Adapter<PayFeeAdapter.FeeViewHolder> {
    public final int layoutRes;
    public List<FeeBean> fees;
    public FeeSelectListener listener;
    /**
     * Only read in this class, so the highlight moves only when the owner changes it and rebinds.
     */
    public int selectedIndex;
    public final Context context;
    
    public interface FeeSelectListener {
        /**
         * Receives the tapped position and its FeeBean, typed as Object.
         */
        void onItemClick(int index, Object feeBeen);
    }

    public PayFeeAdapter(Context context) {
        this.fees = new ArrayList<FeeBean>();
        this.selectedIndex = 0;
        this.layoutRes = R.layout.item_fee;
        this.context = context;
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(this.layoutRes, parent, false);
        return new FeeViewHolder(view);
    }

    /**
     * A null or empty list reports no rows.
     */
    @Override
    public int getItemCount() {
        // Guards against a null list, which the public fees field allows if the owner assigns one.
        if (this.fees != null && this.fees.size() != 0) {
            return this.fees.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(FeeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FeeBean item = this.fees.get(position);

        Context context = this.context;
        // Starts true and is cleared below unless this row is selectedIndex; with selectedIndex 2,
        // only row 2 is selected.
        boolean selected = true;
        Object[] priceArgs = new Object[]{TimeFormatUtils.centsToYuan(item.getPrice())};
        holder.priceText.setText(context.getString(R.string.fee_list_price, priceArgs));

        // The match ignores case, so "coin" and "Coin" both give the gold label; any other type,
        // null included, gives the unknown label.
        boolean isCoin = "COIN".equalsIgnoreCase(item.getType());
        String desc;
        if (isCoin) {
            desc = ResourceUtils.getString(R.string.gold, null);
        } else {
            desc = ResourceUtils.getString(R.string.unknown, null);
        }
        holder.descText.setText(desc);
        holder.valueText.setText(item.getValue());

        int productType = item.getProductType();
        // The badge shows only for product type 0; other types hide it so recycled rows do not
        // keep it.
        if (productType == 0) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.badgeIcon.setVisibility(View.GONE);
        }

        long originalPrice = item.getOriginalPrice();
        // The original price appears only when above zero, in yuan like the price, with
        // strike-through. Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG.
        if (originalPrice > 0L) {
            TextView originalPriceText = holder.originalPriceText;
            String originalPriceStr = context.getString(R.string.fee_list_price, TimeFormatUtils.centsToYuan(item.getOriginalPrice()));
            originalPriceText.setText(originalPriceStr);
            holder.originalPriceText.setVisibility(View.VISIBLE);
            holder.originalPriceText.getPaint().setFlags(16);
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
        }

        productType = item.getProductType();
        // The corner label shows only for product type 2 with both a description and a colour.
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        if (productType == 2 && !TextUtils.isEmpty(item.getSuperscriptDesc()) && !TextUtils.isEmpty(item.getSuperscriptColor())) {
            holder.superscriptText.setVisibility(View.VISIBLE);
            holder.superscriptText.setText(item.getSuperscriptDesc());
            holder.superscriptText.getBackground().setTint(Color.parseColor(item.getSuperscriptColor()));
        } else {
            holder.superscriptText.setVisibility(View.GONE);
        }

        if (position != this.selectedIndex) {
            selected = false;
        }

        holder.itemView.setSelected(selected);
        // Captures the bind-time position and item, and is replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeeSelectListener feeListener = PayFeeAdapter.this.listener;
                if (feeListener != null) {
                    feeListener.onItemClick(position, item);
                }
            }
        });
    }

    public final class FeeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the base ViewHolder itemView with the ll_item child, so the selection and click
         * set in onBindViewHolder apply to that child, not the row root.
         */
        public final View itemView;
        public final TextView valueText;
        public final TextView priceText;
        public final TextView originalPriceText;
        public final TextView descText;
        public final TextView superscriptText;
        public final ImageView badgeIcon;

        public FeeViewHolder(final View itemView) {
            super(itemView);
            this.valueText = itemView.findViewById(R.id.tv_value);
            this.priceText = itemView.findViewById(R.id.tv_num);
            this.originalPriceText = itemView.findViewById(R.id.tv_original_price);
            this.descText = itemView.findViewById(R.id.tv_desc);
            this.superscriptText = itemView.findViewById(R.id.tv_superscript);
            this.badgeIcon = itemView.findViewById(R.id.iv_badge);
            this.itemView = itemView.findViewById(R.id.ll_item);
        }
    }
}
