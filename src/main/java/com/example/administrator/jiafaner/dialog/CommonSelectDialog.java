/*
 * Shows a caller-supplied list of strings as a full-width bottom sheet and reports the tapped
 * row's position to a SelectListener. The rows are read from the list once, when the dialog is
 * first created, so later edits to that list are not shown. A row tap or the cancel button closes
 * the sheet.
 */
package com.example.administrator.jiafaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.listener.SelectListener;
import com.example.administrator.jiafaner.main.viewbinder.CommonDialogViewBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CommonSelectDialog extends Dialog implements View.OnClickListener{

    /**
     * Row texts in display order; a row's position in this list is the value passed to onSelect.
     * An empty list gives a sheet with only the cancel button.
     */
    private List<String> list;
    private SelectListener selectListener;

    public CommonSelectDialog(@NonNull Context context, @StyleRes int themeResId, List<String> list, SelectListener selectListener) {
        super(context, themeResId);
        this.list = list;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog);
        initView();
    }


    RecyclerView mRecyclerView;
    TextView tvCancel;
    private Items mItems;
    private MultiTypeAdapter mAdapter;

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        //设置弹出层显示在底部
        getWindow().setGravity(Gravity.BOTTOM);
        //弹出和消失的动画
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //触摸弹出层外部消失
        setCanceledOnTouchOutside(true);
        //消除内边距
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;           // 宽度尽可能大
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;         //高度设置自适应
        getWindow().setAttributes(lp);

        mItems = new Items();
        mAdapter = new MultiTypeAdapter(mItems);
        // CommonDialogViewBinder's callback gives the row position, and onSelect runs before
        // dismiss; for example, tapping the third row reports 2 and then closes the sheet.
        mAdapter.register(String.class, new
                CommonDialogViewBinder(position -> {
            selectListener.onSelect(position);
            dismiss();
        }));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The rows are added after the adapter is attached, so notifyDataSetChanged is needed to
        // show them.
        mItems.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
