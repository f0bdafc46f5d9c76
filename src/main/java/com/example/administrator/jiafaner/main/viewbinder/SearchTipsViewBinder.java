/*
 * Shows each search suggestion string as a tappable row. On bind, the holder stores the string it
 * displays. On tap it passes that stored string to the binder's Listener, so the reported keyword
 * always matches the text on that recycled row.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.listener.Listener;

import me.drakeet.multitype.ItemViewBinder;

public class SearchTipsViewBinder extends ItemViewBinder<String, SearchTipsViewBinder.ViewHolder> {

    /**
     * Public, and read on every tap through the inner holder. Assigning a new listener later
     * redirects taps from rows that already exist.
     */
    public Listener listener;

    public SearchTipsViewBinder(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_tips_item,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.setText(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Kept in step with the displayed text so a recycled holder reports its current keyword,
         * not the one it was first bound with.
         */
        String keyword;
        TextView tvSearchItem;
        LinearLayout llItemContainer;
        public ViewHolder(View itemView) {
            super(itemView);

            tvSearchItem = itemView.findViewById(R.id.tvSearchItem);
            llItemContainer = itemView.findViewById(R.id.llItemContainer);

            // Only the container is wired, and the holder itself acts as the listener.
            llItemContainer.setOnClickListener(this);
        }

        private void setText(String text) {
            tvSearchItem.setText(text);
            keyword = text;
        }

        @Override
        public void onClick(View view) {
            listener.select(keyword);
        }
    }
}
