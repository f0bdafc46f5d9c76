/*
 * Shows a popup list of category menu entries and reports the tapped position to an
 * ItemClickListener. Everything is built in the constructor, so the list passed in is read once,
 * and the popup size comes from the width and height given. Tapping a row or the mView area
 * dismisses it.
 */
package com.example.administrator.jiafaner.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.bean.CategoryMenuBean;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;
import com.example.administrator.jiafaner.main.viewbinder.CategoryMenuBeanViewBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SearchCategoryDialog extends PopupWindow {
    private View mView;

    private Context context;
    private ItemClickListener listener;
    private List<CategoryMenuBean> list;


    public SearchCategoryDialog(int width, int height, Context context, ItemClickListener listener, List<CategoryMenuBean> list) {
        super(width, height);
        this.context = context;
        this.listener = listener;
        this.list = list;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.search_category_menu_list, null);
        setContentView(view);
        mView = view.findViewById(R.id.mView);
        // Tapping mView from the menu layout dismisses the popup without calling the listener.
        mView.setOnClickListener(v -> dismiss());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mItems = new Items();
        mAdapter = new MultiTypeAdapter(mItems);
        // Unlike the dialogs, this dismisses before calling select, so the listener runs with the
        // popup already closed.
        mAdapter.register(CategoryMenuBean.class, new
                CategoryMenuBeanViewBinder(position -> {
                    dismiss();
                    listener.select(position);
                }));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        // notifyDataSetChanged refreshes the attached adapter after the entries are added.
        mItems.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    private RecyclerView mRecyclerView;
    private Items mItems;
    private MultiTypeAdapter mAdapter;
}
