/*
 * Shows each String of a MultiType list as one tappable text row in a selection dialog. A tap is
 * reported as the row's adapter position through SelectListener; the text itself is not passed
 * back, so the caller maps the position onto its own list.
 */
package com.example.administrator.jiafaner.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.listener.SelectListener;

import me.drakeet.multitype.ItemViewBinder;

public class CommonDialogViewBinder extends ItemViewBinder<String, CommonDialogViewBinder.ViewHolder> {

    private SelectListener listener;

    public CommonDialogViewBinder(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.select_dialog_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.setData(item);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvSelectDialogItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSelectDialogItem = itemView.findViewById(R.id.tvSelectDialogItem);
            // The position is read when the tap happens, so it follows later moves in the list. It
            // is RecyclerView.NO_POSITION (-1) while the row is being removed or is awaiting
            // layout.
            tvSelectDialogItem.setOnClickListener(view -> listener.onSelect(getAdapterPosition()));
        }

        private void setData(@NonNull String item){
            tvSelectDialogItem.setText(item);
        }
    }
}
