/*
 * One page of the first-launch intro. The page index passed in the arguments Bundle picks which of
 * four images is shown. Tapping the image on the last page opens the main screen, closes the host
 * activity and clears the isFirst flag so later launches skip the intro. On destroy, the page
 * detaches drawable callbacks and empties its view tree.
 */
package com.example.administrator.jiafaner.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.administrator.jiafaner.MainActivity;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.base.BaseFragment;
import com.example.administrator.jiafaner.utils.Utils;

public class WelcomeFragment extends BaseFragment {
    @BindView(R.id.ivWelcome)
    ImageView ivWelcome;
    @BindView(R.id.mRootView)
    RelativeLayout mRootView;
    @BindView(R.id.flGoMainActivity)
    FrameLayout flGoMainActivity;
    private int index;

    public static WelcomeFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void initViews() {
        // An index outside 0 to 3 leaves the layout's own image in place; getArguments returns
        // null if the fragment was created without newInstance.
        index = getArguments().getInt("index");
        switch (index) {
            case 0:
                ivWelcome.setImageResource(R.mipmap.welcome_page1);
                break;
            case 1:
                ivWelcome.setImageResource(R.mipmap.welcome_page2);
                break;
            case 2:
                ivWelcome.setImageResource(R.mipmap.welcome_page3);
                break;
            case 3:
                ivWelcome.setImageResource(R.mipmap.welcome_page4);
                break;

        }

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void reTry() {

    }


    @OnClick(R.id.ivWelcome)
    public void onClick() {
        // Taps on pages 0 to 2 do nothing.
        if (index == 3){
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
            Utils.setBoolean("isFirst", false);

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(mRootView);
    }
    /**
     * Walks the tree depth-first, clearing each background's callback so drawables no longer
     * reference their views, then removes the children; AdapterView is skipped because it does not
     * support removeAllViews.
     */
    private void unbindDrawables(View view)
    {
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView))
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
