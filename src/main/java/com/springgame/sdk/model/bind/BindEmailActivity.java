/*
 * A confirm button calls CommonPresenter.bindAccount with the field's text, and the reply comes
 * back through CommonPresenter.CallBack. Network failures and non-200 codes only inform the user,
 * and the screen stays open for another try.
 */
package com.springgame.sdk.model.bind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.springgame.sdk.CodeType;
import com.springgame.sdk.R;
import com.springgame.sdk.SPGameSdk;
import com.springgame.sdk.bean.LoginBean;
import com.springgame.sdk.model.CommonPresenter;

import util.ErrorReporter;
import util.ToastUtil;

/** Binds an email to the account; on success stores the new bind list and the email and finishes with 60008. */
public class BindEmailActivity extends Activity implements CommonPresenter.CallBack {
    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        emailEdit = findViewById(R.id.et_email);
        CommonPresenter presenter = new CommonPresenter(this, this);
        findViewById(R.id.tv_email_confirm).setOnClickListener(v -> presenter.bindAccount("email", email()));
    }

    private String email() {
        // The text is trimmed, so surrounding spaces are neither sent nor stored; an empty field
        // is still sent.
        return emailEdit.getText().toString().trim();
    }

    @Override
    public void failData(int code, String msg, String typeData) {
        ToastUtil.showText(this, msg);
    }

    @Override
    public void onSuccueesData(int code, String msg, Object data, String typeData) {
        // Only 200 counts as success. Other codes are logged by kind and shown, so 300057 logs
        // ACCOUNT_BOUND_TO_OTHER.
        if (code != 200) {
            ErrorReporter.report(CodeType.COMMON_TYPE.getCodeType(code));
            ToastUtil.showCode(this, code);
            return;
        }
        SPGameSdk.GAME_SDK.getTokenLogic().saveBindListBean(((LoginBean) data).bind_list, this);
        // The field is read again when the reply arrives, so the stored address is whatever the
        // field holds at that moment.
        SPGameSdk.GAME_SDK.getTokenLogic().saveEmail(this, email());
        setResult(60008);
        finish();
    }
}
