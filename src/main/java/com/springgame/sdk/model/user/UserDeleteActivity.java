/*
 * One confirm button sends the delete request through CommonPresenter. Network failures and
 * non-200 codes only show a message and leave the screen open.
 */
package com.springgame.sdk.model.user;

import android.app.Activity;
import android.os.Bundle;

import com.springgame.sdk.CodeType;
import com.springgame.sdk.R;
import com.springgame.sdk.model.CommonPresenter;

import util.ErrorReporter;
import util.ToastUtil;
import utils.UserDataStore;

/** Asks the server to delete the account once the user confirms; stores when that was asked and finishes. */
public class UserDeleteActivity extends Activity implements CommonPresenter.CallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_delete);
        CommonPresenter presenter = new CommonPresenter(this, this);
        findViewById(R.id.tv_delete_confirm).setOnClickListener(v -> presenter.deleteUser());
    }

    @Override
    public void failData(int code, String msg, String typeData) {
        ToastUtil.showText(this, msg);
    }

    @Override
    public void onSuccueesData(int code, String msg, Object data, String typeData) {
        if (code != 200) {
            ErrorReporter.report(CodeType.COMMON_TYPE.getCodeType(code));
            ToastUtil.showCode(this, code);
            return;
        }
        // The time is stored in the delete_user file under delete_time, in epoch milliseconds.
        // DeleteTimeUtil.isTimePassed on this value holds once seven days have passed, and a value
        // that was never stored reads as 0.
        UserDataStore.getInstance().putLong("delete_user", "delete_time", System.currentTimeMillis(), this);
        // RESULT_OK tells the caller that the server accepted the request.
        setResult(RESULT_OK);
        finish();
    }
}
