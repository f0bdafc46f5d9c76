/*
 * Binds a list of plain strings, one row per string, each with a delete icon. A tap on the row and
 * a tap on the icon go to the same CategoryClickListener: the first argument is 0 for the row and
 * 1 for the icon, and the second is the row's adapter position.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.listener.CategoryClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class LocalSearchViewBinder extends ItemViewBinder<String, LocalSearchViewBinder.ViewHolder> {

    /**
     * Shared by all holders this binder creates, and used only from the click handlers set in
     * setData.
     */
    private CategoryClickListener listener;

    public LocalSearchViewBinder(CategoryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.local_search_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.setData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSearchItem;
        ImageView ivDeleteItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSearchItem = (TextView) itemView.findViewById(R.id.tvSearchItem);
            ivDeleteItem = (ImageView) itemView.findViewById(R.id.ivDeleteItem);
        }

        /**
         * The listeners are attached again on every bind and replace the previous ones. Each
         * handler reads getAdapterPosition() when the tap happens, which is NO_POSITION (-1) if
         * the row's position is pending a layout pass.
         */
        private void setData(@NonNull String item) {
            tvSearchItem.setText(item);
            // Code 0: the row itself was tapped.
            itemView.setOnClickListener(view -> listener.select(0, getAdapterPosition()));
            // Code 1: the delete icon was tapped.
            ivDeleteItem.setOnClickListener(view -> listener.select(1, getAdapterPosition()));
        }
    }
}
