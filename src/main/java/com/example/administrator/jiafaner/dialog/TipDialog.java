/*
 * Shows a non-cancelable status tip whose text color and CustomView state depend on the type code.
 * It closes through the CustomView listener set in onCreate or through a dismiss call from its
 * owner.
 */
package com.example.administrator.jiafaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.TextView;

import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.weight.CustomView;

public class TipDialog extends Dialog {

    private String tip;
    private int type;

    public TipDialog(@NonNull Context context, @StyleRes int themeResId, String tip, int type) {
        super(context, themeResId);
        this.tip = tip;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog_layout);
        // Back presses and outside taps cannot close it, so the CustomView callback or an explicit
        // dismiss is needed to remove it.
        setCancelable(false);
        tvTipWord = (TextView) findViewById(R.id.tvTipWord);
        mCustomView = (CustomView) findViewById(R.id.mCustomView);
        tvTipWord.setText(tip);
        mCustomView.setListener(() -> {dismiss();});
        // Type 0 shows a loading state in the green theme color, while 1, 2 and 3 show success,
        // failure and warning in red. Any other value leaves the text color and the CustomView as
        // the layout set them.
        switch (type) {
            case 0:
                tvTipWord.setTextColor(getContext().getResources().getColor(R.color.greenTheme));
                mCustomView.loadLoading();
                break;
            case 1:
                tvTipWord.setTextColor(getContext().getResources().getColor(R.color.tip_red));
                mCustomView.loadSuccess();
                break;
            case 2:
                tvTipWord.setTextColor(getContext().getResources().getColor(R.color.tip_red));
                mCustomView.loadFailure();
                break;
            case 3:
                tvTipWord.setTextColor(getContext().getResources().getColor(R.color.tip_red));
                mCustomView.loadWarning();
                break;

        }
    }



    private TextView tvTipWord;
    private CustomView mCustomView;

}
