/*
 * Lets the user edit a saved tourist record and send the changes to the server. The Activity is
 * launched with a TouristData extra, and initData fills the form from it. Radio and spinner
 * listeners keep sex and the ID-type index in fields. On submit, a chain of checks runs in order:
 * name, then ID number, then judgePhone, then judgeTelphone, and each step calls the next only
 * when its input passes. The last step posts every field to the update endpoint, and the response
 * handler either finishes the screen or leaves it open with the button restored.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.entity.TouristData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.welderen.lvyoubaishitong.view.SelectBirthday;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑游客信息界面
 */
public class EditTouristAc extends SwipeBackActivity implements View.OnClickListener {
    private MyTopView myTopView;
    private RadioButton rbtn_nan, rbt_woman;
    private EditText et_name, et_idCard, et_phone, et_telphone;
    private Button btn_submit, btn_birth;
    private SelectBirthday birth;
    /**
     * Snapshot of the form, taken in onClick on submit. judgePhone, judgeTelphone and
     * setRequestUpdateGuestParams read these fields, so they must be refreshed there before the
     * check chain starts.
     */
    private String name, birthday, idCard, phone, telphone;
    /**
     * Server code for sex: 1 for the man button, 0 for the woman button. It is seeded from the
     * record, so an untouched form resends the stored value.
     */
    private int sex;
    /**
     * Zero-based position in the ID-type spinner, written only by its selection listener and sent
     * as guest_credType.
     */
    private int idTypeNumber;// 证件类型

    private SharedPreferences spMember;

    private TouristData touristData;// 游客信息

    private ArrayList<String> idTypesData;// 证件类型数据
    private ArrayAdapter<String> idTypeAdapter;// 证件类型适配器
    private Spinner idTypeSpinner;// 证件类型

    /**
     * Shared by every validation step, which compiles its own pattern into it before matching.
     */
    private Pattern pattern;
    private Matcher matcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_visitorstothin);
        setEdgeFromLeft();

        findViews();
    }

    /**
     * Binds all widgets before initData runs, because initData writes into them and initListener
     * attaches to them.
     */
    private void findViews() {
        myTopView = (MyTopView) findViewById(R.id.mytopview_edit_visitorstothin);

        idTypeSpinner = (Spinner) findViewById(R.id.spiner_edit_visotorstothin_idtype);
        et_name = (EditText) findViewById(R.id.et_edit_visotorstothin_name);
        btn_birth = (Button) findViewById(R.id.btn_edit_visotorstothin_birth);
        et_idCard = (EditText) findViewById(R.id.et_edit_visotorstothin_idcard);
        et_phone = (EditText) findViewById(R.id.et_edit_visotorstothin_phone);
        et_telphone = (EditText) findViewById(R.id.et_edit_visotorstothin_telphone);
        btn_submit = (Button) findViewById(R.id.btn_edit_visitorstothin_submit);

        rbtn_nan = (RadioButton) findViewById(R.id.rbtn_edit_visotorstothin_man);
        rbt_woman = (RadioButton) findViewById(R.id.rbtn_edit_visotorstothin_woman);

        initData();
        initListener();
    }

    private void initData() {
        spMember = getSharedPreferences("MemberInfo",
                Context.MODE_APPEND);

        // Receives btn_birth so the picker is tied to that button; the submitted birthday is read
        // back from the button's text, not from this object.
        birth = new SelectBirthday(this,btn_birth);

        // The spinner needs its adapter and selection listener before the stored type is selected
        // below, so that the listener copies that position into idTypeNumber.
        initIdTypeSpinner();

        // Requires the launching Intent to carry a TouristData under this key; every line below
        // reads it without a null check.
        touristData = (TouristData) getIntent().getSerializableExtra("touristData");

        // 设置姓名
        et_name.setText(touristData.getGuest_Name());
        // 设置性别
        sex = touristData.getGuest_Sex();
        // Only 0 and 1 check a button; any other stored value leaves both unchecked while sex
        // keeps that value.
        switch (touristData.getGuest_Sex()) {
            case 0:
                rbt_woman.setChecked(true);
                break;
            case 1:
                rbtn_nan.setChecked(true);
                break;
        }
        if (touristData.getGuest_Birthday() != null) {// 生日
            // Keeps only the date part and shows it with slashes: "1990-05-12 00:00:00" splits to
            // "1990-05-12" and is shown as "1990/05/12".
            String[] strBirthdays = touristData.getGuest_Birthday().split(" ");
            if (strBirthdays.length > 0) {
                String strBirthday = strBirthdays[0];
                btn_birth.setText(strBirthday.replace("-", "/"));
            }
        }
        //证件类型
        idTypeSpinner.setSelection(touristData.getGuest_CredType());
        //证件号码
        et_idCard.setText(touristData.getGuest_Number());
        // 固话
        if (touristData.getGuest_Tel() != null) {
            // guest_Tel goes into et_phone and guest_Mobile into et_telphone;
            // setRequestUpdateGuestParams sends them back under the same pairing.
            et_phone.setText(touristData.getGuest_Tel());
        }
        //手机
        if (touristData.getGuest_Mobile() != null) {
            et_telphone.setText(touristData.getGuest_Mobile());
        }

    }

    private void initListener() {

        // Only the back button reacts, and finishing discards any unsaved edits.
        myTopView.setOnClickListener(new MyListener() {
            @Override
            public void OnClick(View v) {
                switch (v.getId()) {
                    case R.id.ibtn_top_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // All four views share this class's onClick, which dispatches by view id.
        rbtn_nan.setOnClickListener(this);
        rbt_woman.setOnClickListener(this);
        btn_birth.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_edit_visotorstothin_man:
                sex = 1;
                break;
            case R.id.rbtn_edit_visotorstothin_woman:
                sex = 0;
                break;
            case R.id.btn_edit_visotorstothin_birth://选择生日
                // Pops the date picker up at the bottom of the view with id root.
                birth.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_edit_visitorstothin_submit:
                // Every field is trimmed here, so input made only of whitespace counts as empty.
                name = et_name.getText().toString().trim();
                idCard = et_idCard.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                telphone = et_telphone.getText().toString().trim();
                birthday = btn_birth.getText().toString().trim();

                if (name.length() <= 0) {
                    et_name.requestFocus();
                    et_name.setError("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a~");
                    break;
                }

                pattern = Pattern.compile("(^[\u4e00-\u9fa5]{2,5}$)|(^[a-zA-Z]{3,10}$)");
                matcher = pattern.matcher(name);
                if (!matcher.matches()) {
                    et_name.requestFocus();
                    et_name.setError("\u8bf7\u8f93\u51652-5\u4e2a\u4e2d\u6587\u62163-10\u4e2a\u5b57\u6bcd~");
                    break;
                }

                // Only the presence of the ID number is checked, not its format.
                if (idCard.length() <= 0) {
                    et_idCard.requestFocus();
                    et_idCard.setError("\u8bc1\u4ef6\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a~");
                    break;
                }

                // Every ID type goes on to judgePhone.
                switch (idTypeNumber) {
                    case 0:
                        judgePhone();
                        break;

                    default:
                        judgePhone();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The landline is optional: an empty value skips straight to judgeTelphone.
     */
    private void judgePhone() {
        if (phone.length() <= 0) {
            judgeTelphone();
        } else {
            // Accepts an optional 3-digit prefix "(123)" or "123-", then an optional area code
            // "(010)" or "010-", then 7–8 digits not starting with 0. "010-12345678" passes, but
            // "01012345678" fails because without the dash the leading 0 hits [1-9].
            pattern = Pattern.compile("^((\\(\\d{3}\\))|(\\d{3}\\-))?(\\(0\\d{2,3}\\)|0\\d{2,3}-)?[1-9]\\d{6,7}$");
            matcher = pattern.matcher(phone);

            if (!matcher.matches()) {
                et_phone.requestFocus();
                et_phone.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5ea7\u673a\u53f7~");
            } else {
                judgeTelphone();
            }
        }
    }

    /**
     * The mobile number is optional too; an empty one goes straight to the request, so a guest
     * with neither number can still be saved.
     */
    private void judgeTelphone() {
        if (telphone.length() <= 0) {
            RequestUpdateGuestData();
        } else {
            // Requires exactly 11 digits: one of the listed 3-digit prefixes plus 8 more.
            // "13812345678" passes, while "14412345678" fails because a 14 prefix needs 5–9 as its
            // third digit.
            pattern = Pattern.compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))[0-9]{8,8}$");
            matcher = pattern.matcher(telphone);

            if (!matcher.matches()) {
                et_telphone.requestFocus();
                et_telphone.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7~");
            } else {
                RequestUpdateGuestData();
            }
        }
    }

    /**
     * Builds the spinner from the idType string array, so a spinner position equals the array
     * index that is saved as guest_credType.
     */
    private void initIdTypeSpinner() {
        idTypesData = new ArrayList<String>();
        String[] strIdtypes = getResources().getStringArray(R.array.idType);
        for (int i = 0; i < strIdtypes.length; i++) {
            idTypesData.add(strIdtypes[i]);
        }

        idTypeAdapter = new ArrayAdapter<String>(this,
                R.layout.idtype_spinner_item, idTypesData);
        idTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        idTypeSpinner.setAdapter(idTypeAdapter);

        idTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        idTypeNumber = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * The "" + concatenation turns each value into a String; guest_credType is the spinner index,
     * and empty optional phones are sent as empty strings.
     */
    private RequestParams setRequestUpdateGuestParams() {
        RequestParams params = new RequestParams();
        params.put("guest_id", "" + touristData.getGuest_ID());
        params.put("guest_name", "" + name);
        params.put("guest_sex", "" + sex);
        params.put("guest_birthday", "" + birthday);
        params.put("guest_credType", "" + idTypeNumber);
        params.put("guest_number", "" + idCard);
        params.put("guest_tel", "" + phone);
        params.put("guest_mobile", "" + telphone);

        System.out.println("" + params);
        return params;
    }

    private void RequestUpdateGuestData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // With a 5-second timeout, an expiry ends in onFailure, which restores the button.
        client.setTimeout(5000);
        client.post("http://app.example/Interface/UpdateGuest.ashx", setRequestUpdateGuestParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // Disabling the button while the request is in flight blocks a second
                        // submission; both onSuccess and onFailure re-enable it.
                        btn_submit.setEnabled(false);
                        btn_submit.setText("\u63d0\u4ea4\u4e2d...");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        // A null or empty body shows nothing and only restores the button. ret 0
                        // shows the server's message and keeps the form open, ret 1 confirms and
                        // finishes, and any other code shows nothing.
                        if (responseString != null && responseString.length() > 0) {
                            ResultState state = JSON.parseObject(responseString, ResultState.class);

                            switch (state.getRet()) {
                                case 0:
                                    MyToast.showTxt(EditTouristAc.this, state.getMsg());
                                    break;
                                case 1://修改成功
                                    MyToast.showTxt(EditTouristAc.this, "\u4fee\u6539\u6210\u529f\uff01");
                                    finish();
                                    break;
                            }

                        }
                        btn_submit.setEnabled(true);
                        btn_submit.setText("\u5b8c\u6210");
                        super.onSuccess(statusCode, responseString);
                    }

                    @Override
                    public void onFailure(Throwable error, String responseString) {
                        MyToast.showTxt(EditTouristAc.this, "\u4eb2\uff0c\u7f51\u7edc\u5835\u8f66\u4e86\uff01");
                        btn_submit.setEnabled(true);
                        btn_submit.setText("\u5b8c\u6210");
                        super.onFailure(error, responseString);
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
}
