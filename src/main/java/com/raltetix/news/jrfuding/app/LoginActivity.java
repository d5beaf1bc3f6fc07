/*
 * Logs the user in. The button starts LoginTask with the entered name and password, and the task
 * posts a LoginParam to the login URL off the main thread. On code 0, the name, password, user
 * index and token are stored in the shared user info and the screen returns RESULT_OK. Otherwise a
 * toast shows the reason and the screen stays open.
 */
package com.raltetix.news.jrfuding.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.common.Settings;
import com.raltetix.news.jrfuding.net.data.LoginParam;
import com.raltetix.news.jrfuding.net.data.LoginResult;
import com.raltetix.news.jrfuding.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * Logs in at Settings.LOGIN_URL and keeps the session; returns RESULT_OK once logged in.
 */
public class LoginActivity extends BaseActivity {

    private EditText mUserName;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        TitleBar title = (TitleBar) findViewById(R.id.title_bar);
        title.setTitle("登录");
        title.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Back returns RESULT_CANCELED, since no result is set.
                finish();
            }
        });
        mUserName = (EditText) findViewById(R.id.login_username);
        mPassword = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The name is trimmed but the password is not, so spaces in a password stay part
                // of it.
                new LoginTask().execute(mUserName.getText().toString().trim(), mPassword.getText().toString());
            }
        });
    }

    private class LoginTask extends AsyncTask<String, Void, LoginResult> {
        private String mName;
        private String mPwd;

        @Override
        protected LoginResult doInBackground(String... params) {
            // Kept in fields because onPostExecute needs them; AsyncTask makes fields set in
            // doInBackground visible there.
            mName = params[0];
            mPwd = params[1];
            LoginParam param = new LoginParam();
            param.userName = mName;
            param.password = mPwd;
            // A null return means no answer at all, which onPostExecute reports as a network
            // failure.
            return new JSONAccessor(LoginActivity.this, 1).execute(Settings.LOGIN_URL, param, LoginResult.class);
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            if (result == null) {
                Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            } else if (result.getCode() == 0) {
                // The password is stored as well, alongside the server's user index and token.
                AppContents.getUserInfo().setLoginInfo(mName, mPwd, result.data.userIdx, result.data.token);
                setResult(RESULT_OK);
                finish();
            } else {
                // For a nonzero code the server's message is shown, and the screen stays open for
                // another try.
                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
