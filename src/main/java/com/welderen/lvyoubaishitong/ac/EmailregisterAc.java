/*
 * Registers a new account by email. Tapping submit hides the keyboard, disables the button and
 * reads the three fields in judge. judgeEmail, judgeName and judgePwd then run in turn, each
 * calling the next only on success and re-enabling the button on failure. When all pass, the
 * button is swapped for the in-progress layout and RequestData posts the values; every response
 * path swaps them back, and a success opens a non-cancelable dialog. The top bar can also switch
 * to phone registration, which replaces this screen.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.EmailregisterDialog;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱注册主界面
 */
public class EmailregisterAc extends SwipeBackActivity implements View.OnClickListener {
    private MyTopView myTopView;
    private MyEditText myet_email;
    private MyEditText myet_name;
    private MyEditText myet_pwd;
    private Button btn_submit;

    /**
     * Trimmed copies taken in judge; the validation methods and setRequestParams read them, so
     * judge must run first.
     */
    private String email;
    private String name;
    private String pwd;
    private String code;

    /**
     * In-progress layout, shown in place of btn_submit while a request is in flight; every path
     * that ends the request hides it and shows the button again.
     */
    private LinearLayout layout_zhucezhong;

    private EmailregisterDialog dialog;

    private Pattern pattern;
    private Matcher matcher;

    /**
     * Toggle state for the password field, starting at false.
     */
    private boolean showPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_email_register);
        setEdgeFromLeft();
        findViews();
    }

    private void findViews() {
        myTopView = (MyTopView) findViewById(R.id.mytopview_email_register);
        myet_email = (MyEditText) findViewById(R.id.myet_email_email);
        myet_name = (MyEditText) findViewById(R.id.myet_email_name);
        myet_pwd = (MyEditText) findViewById(R.id.myet_email_pwd);
        btn_submit = (Button) findViewById(R.id.btn_email_submit);

        layout_zhucezhong = (LinearLayout) findViewById(R.id.layout_zhucezhong);

        myet_pwd.setVisibilityPwd(View.VISIBLE);
        myet_email.setTextColor(getResources().getColor(R.color.green_2ca));//设置字体颜色
        myet_name.setTextColor(getResources().getColor(R.color.green_2ca));//设置字体颜色
        myet_pwd.setTextColor(getResources().getColor(R.color.green_2ca));//设置字体颜色
        
        initListener();
    }

    private void initListener() {
        btn_submit.setOnClickListener(this);
        myTopView.setOnClickListener(new MyListener() {
            @Override
            public void OnClick(View v) {
                System.out.println(v.getId());
                switch (v.getId()) {
                    case R.id.ibtn_top_back:
                        finish();
                        break;
                    // Opens phone registration and finishes this Activity, so going back does not
                    // return to the email form.
                    case R.id.btn_top_other:
                        Intent intent = new Intent(EmailregisterAc.this,
                                TelphoneregisterAc.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        myet_pwd.setOnClickListener(new MyListener() {
            @Override
            public void OnClick(View v) {
                switch (v.getId()) {
                    case R.id.contrlos_edittext_showPwd:
                        // Passes the value before flipping it, so the first tap sends false, the
                        // second true, and so on.
                        myet_pwd.setShowPwd(showPwd);
                        showPwd = !showPwd;
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * RequestParams设置
     */
    private RequestParams setRequestParams() {
        // Sends the fields under the keys email, nickname and pwd, using the trimmed values set in
        // judge.
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("nickname", name);
        params.put("pwd", pwd);

        return params;
    }

    private void RequestData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // With a 10-second timeout, an expiry reaches onFailure, which restores the button.
        client.setTimeout(10000);
        client.post("http://app.example/Interface/RegisterByEmail.ashx", setRequestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        // A null body is handled like a network error, and any non-null body is
                        // parsed as ResultState. ret 1 opens the success dialog; any other code
                        // shows the server's message.
                        if (responseString != null) {
                            ResultState state = JSON.parseObject(responseString,
                                    ResultState.class);

                            switch (state.getRet()) {
                                case 1://注册成功
                                    // The button is made visible and enabled again even on
                                    // success, so the form stays usable behind the dialog.
                                    showDialog();
                                    btn_submit.setEnabled(true);
                                    btn_submit.setVisibility(View.VISIBLE);
                                    layout_zhucezhong.setVisibility(View.GONE);
                                    break;
                                default:
                                    btn_submit.setEnabled(true);
                                    btn_submit.setVisibility(View.VISIBLE);
                                    layout_zhucezhong.setVisibility(View.GONE);
                                    MyToast.showTxt(EmailregisterAc.this, state.getMsg());
                                    break;
                            }
                        } else {
                            btn_submit.setEnabled(true);
                            btn_submit.setVisibility(View.VISIBLE);
                            layout_zhucezhong.setVisibility(View.GONE);
                            MyToast.showTxt(EmailregisterAc.this, "\u4eb2\uff0c\u7f51\u7edc\u5835\u8f66\u4e86\uff01");
                        }
                        super.onSuccess(statusCode, responseString);
                    }

                    @Override
                    public void onFailure(Throwable error, String responseString) {
                        btn_submit.setEnabled(true);
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_zhucezhong.setVisibility(View.GONE);
                        MyToast.showTxt(EmailregisterAc.this, "\u4eb2\uff0c\u7f51\u7edc\u5835\u8f66\u4e86\uff01");
                        super.onFailure(error, responseString);
                    }
                });
    }

    private void showDialog() {

        // The dialog cannot be cancelled, so back does not close it. Only its close button does,
        // which also shows the submit button and hides the in-progress layout.
        dialog = new EmailregisterDialog(this, R.style.MyDialog);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(new MyListener() {
            @Override
            public void OnClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_dialog_close:
                        dialog.cancel();
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_zhucezhong.setVisibility(View.GONE);

                        break;

                    default:
                        break;
                }
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the call in onPause, so the analytics agent is told when this screen comes to
        // the front and when it leaves.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_email_submit:
                // 隐藏输入键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Called once per field token, so the keyboard closes whichever field had focus.
                imm.hideSoftInputFromWindow(myet_email.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(myet_name.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(myet_pwd.getWindowToken(), 0);

                // The button is disabled before the checks and each failing check re-enables it. A
                // passing chain keeps it disabled until a response arrives, which blocks a double
                // submission.
                btn_submit.setEnabled(false);

                judge();
                break;

            default:
                break;
        }

    }

    /**
     * 判断输入结果
     */
    private void judge() {
        email = myet_email.getText().toString().trim();
        name = myet_name.getText().toString().trim();
        pwd = myet_pwd.getText().toString().trim();

        judgeEmail();
    }

    private void judgeEmail() {
        if (email.length() <= 0) {
            myet_email.setError("\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a");
            myet_email.requestFocus();

            btn_submit.setEnabled(true);
        } else {
            Pattern pattern = Pattern
                    .compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$",
                            Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            System.out.println("email" + matcher.matches() + "," + email + "\n");

            if (!matcher.matches()) {
                myet_email.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1~");
                myet_email.requestFocus();

                btn_submit.setEnabled(true);
            } else {
                judgeName();
            }
        }
    }

    private void judgeName() {
        if (name.length() <= 0) {
            myet_name.setError("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            myet_name.setrequestFocus();

            btn_submit.setEnabled(true);
        } else {
            Pattern pattern = Pattern
                    .compile("(^[\u4e00-\u9fa5]{2,5}$)|(^[a-zA-Z]{3,10}$)");
            Matcher matcher = pattern.matcher(name);
            System.out.println("name" + matcher.matches() + "," + name + "\n");

            if (!matcher.matches()) {
                myet_name.setError("\u8bf7\u8f93\u51652-5\u4e2a\u4e2d\u6587\u62163-10\u4e2a\u5b57\u6bcd~");
                myet_name.requestFocus();

                btn_submit.setEnabled(true);
            } else {
                judgePwd();
            }
        }
    }

    private void judgePwd() {
        if (pwd.length() <= 0) {
            myet_pwd.setError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            myet_pwd.setrequestFocus();

            btn_submit.setEnabled(true);
        } else {
            // One allowed character plus 5–19 more gives 6–20 letters, digits or underscores.
            // Because matches() covers the whole string, no trailing anchor is needed: "abc12" (5
            // characters) fails, while "abc_123" passes.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{1}([a-zA-Z0-9_]){5,19}");
            Matcher matcher = pattern.matcher(pwd);
            System.out.println("pwd" + matcher.matches() + "\n");

            if (!matcher.matches()) {
                myet_pwd.setError("6-20\u4e2a\u6570\u5b57\u3001\u5b57\u6bcd\u6216\u4e0b\u5212\u7ebf~");
                myet_pwd.requestFocus();

                btn_submit.setEnabled(true);
            } else {// 信息全部正确
                // Swaps the button for the in-progress layout before posting; RequestData's
                // handlers undo the swap.
                btn_submit.setVisibility(View.GONE);
                layout_zhucezhong.setVisibility(View.VISIBLE);

                RequestData();
            }
        }
    }

}
