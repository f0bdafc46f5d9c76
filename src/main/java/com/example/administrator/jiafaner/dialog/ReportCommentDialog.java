/*
 * Offers a fixed list of report reasons for a comment as a full-width bottom sheet and passes the
 * chosen reason text, not its index, to a Listener. It uses the select_dialog layout and
 * CommonDialogViewBinder rows, filled from the array in initView, which runs from onCreate.
 * Tapping cancel or any row closes the sheet.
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
import com.example.administrator.jiafaner.main.listener.Listener;
import com.example.administrator.jiafaner.main.viewbinder.CommonDialogViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ReportCommentDialog extends Dialog implements View.OnClickListener {

    /**
     * Reasons in row order; the binder's position indexes back into this array, so the rows and
     * the array must keep the same length and order.
     */
    private String[] array = {"广告推广", "色情低俗", "政治敏感", "人身攻击", "索取隐私", "身份造假"};
    private Listener listener;

    public ReportCommentDialog(@NonNull Context context, @StyleRes int themeResId, Listener listener) {
        super(context, themeResId);
        this.listener = listener;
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
        // Width matches the parent and height wraps the rows, so the sheet spans the bottom of the
        // screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;           // 宽度尽可能大
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;         //高度设置自适应
        getWindow().setAttributes(lp);

        mItems = new Items();
        mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(String.class, new
                CommonDialogViewBinder(position -> {
                    // For example, tapping the fourth row gives position 3 and reports "人身攻击".
                    listener.select(array[position]);
                    dismiss();
                }));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The rows are added after the adapter is attached, hence the notifyDataSetChanged call
        // that follows.
        for (int i = 0; i < array.length; i++) {
            mItems.add(array[i]);
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
