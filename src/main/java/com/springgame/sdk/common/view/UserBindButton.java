package com.springgame.sdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.springgame.sdk.R;

public class UserBindButton extends TextView {
    public UserBindButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows "Bind" while the account is not bound, else "Bound". */
    public void setBtnText(boolean unbound) {
        setText(unbound ? R.string.sp_bind : R.string.sp_bound);
    }
}
