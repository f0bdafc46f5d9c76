/*
 * Shows a full-width bottom sheet of share targets and reports the tapped target to an
 * ItemClickListener as an index from 0 to 5. The layout, window settings and click handlers are
 * set up in onCreate, so they exist only once the dialog is first shown. Each tap dismisses the
 * sheet before the listener is called, and cancel only dismisses.
 */
package com.example.administrator.jiafaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.main.listener.ItemClickListener;

public class BottomShareDialog  extends Dialog implements View.OnClickListener{

    /**
     * Receives the share index; it is called on every share-target tap, so it must be non-null by
     * then.
     */
    private ItemClickListener listener;

    public BottomShareDialog(@NonNull Context context, @StyleRes int themeResId,ItemClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_share_dialog);
        initView();
    }

    FrameLayout flWechatCircle, flWechatFriend, flSina, flQQZone, flQQFriend, flMessage;
    TextView tvCancel;
    private void initView() {
        //设置弹出层显示在底部
        getWindow().setGravity(Gravity.BOTTOM);
        //弹出和消失的动画
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //触摸弹出层外部消失
        setCanceledOnTouchOutside(true);
        //消除内边距
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The attributes are fetched, edited and then passed back through setAttributes, which
        // applies the new width and height to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;           // 宽度尽可能大
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;         //高度设置自适应
        getWindow().setAttributes(lp);

        flWechatCircle = findViewById(R.id.flWechatCircle);
        flWechatFriend = findViewById(R.id.flWechatFriend);
        flSina = findViewById(R.id.flSina);
        flQQZone = findViewById(R.id.flQQZone);
        flQQFriend = findViewById(R.id.flQQFriend);
        flMessage = findViewById(R.id.flMessage);
        tvCancel = findViewById(R.id.tvCancel);
        flWechatCircle.setOnClickListener(this);
        flWechatFriend.setOnClickListener(this);
        flSina.setOnClickListener(this);
        flQQZone.setOnClickListener(this);
        flQQFriend.setOnClickListener(this);
        flMessage.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch means every tap, cancel included, closes the sheet before
        // any listener call.
        dismiss();
        // The indexes do not follow the layout order: Sina is 2, QQ zone 3 and QQ friend 4, so
        // listeners that map indexes to platforms must use these numbers.
        switch (view.getId()) {
            case R.id.flWechatCircle://微信朋友圈
                listener.select(0);
                break;
            case R.id.flWechatFriend://微信好友
                listener.select(1);
                break;
            case R.id.flQQFriend://QQ好友
                listener.select(4);
                break;
            case R.id.flQQZone://QQ空间
                listener.select(3);
                break;
            case R.id.flSina://微博
                listener.select(2);
                break;
            case R.id.flMessage://短信
                listener.select(5);
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
