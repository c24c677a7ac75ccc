/*
 * Login screen. InputTextManager links the account and password fields to the submit button.
 * onClick opens the policy, agreement, activation and reset pages through mOpenActivityManager. On
 * submit it checks the agreement checkbox and then calls mUserContract.userLogin. Success
 * publishes the user to StateManager and closes the screen after a second. An error animates the
 * button back and shows a dialog. finish is overridden so that closing the screen also starts
 * MainActivity while isGoMain is true, then plays a slide-out animation.
 */
package com.tortano.ui.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tortano.R;
import com.tortano.app.AbsActivity;
import com.tortano.manager.InputTextManager;
import com.tortano.manager.observer.StateManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.MainActivity;
import com.tortano.ui.view.login.bean.UserLoginBean;
import com.tortano.widget.view.ClearEditText;
import com.tortano.widget.view.RegexEditText;
import com.tortano.widget.view.SubmitButton;

public class LoginActivity extends AbsActivity implements TextView.OnEditorActionListener {

    private AppCompatCheckBox mAgreeCB;
    private SubmitButton mCommitBTN;
    private ClearEditText mAccountET;
    private RegexEditText mPwdET;
    /** whether go to main act */
    private boolean isGoMain = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is added only for non-Activity contexts, because those cannot start an activity
        // inside an existing task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjfu_activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        mAgreeCB = findViewById(R.id.agree_cb);
        mCommitBTN = findViewById(R.id.commit_btn);
        mAccountET = findViewById(R.id.account_et);
        mPwdET = findViewById(R.id.pwd_et);

        InputTextManager.with(this)
                .addView(mAccountET)
                .addView(mPwdET)
                .setMain(mCommitBTN)
                .build();
        // Both fields share onEditorAction, so pressing Done on either one submits the form.
        mAccountET.setOnEditorActionListener(this);
        mPwdET.setOnEditorActionListener(this);
        setOnClickListener(R.id.web_1_tv, R.id.web_2_tv, R.id.activate_tv, R.id.reset_pwd_tv, R.id.commit_btn);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.web_1_tv) {
            mOpenActivityManager.openApp(new ModuleBean("隐私政策", "https://portal.campus.example/site/material/blankdetail?id=5", true));
        } else if (view.getId() == R.id.web_2_tv) {
            mOpenActivityManager.openApp(new ModuleBean("服务协议", "https://portal.campus.example/site/material/blankdetail?id=6", true));
        } else if (view.getId() == R.id.activate_tv) {
            mOpenActivityManager.openApp(new ModuleBean("立即激活", "", true));
        } else if (view.getId() == R.id.reset_pwd_tv) {
            mOpenActivityManager.openApp(new ModuleBean("重置密码", "", true));
        } else if (view.getId() == R.id.commit_btn) {
            // Without agreement no login request is made, and the button is reset so it can be
            // pressed again.
            if (!mAgreeCB.isChecked()) {
                onWarning("请先阅读《隐私政策》和《服务协议》并同意!");
                mCommitBTN.reset();
                return;
            }
            mCommitBTN.showProgress();
            // The raw field text is sent as typed, with no trimming.
            mUserContract.userLogin(mAccountET.getText().toString(), mPwdET.getText().toString());
        }
    }

    @Override
    public void userLoginSuccess(UserLoginBean userBean) {
        // StateManager receives the logged-in user before the screen closes, so observers can
        // update.
        StateManager.getInstance().updateStateChangeStatus(this, userBean);
        mCommitBTN.showSucceed();
        // The one-second delay lets the success state show before finish runs, which also opens
        // MainActivity.
        postDelayed(this::finish,1000);
    }

    @Override
    public void onError(String message) {
        mCommitBTN.showError(1000);
        // The reset at 1050 ms lands just after the 1000 ms error display ends.
        postDelayed(() -> mCommitBTN.reset(),1050);
        // A null or empty message is replaced by a generic text, so the dialog is never blank.
        showDialog(TextUtils.isEmpty(message) ? "未知错误" : message, R.drawable.error_ic);
    }

    @Override
    public void finish() {
        if (isGoMain) {
            MainActivity.start(getContext());
        }
        super.finish();
        // Called after super.finish, so the exit transition applies to this closing.
        overridePendingTransition(R.anim.anim_activity_none, R.anim.bottom_out_window);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is handled. Others return false so the default editor behaviour
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideSoftKeyboard();
            mPwdET.clearFocus();
            // Reusing onClick sends keyboard submission through the same agreement check and
            // progress state as a button tap.
            onClick(mCommitBTN);
            return true;
        }
        return false;
    }
}
