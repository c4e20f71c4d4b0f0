/*
 * Shows purchasable cards in a RecyclerView, each with a title, a price, an optional
 * struck-through original price and a selected state. Callers fill cards and set selectedPosition
 * and onItemClickListener. onCreateViewHolder inflates item_we_buff_card into a CardViewHolder,
 * and onBindViewHolder fills that holder from the card at the bound index. Tapping a card passes
 * its index and the card object to onItemClickListener when one is set. The adapter never changes
 * selectedPosition itself.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.veltefen.TimeFormatUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.entity.WeBuffCard;
import com.privilin.cloudpc.android.widget.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

public final class WeBuffCardAdapter extends RecyclerView.Adapter {
    public final Context context;
    public CardSelectListener listener;
    /**
     * Starts empty rather than null, and getItemCount still guards against null being assigned
     * later.
     */
    public List<WeBuffCard> cards = new ArrayList<>();
    /**
     * Index marked as selected, the first card by default; views read it only while being bound.
     */
    public int selectedPosition = 0;

    public interface CardSelectListener {
    }

    public Function2<Integer, Object, Unit> onItemClickListener;

    public WeBuffCardAdapter(Context context) {
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List<WeBuffCard> list = this.cards;
        // A null or empty list reports no items.
        return (list == null || list.size() == 0) ? 0 : this.cards.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) final int i) {
        final WeBuffCard weBuffCard = this.cards.get(i);
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        cardViewHolder.titleView.setText(weBuffCard.getTitle());
        // Prices are integers passed to TimeFormatUtils.centsToYuan, and only the text it returns
        // is shown.
        cardViewHolder.priceView.setText(TimeFormatUtils.centsToYuan(weBuffCard.getPrice().intValue()));
        // Only a positive original price shows the row, while zero or a negative value hides it.
        // The else branch matters because a recycled holder may still show the row from an earlier
        // card.
        if (weBuffCard.getOriginalPrice() > 0) {
            cardViewHolder.originalPriceView.setText(this.context.getString(R.string.fee_list_price, TimeFormatUtils.centsToYuan(weBuffCard.getOriginalPrice().intValue())));
            cardViewHolder.originalPriceRow.setVisibility(View.VISIBLE);
            // strike through the original price
            cardViewHolder.originalPriceView.getPaint().setFlags(16);
        } else {
            cardViewHolder.originalPriceRow.setVisibility(View.GONE);
        }
        // Calling setSelected on every bind resets recycled cards, so only the card at
        // selectedPosition appears selected.
        cardViewHolder.cardView.setSelected(i == this.selectedPosition);
        // The listener captures i and the card as they were at bind time.
        cardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The field is read at tap time, not at bind time, so a listener set after binding
                // still gets clicks; with none set, the tap is ignored.
                Function2<Integer, Object, Unit> clickListener = WeBuffCardAdapter.this.onItemClickListener;
                if (clickListener != null) {
                    clickListener.invoke(i, weBuffCard);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, and every row uses the same layout and holder.
        return new CardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_we_buff_card, viewGroup, false));
    }

    /**
     * Looks up the card's child views once, when the holder is created, so binding only sets their
     * content.
     */
    public final class CardViewHolder extends RecyclerView.ViewHolder {
        public final View cardView;
        public final TextView originalPriceView;
        public final View originalPriceRow;
        public final TextView priceView;
        public final ShapeTextView titleView;

        public CardViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.fee_title);
            this.priceView = view.findViewById(R.id.fee_price);
            this.originalPriceView = view.findViewById(R.id.fee_original_price);
            this.originalPriceRow = view.findViewById(R.id.original_price);
            this.cardView = view.findViewById(R.id.fee_card);
        }
    }
}
