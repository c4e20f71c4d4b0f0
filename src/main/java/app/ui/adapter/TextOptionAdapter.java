/*
 * Shows plain text options as selectable chips, with the chip at selectedIndex given the selected
 * background and the others a plain one. Each chip's tap goes to a ClickHandler made with this
 * adapter, the position and the text. The listener field holds a Kotlin function of index and text
 * that this class never calls itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.privilin.cloudpc.android.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextOptionAdapter extends RecyclerView.Adapter<TextOptionAdapter.TextOptionViewHolder> {
    @NonNull
    public final Context context;
    @NonNull
    public final List<String> items;
    /**
     * Not changed in this class; whoever updates it must also notify for the highlight to move.
     */
    public int selectedIndex = 0;
    public Function2<Integer, String, Unit> listener;

    public TextOptionAdapter(@NonNull Context context, @NonNull List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public TextOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_text_option, parent, false);
        return new TextOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextOptionAdapter.TextOptionViewHolder holder, int position) {
        String item = (String)this.items.get(position);
        holder.textView.setText(item);
        int backgroundRes;
        // Both branches set a background, so a recycled chip never keeps a stale highlight.
        if (position == this.selectedIndex) {
            backgroundRes = R.drawable.bg_feedback_type_selected;
        } else {
            backgroundRes = R.drawable.shape_1affffff;
        }

        holder.container.setBackgroundResource(backgroundRes);
        holder.container.setOnClickListener(new ClickHandler(this, position, item, 0));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    public final class TextOptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final View container;

        public TextOptionViewHolder(final View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv_text);
            this.container = itemView.findViewById(R.id.ll_container);
        }
    }

    public interface TextOptionSelectListener {
    }
}
