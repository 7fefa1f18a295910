/*
 * Collects a booking order for one travel route and posts it to the server. On creation it reads
 * the route id and route class from the launching Intent. Class 1 fills a travel-consultant
 * spinner. Class 2 runs a city → area → sales-department cascade, where each selection fires the
 * HTTP request that fills the next level. Separately, it loads departure dates, and picking a date
 * loads one count spinner per price type. Tourists come back from TouristAc as removable rows, and
 * submit validates fields, tourist count and payment choice in a fixed order before posting the
 * order and opening PaystateAc.
 */
package com.welderen.lvyoubaishitong.ac;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.mem.PaystateAc;
import com.welderen.lvyoubaishitong.entity.Area;
import com.welderen.lvyoubaishitong.entity.AreaData;
import com.welderen.lvyoubaishitong.entity.BookCity;
import com.welderen.lvyoubaishitong.entity.BookCityData;
import com.welderen.lvyoubaishitong.entity.OnlineBookStore;
import com.welderen.lvyoubaishitong.entity.OnlineBookStoreData;
import com.welderen.lvyoubaishitong.entity.RPriceByTimeID;
import com.welderen.lvyoubaishitong.entity.RPriceByTimeIDData;
import com.welderen.lvyoubaishitong.entity.ResultState;
import com.welderen.lvyoubaishitong.entity.RouteTime;
import com.welderen.lvyoubaishitong.entity.RouteTimeData;
import com.welderen.lvyoubaishitong.entity.TouristData;
import com.welderen.lvyoubaishitong.entity.Travelconsultant;
import com.welderen.lvyoubaishitong.entity.TravelconsultantData;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.superclass.SwipeBackActivity;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.view.MyEditText;
import com.welderen.lvyoubaishitong.view.MyTopView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All HTTP response handlers and selection listeners write into the fields below, so these fields
 * are the shared state between the cascading lookups and the submit check in onClick and
 * judgeEmail.
 */
public class WriteorderAc extends SwipeBackActivity implements View.OnClickListener {

    private MyTopView myTopView;
    private LinearLayout layout_salesDepartment, layout_travelconsultant, layout_priceIds, touristLayout, layout_submiting;
    /**
     * citySpinner, areaSpinner and salesDepartmentSpinner get adapters only when route_Class is 2,
     * and travelconsultantSpinner only when it is 1; dateSpinner is always set up.
     */
    private Spinner citySpinner, areaSpinner, salesDepartmentSpinner, travelconsultantSpinner, dateSpinner;
    private CheckBox cbox_onlinePayment, cbox_shopTopay;
    private TextView tv_onlinePayment, tv_shopTopay;
    private Button btn_addTourist, btn_submit;
    private MyEditText myet_name, myet_telphone, myet_phone, myet_email;
    private ArrayList<TouristData> touristDatas;//游客集合
    /**
     * Holds one count spinner per price row, in the same order as rPriceByTimeIDDatas. Submit
     * pairs them by index, so both are rebuilt together whenever the date changes.
     */
    private List<Spinner> spinners;
    /**
     * Tourist row views, in the same order as touristDatas; tourist() clears and refills this list
     * on every rebuild.
     */
    private List<View> views;
    private List<RouteTimeData> routeTimeDatas;
    private List<BookCityData> bookCityDatas;
    private List<AreaData> areaDatas;
    private List<OnlineBookStoreData> bookStoreDatas;
    private List<TravelconsultantData> travelconsultantDatas;
    private List<RPriceByTimeIDData> rPriceByTimeIDDatas;
    /**
     * Display-name lists wrapped by the spinner adapters. Response handlers clear and refill these
     * same list objects in place, which is how the adapters see new entries.
     */
    private ArrayList<String> citysData;
    private ArrayList<String> areasData;
    private ArrayList<String> salesDepartmentsData;
    private ArrayList<String> travelconsultantsData;
    private ArrayList<String> datesData;
    private ArrayAdapter<String> cityAdapter, areaAdapter, salesDepartmentAdapter, travelconsultantAdapter, dateAdapter;
    private RouteTime routeTime;
    private BookCity bookCity;
    private Area area;
    private OnlineBookStore bookStore;
    private Travelconsultant travelconsultant;
    private RPriceByTimeID rPriceByTimeID;
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Entries of the number string-array resource, shown by every count spinner. The selected
     * entry is sent in r_price_nums and is also parsed with Integer.parseInt when travellers are
     * totalled, so each entry must be an integer string.
     */
    private String[] numbers;

    private long rid;
    private int route_Type;
    private int route_Class;
    private long areaCode;
    private long cityCode;
    /**
     * -1 means no sales department or travel consultant has been picked yet. Both of those
     * spinners write their Branch_ID here, and submit stops while it is still -1.
     */
    private long outlets_branch_id = -1;
    /**
     * Stays -1 until a departure date is selected. The same value is sent to the price lookup and
     * in the order.
     */
    private long route_time_id = -1;
    private long userid;
    /**
     * priceIds, priceNums and guestIds are comma-separated lists rebuilt from empty on every
     * submit attempt; for example, price IDs 5 and 7 give "5,7".
     */
    private String priceIds = "";
    private String r_price_ids;
    private String priceNums = "";
    private String r_price_nums;
    private String guestIds = "";
    private String guest_ids;
    private String contactName;
    private String mobilePhone;
    private String tel;
    private String email;
    private SharedPreferences spMember;
    /**
     * -1 means neither payment box is checked; the value is set only by the checkbox and label
     * handlers in onClick.
     */
    private int isOnLinePay;//isOnLinePay:是否在线支付，1为是，0为否；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_write_order);
        setEdgeFromLeft();//设置从左边缘滑动关闭

        // findViews also runs initData and initListener, so all setup flows from this one call.
        findViews();
    }

    /**
     * Binds every view before initData runs, because initData shows or hides the layouts and
     * attaches adapters to the spinners bound here.
     */
    private void findViews() {

        myTopView = (MyTopView) findViewById(R.id.mytopview_write_order);
        layout_salesDepartment = (LinearLayout) findViewById(R.id.layout_write_order_salesDepartment);
        layout_travelconsultant = (LinearLayout) findViewById(R.id.layout_write_order_travelconsultant);
        citySpinner = (Spinner) findViewById(R.id.spiner_write_order_city);
        areaSpinner = (Spinner) findViewById(R.id.spiner_write_order_area);
        salesDepartmentSpinner = (Spinner) findViewById(R.id.spiner_write_order_salesDepartment);
        travelconsultantSpinner = (Spinner) findViewById(R.id.spiner_write_order_travelconsultant);
        dateSpinner = (Spinner) findViewById(R.id.spiner_write_order_date);
        layout_priceIds = (LinearLayout) findViewById(R.id.layout_write_order_priceIds);
        myet_name = (MyEditText) findViewById(R.id.myet_write_order_name);
        myet_telphone = (MyEditText) findViewById(R.id.myet_write_order_telphone);
        myet_phone = (MyEditText) findViewById(R.id.myet_write_order_phone);
        myet_email = (MyEditText) findViewById(R.id.myet_write_order_email);
        touristLayout = (LinearLayout) findViewById(R.id.layout_write_order_showTourist);
        cbox_onlinePayment = (CheckBox) findViewById(R.id.cbox_write_order_onlinePayment);
        cbox_shopTopay = (CheckBox) findViewById(R.id.cbox_write_order_shopTopay);
        tv_onlinePayment = (TextView) findViewById(R.id.tv_write_order_onlinePayment);
        tv_shopTopay = (TextView) findViewById(R.id.tv_write_order_shopTopay);
        btn_addTourist = (Button) findViewById(R.id.btn_write_order_addTourist);
        btn_submit = (Button) findViewById(R.id.btn_write_order_submit);
        layout_submiting = (LinearLayout) findViewById(R.id.layout_write_order_submiting);


        citySpinner.requestFocus();

        initData();
        initListener();
    }

    private void initData() {
        // Member preferences are kept here and read only at submit time for login_User_ID.
        spMember = getSharedPreferences("MemberInfo", Context.MODE_APPEND);

        // rid identifies the route and is sent with every lookup and with the order; it is 0 if
        // the extra is missing.
        rid = getIntent().getLongExtra("rid", 0);
        route_Type = getIntent().getIntExtra("route_Type", 0);
        route_Class = getIntent().getIntExtra("route_Class", 0);
        // route_Class chooses the branch-selection UI. For any value other than 1 or 2, no
        // selector gets an adapter, outlets_branch_id stays -1, and submit cannot pass the branch
        // check.
        switch (route_Class) {
            case 1:
                // The backing list must exist before the adapter wraps it, and before the request
                // whose handler refills it.
                travelconsultantsData = new ArrayList<String>();
                initTravelconsultantSpinner();
                layout_salesDepartment.setVisibility(View.GONE);
                layout_travelconsultant.setVisibility(View.VISIBLE);
                RequestTravelConsultantData();
                break;
            case 2://在线包团
                citysData = new ArrayList<String>();
                areasData = new ArrayList<String>();
                salesDepartmentsData = new ArrayList<String>();
                initCitySpinner();
                initAreaSpinner();
                initsalesDepartmentSpinner();
                layout_salesDepartment.setVisibility(View.VISIBLE);
                layout_travelconsultant.setVisibility(View.GONE);
                // Only the city list is requested here; the area and department requests are
                // started by the city and area selection listeners.
                RequestCityData();
                break;
        }

        datesData = new ArrayList<String>();
        // The date adapter is attached before the route-time request is sent, so the response
        // handler can notify it.
        unifySpinnerDate(datesData, dateSpinner);
        RequestGet_RouteTimeData();
        // The response handlers run after initData has returned, so spinners and numbers, assigned
        // below the request, exist by the time a date selection starts the price lookup.
        spinners = new ArrayList<Spinner>();
        numbers = getResources().getStringArray(R.array.number);

        touristDatas = new ArrayList<TouristData>();
        views = new ArrayList<View>();
    }

    private void initListener() {
        cbox_onlinePayment.setOnClickListener(this);
        cbox_shopTopay.setOnClickListener(this);
        tv_onlinePayment.setOnClickListener(this);
        tv_shopTopay.setOnClickListener(this);
        btn_addTourist.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Only the top bar's back button reacts; it closes the screen without submitting anything.
        myTopView.setOnClickListener(new MyListener() {

            @Override
            public void OnClick(View v) {
                System.out.println(v.getId());
                switch (v.getId()) {
                    case R.id.ibtn_top_back:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * The two payment checkboxes form a pair that may both be off. Checking one unchecks the
     * other, and clicking a label toggles its box first, then runs the same steps. The checked
     * option's label turns green, the other black, and isOnLinePay becomes 1, 0 or -1.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_login_forgetPwd:
                intent.setClass(this, RetrievepwdAc.class);
                startActivity(intent);
                break;
            case R.id.btn_write_order_addTourist:
                v.setClickable(false);
                intent.setClass(this, TouristAc.class);
                // Request code 100 is the code onActivityResult matches before it accepts a
                // returned tourist.
                startActivityForResult(intent, 100);
                v.setClickable(true);
                break;
            case R.id.cbox_write_order_onlinePayment:
                if (cbox_onlinePayment.isChecked()) {
                    // This branch runs only while the online box is checked, so the negation
                    // always unchecks the shop-pay box.
                    cbox_shopTopay.setChecked(!cbox_onlinePayment.isChecked());
                    setPartTextColor(tv_onlinePayment, getResources()
                            .getColor(R.color.green_2ca));
                    isOnLinePay = 1;//1为是
                } else {
                    setPartTextColor(tv_onlinePayment, getResources()
                            .getColor(R.color.black_333));
                    isOnLinePay = -1;//-1为未选
                }
                setPartTextColor(tv_shopTopay, getResources()
                        .getColor(R.color.black_333));
                break;
            case R.id.tv_write_order_onlinePayment:
                // The label click toggles the box itself, then follows the same logic as a direct
                // box click.
                cbox_onlinePayment.setChecked(!cbox_onlinePayment.isChecked());
                if (cbox_onlinePayment.isChecked()) {
                    cbox_shopTopay.setChecked(!cbox_onlinePayment.isChecked());
                    setPartTextColor(tv_onlinePayment, getResources()
                            .getColor(R.color.green_2ca));
                    isOnLinePay = 1;//1为是
                } else {
                    setPartTextColor(tv_onlinePayment, getResources()
                            .getColor(R.color.black_333));
                    isOnLinePay = -1;//-1为未选
                }
                setPartTextColor(tv_shopTopay, getResources()
                        .getColor(R.color.black_333));
                break;
            case R.id.cbox_write_order_shopTopay:
                if (cbox_shopTopay.isChecked()) {
                    // Mirror of the online case: the shop-pay box being checked forces the online
                    // box off.
                    cbox_onlinePayment.setChecked(!cbox_shopTopay.isChecked());
                    setPartTextColor(tv_shopTopay, getResources()
                            .getColor(R.color.green_2ca));
                    isOnLinePay = 0;//0为否
                } else {
                    setPartTextColor(tv_shopTopay, getResources()
                            .getColor(R.color.black_333));
                    isOnLinePay = -1;//-1为未选
                }
                setPartTextColor(tv_onlinePayment, getResources()
                        .getColor(R.color.black_333));
                break;
            case R.id.tv_write_order_shopTopay:
                cbox_shopTopay.setChecked(!cbox_shopTopay.isChecked());
                if (cbox_shopTopay.isChecked()) {
                    cbox_onlinePayment.setChecked(!cbox_shopTopay.isChecked());
                    setPartTextColor(tv_shopTopay, getResources()
                            .getColor(R.color.green_2ca));
                    isOnLinePay = 0;//0为否
                } else {
                    setPartTextColor(tv_shopTopay, getResources()
                            .getColor(R.color.black_333));
                    isOnLinePay = -1;//-1为未选
                }
                setPartTextColor(tv_onlinePayment, getResources()
                        .getColor(R.color.black_333));
                break;
            case R.id.btn_write_order_submit:
                // Submit reads the four text fields and clears the three comma lists, so a
                // previous attempt cannot leak into them. It then swaps the button for the
                // progress layout, and every failed check below swaps them back before leaving the
                // switch.
                contactName = myet_name.getText().toString().trim();
                mobilePhone = myet_telphone.getText().toString().trim();
                tel = myet_phone.getText().toString().trim();
                email = myet_email.getText().toString().trim();
                priceIds = "";
                priceNums = "";
                guestIds = "";
                btn_submit.setVisibility(View.GONE);
                layout_submiting.setVisibility(View.VISIBLE);
                // A null or empty price list means either no date is chosen or its prices have not
                // arrived yet; the else branch reports that case.
                if (rPriceByTimeIDDatas != null && rPriceByTimeIDDatas.size() > 0) {
                    // Builds priceIds and priceNums in step, pairing price row i with count
                    // spinner i; a comma is added only once the list is non-empty. Example: rows
                    // with IDs 5 and 7 whose spinners show "2" and "1" give priceIds "5,7" and
                    // priceNums "2,1".
                    for (int i = 0; i < rPriceByTimeIDDatas.size(); i++) {
                        if (priceIds != null && priceIds.length() > 0) {
                            priceIds += "," + rPriceByTimeIDDatas.get(i).getR_T_Price_ID();
                            priceNums += "," + numbers[spinners.get(i).getSelectedItemPosition()];
                        } else {
                            priceIds += rPriceByTimeIDDatas.get(i).getR_T_Price_ID();
                            priceNums += numbers[spinners.get(i).getSelectedItemPosition()];
                        }
                    }
                    // Joins the Guest_ID of every added tourist the same way: three tourists give
                    // three comma-separated IDs. With no tourists the list stays empty, and
                    // judgeEmail rejects that.
                    for (int j = 0; j < touristDatas.size(); j++) {
                        if (guestIds != null && guestIds.length() > 0) {
                            guestIds += "," + touristDatas.get(j).getGuest_ID();
                        } else {
                            guestIds += touristDatas.get(j).getGuest_ID();
                        }
                    }

                    // Which message appears depends on the selector on screen: the
                    // sales-department layout is visible for route_Class 2 and gone for
                    // route_Class 1.
                    if (outlets_branch_id == -1) {
                        switch (layout_salesDepartment.getVisibility()) {
                            case View.VISIBLE:
                                MyToast.showTxt(this, "还未选择营业部~");
                                break;

                            case View.GONE:
                                MyToast.showTxt(this, "还未选择旅游顾问~");
                                break;
                        }
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_submiting.setVisibility(View.GONE);
                        break;
                    }
                    if (outlets_branch_id == -1) {
                        MyToast.showTxt(this, "还未选择出发日期~");
                        btn_submit.setClickable(true);
                        break;
                    }
                    // The name is first checked for presence, then for shape with the pattern
                    // below.
                    if (contactName.length() <= 0) {
                        myet_name.setError("姓名不能为空~");
                        myet_name.setrequestFocus();
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_submiting.setVisibility(View.GONE);
                        break;
                    }

                    pattern = Pattern
                            .compile("(^[\u4e00-\u9fa5]{2,5}$)|(^[a-zA-Z]{3,10}$)");
                    matcher = pattern.matcher(contactName);
                    if (!matcher.matches()) {
                        myet_name.setError("请输入2-5个中文或3-10个字母~");
                        myet_name.setrequestFocus();
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_submiting.setVisibility(View.GONE);
                        break;
                    }

                    if (mobilePhone.length() <= 0) {
                        myet_telphone.setError("手机号不能为空~");
                        myet_telphone.setrequestFocus();
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_submiting.setVisibility(View.GONE);
                        break;
                    }
                    // Accepts exactly 11 digits: a three-digit prefix from the listed 13x–19x
                    // ranges followed by eight digits. A number starting with 12, or one
                    // containing a space or hyphen, fails.
                    pattern = Pattern
                            .compile("^((13[0-9])|(14[5-9])|(15[0-35-9])|(16[2567])|(17[0-35-8])|(18[0-9])|(19[0-35-9]))[0-9]{8,8}$");
                    matcher = pattern.matcher(mobilePhone);
                    if (!matcher.matches()) {
                        myet_telphone.setError("请输入正确的手机号~");
                        myet_telphone.setrequestFocus();
                        btn_submit.setVisibility(View.VISIBLE);
                        layout_submiting.setVisibility(View.GONE);
                        break;
                    }

                    // The landline is optional and is checked only when something was typed.
                    if (tel.length() > 0) {
                        // Allows an optional "(ddd)" or "ddd-" prefix, then an optional area code
                        // written "(0dd)", "(0ddd)", "0dd-" or "0ddd-", then 7 or 8 digits not
                        // starting with 0. For example, "010-12345678" passes and "12345" fails.
                        pattern = Pattern.compile("^((\\(\\d{3}\\))|(\\d{3}\\-))?(\\(0\\d{2,3}\\)|0\\d{2,3}-)?[1-9]\\d{6,7}$");
                        matcher = pattern.matcher(tel);
                        if (!matcher.matches()) {
                            myet_phone.setError("请输入正确的固定电话~");
                            myet_phone.setrequestFocus();
                            btn_submit.setVisibility(View.VISIBLE);
                            layout_submiting.setVisibility(View.GONE);
                            break;
                        }
                    }

                    // The remaining checks and the request itself continue in judgeEmail, which
                    // restores the button on its own failures.
                    judgeEmail();
                } else {
                    MyToast.showTxt(this, "还没选择出发日期！");
                    btn_submit.setVisibility(View.VISIBLE);
                    layout_submiting.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Second half of the submit checks, reached only from onClick after the price, branch, name
     * and phone checks pass. It checks email, then tourists and their count, then the payment
     * method, and only then sends the request. Each failure shows its message, restores the submit
     * button and returns without sending.
     */
    private void judgeEmail() {
        if (email.length() <= 0) {
            myet_email.setError("邮箱不能为空~");
            myet_email.setrequestFocus();
            btn_submit.setVisibility(View.VISIBLE);
            layout_submiting.setVisibility(View.GONE);
            return;
        } else {
            pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
            matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                myet_email.setError("请输入正确的邮箱~");
                myet_email.setrequestFocus();
                btn_submit.setVisibility(View.VISIBLE);
                layout_submiting.setVisibility(View.GONE);
                return;
            }
        }
        if (guestIds.length() <= 0) {
            MyToast.showTxt(this, "还未添加游客~");
            btn_submit.setVisibility(View.VISIBLE);
            layout_submiting.setVisibility(View.GONE);
            return;
        } else {
            // Sums the counts chosen on all price spinners and requires the total to equal the
            // number of added tourists. Example: counts "2" and "1" need exactly three tourists,
            // so two tourists are rejected.
            int total = 0;
            for (int i = 0; i < spinners.size(); i++) {
                // getSelectedItem returns the numbers entry shown, which is why every entry must
                // parse as an integer.
                total += Integer.parseInt(spinners.get(i).getSelectedItem().toString());
            }
            Log.i("ss", "total:" + total);
            Log.i("ss", "guestIds.length():" + touristDatas.size());
            if (total != touristDatas.size()) {
                MyToast.showTxt(this, "游客人数与选择的出游人数不一致");
                btn_submit.setVisibility(View.VISIBLE);
                layout_submiting.setVisibility(View.GONE);
                return;
            }
        }

        // -1 means neither payment option is checked.
        if (isOnLinePay == -1) {
            MyToast.showTxt(this, "还未选择支付方式~");
            btn_submit.setVisibility(View.VISIBLE);
            layout_submiting.setVisibility(View.GONE);
            return;
        }

        // The button stays hidden while the order request runs; the response handler restores it.
        RequestSubmit_OrderData();
    }

    //从TouristAc返回添加的游客
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TouristAc answers with result code 200 and a serializable TouristData under the
        // "touristData" key.
        if (requestCode == 100 && resultCode == 200) {//添加游客
            System.out.println("onActivityResult-->" + resultCode);
            TouristData touristData = (TouristData) data.getSerializableExtra("touristData");
            // Counts list entries with the same Guest_ID. Only a count of 0 adds the tourist, so
            // adding the same person twice keeps a single row.
            int count = 0;
            for (TouristData guest : touristDatas) {//遍历游客集合
                if (guest.getGuest_ID() == touristData.getGuest_ID()) {
                    count++;//相同个数
                }
            }
            switch (count) {
                case 0://不存在则添加游客
                    touristDatas.add(touristData);
                    tourist();
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds every tourist row from touristDatas and tags each row with its current list
     * position. Because all rows are recreated after each removal, the tags always match the list:
     * removing index 1 of three tourists leaves two rows tagged 0 and 1.
     */
    private void tourist() {
        touristLayout.removeAllViews();
        views.clear();
        for (int i = 0; i < touristDatas.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tourist_item, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
            tv_name.setText(touristDatas.get(i).getGuest_Name());
            tv_name.setTag(i);
            iv_close.setTag(i);
            view.setTag(i);
            touristLayout.addView(view);
            views.add(view);
            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Integer.valueOf is unboxed into an int here, so remove uses the positional
                    // overload and deletes by index, not by value.
                    int index = Integer.valueOf(arg0.getTag().toString());
                    touristDatas.remove(index);//从集合移除游客
                    // Recreating the rows renumbers the tags of the remaining tourists.
                    tourist();
                    MyToast.showTxt(WriteorderAc.this, "删除成功！");
                }
            });

        }
    }


    //设置部分文字颜色  
    private void setPartTextColor(TextView tv, int color) {
        // The builder starts from the plain string, so any earlier spans are dropped before the
        // new colour is applied.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText()
                .toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Colours the first four characters, indices 0 up to 4. The label text must be at least
        // four characters long or setSpan throws.
        builder.setSpan(colorSpan, 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * Position arg2 indexes bookCityDatas because citysData was filled from it in the same order.
     * A city selection stores the region code and starts the area request, whose results drive the
     * next level.
     */
    private void initCitySpinner() {
        cityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, citysData);
        // 第三步:为适配器设置下拉菜单样式  
        cityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步:将适配器添加到下拉列表上  
        citySpinner.setAdapter(cityAdapter);
        // 第五步:添加监听器,为下拉列表设置事件的响应  
        citySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // arg2是你选择的item的索引，根据这个索引去获取list里面的值 即可
                        cityCode = bookCityDatas.get(arg2).getRegion_Code();
                        // The area response replaces the area spinner's entries for the newly
                        // chosen city.
                        RequestAreaData();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * An area selection stores the area's region code and requests the sales departments of that
     * area, using the same position-to-record mapping as the city spinner.
     */
    private void initAreaSpinner() {
        areaAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, areasData);
        // 第三步:为适配器设置下拉菜单样式  
        areaAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步:将适配器添加到下拉列表上  
        areaSpinner.setAdapter(areaAdapter);
        // 第五步:添加监听器,为下拉列表设置事件的响应  
        areaSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // arg2是你选择的item的索引，根据这个索引去获取list里面的值 即可
                        areaCode = areaDatas.get(arg2).getRegion_Code();
                        RequestOnlineBookStoreData();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * A department selection writes its Branch_ID into outlets_branch_id, the value the order is
     * submitted with.
     */
    private void initsalesDepartmentSpinner() {
        salesDepartmentAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, salesDepartmentsData);
        // 第三步:为适配器设置下拉菜单样式
        salesDepartmentAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步:将适配器添加到下拉列表上
        salesDepartmentSpinner.setAdapter(salesDepartmentAdapter);
        // 第五步:添加监听器,为下拉列表设置事件的响应
        salesDepartmentSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // arg2是你选择的item的索引，根据这个索引去获取list里面的值 即可
                        outlets_branch_id = bookStoreDatas.get(arg2).getBranch_ID();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * For route_Class 1 the consultant's Branch_ID fills outlets_branch_id, the same field the
     * sales-department spinner fills for route_Class 2.
     */
    private void initTravelconsultantSpinner() {
        travelconsultantAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, travelconsultantsData);
        // 第三步:为适配器设置下拉菜单样式
        travelconsultantAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步:将适配器添加到下拉列表上
        travelconsultantSpinner.setAdapter(travelconsultantAdapter);
        // 第五步:添加监听器,为下拉列表设置事件的响应
        travelconsultantSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // arg2是你选择的item的索引，根据这个索引去获取list里面的值 即可
                        outlets_branch_id = travelconsultantDatas.get(arg2).getBranch_ID();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
    }

    /**
     * Called only for dateSpinner, with the app's own spinner item layout. Selecting a date stores
     * its Route_Time_ID, drops the previous price rows and count spinners, and requests the prices
     * for that date.
     */
    private void unifySpinnerDate(ArrayList<String> data, Spinner spinner) {
        dateAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, data);
        // 第三步:为适配器设置下拉菜单样式  
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步:将适配器添加到下拉列表上  
        spinner.setAdapter(dateAdapter);
        // 第五步:添加监听器,为下拉列表设置事件的响应  
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // arg2是你选择的item的索引，根据这个索引去获取list里面的值 即可  
                route_time_id = routeTimeDatas.get(arg2).getRoute_Time_ID();
                // Nulling the list makes submit refuse until the new prices arrive. Clearing
                // spinners keeps it index-aligned with the list that will be rebuilt.
                rPriceByTimeIDDatas = null;
                spinners.clear();
                layout_priceIds.removeAllViews();
                RequestGet_RPriceByTimeIDData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Count spinner for one price row. Its value is read only at submit, so the selection listener
     * does nothing.
     */
    private void unifySpinnerPriceNumber(Spinner spinner) {
        ArrayAdapter<String> priceIdAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, numbers);
        // 第三步:为适配器设置下拉菜单样式
        priceIdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第四步:将适配器添加到下拉列表上
        spinner.setAdapter(priceIdAdapter);
        // 第五步:添加监听器,为下拉列表设置事件的响应
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Parameters for the city lookup: only the route id, sent as a string.
     */
    private RequestParams setRequestCityParams() {
        RequestParams params = new RequestParams();
        params.put("rid", "" + rid);
        System.out.println(rid);
        return params;
    }

    /**
     * Fetches the booking cities for the route. The response JSON carries a data field that is
     * itself a JSON array string, so it is parsed a second time into BookCityData records.
     */
    private void RequestCityData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // 5000 ms timeout. On failure the handler only calls super, so the spinner keeps its
        // previous entries.
        client.setTimeout(5000);
        client.post("http://api.example/Interface/GetBookCity.ashx", setRequestCityParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                bookCity = JSON.parseObject(arg1, BookCity.class);
                if (bookCity != null) {
                    citysData.clear();
                    if (bookCity.getData() != null && bookCity.getData().length() > 0) {
                        bookCityDatas = JSON.parseArray(bookCity.getData(), BookCityData.class);

                        for (BookCityData bookCityData : bookCityDatas) {
                            citysData.add(bookCityData.getRegion_Name());
                        }
                        // Notifying the adapter makes the spinner redraw from the refilled
                        // citysData.
                        cityAdapter.notifyDataSetChanged();
                    }
                }

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Sends the route id together with the city code stored by the city spinner.
     */
    private RequestParams setRequestAreaParams() {
        RequestParams params = new RequestParams();
        params.put("rid", "" + rid);
        params.put("cityCode", "" + cityCode);
        System.out.println(rid);
        return params;
    }

    /**
     * Fetches the areas of the chosen city and refills the area spinner, using the same
     * double-parsed JSON layout as the city lookup.
     */
    private void RequestAreaData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post("http://api.example/Interface/GetArea.ashx", setRequestAreaParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                area = JSON.parseObject(arg1, Area.class);
                if (area != null) {
                    areasData.clear();
                    if (area.getData() != null && area.getData().length() > 0) {
                        areaDatas = JSON.parseArray(area.getData(), AreaData.class);
                        for (AreaData areaData : areaDatas) {
                            areasData.add(areaData.getRegion_Name());
                        }
                        areaAdapter.notifyDataSetChanged();
                    }
                }

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Sends the route id together with the area code stored by the area spinner.
     */
    private RequestParams setRequestOnlineBookStoreParams() {
        RequestParams params = new RequestParams();
        params.put("rid", "" + rid);
        params.put("areaCode", "" + areaCode);
        System.out.println(rid);
        return params;
    }

    /**
     * Fetches the sales departments of the chosen area; each entry shows Branch_Name, and
     * bookStoreDatas keeps the matching records for the selection listener.
     */
    private void RequestOnlineBookStoreData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post("http://api.example/Interface/GetOnlineBookStore.ashx", setRequestOnlineBookStoreParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                bookStore = JSON.parseObject(arg1, OnlineBookStore.class);
                if (bookStore != null) {
                    salesDepartmentsData.clear();
                    if (bookStore.getData() != null && bookStore.getData().length() > 0) {
                        bookStoreDatas = JSON.parseArray(bookStore.getData(), OnlineBookStoreData.class);

                        for (OnlineBookStoreData bookStoreData : bookStoreDatas) {
                            salesDepartmentsData.add(bookStoreData.getBranch_Name());
                        }
                        // The same adapter is attached again rather than notified, which makes the
                        // spinner rebuild from the refilled salesDepartmentsData.
                        salesDepartmentSpinner.setAdapter(salesDepartmentAdapter);
                    }
                }

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Sends only the route id.
     */
    private RequestParams setRequestGet_RouteTimeParams() {
        RequestParams params = new RequestParams();
        params.put("rid", "" + rid);
        System.out.println(rid);
        return params;
    }

    /**
     * Fetches the departure dates of the route. Each date's Time_Str becomes a spinner entry, and
     * routeTimeDatas keeps the matching records for the date listener.
     */
    private void RequestGet_RouteTimeData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post("http://api.example/Interface/GetRouteTime.ashx", setRequestGet_RouteTimeParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                routeTime = JSON.parseObject(arg1, RouteTime.class);
                if (routeTime != null) {
                    datesData.clear();
                    if (routeTime.getData() != null && routeTime.getData().length() > 0) {
                        routeTimeDatas = JSON.parseArray(routeTime.getData(), RouteTimeData.class);

                        for (RouteTimeData data : routeTimeDatas) {
                            datesData.add(data.getTime_Str());
                        }
                        dateAdapter.notifyDataSetChanged();
                    }
                }

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Sends only the route_time_id of the selected date.
     */
    private RequestParams setRequestGet_RPriceByTimeIDParams() {
        RequestParams params = new RequestParams();
        params.put("route_time_id", "" + route_time_id);
        System.out.println(rid);
        return params;
    }

    /**
     * Fetches the price types for the selected date and inflates a row for each one, with a name
     * label and a count spinner. Rows go into layout_priceIds and spinners in the same order as
     * rPriceByTimeIDDatas, which submit relies on to pair counts with price IDs.
     */
    private void RequestGet_RPriceByTimeIDData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post("http://api.example/Interface/GetRPriceByTimeID.ashx", setRequestGet_RPriceByTimeIDParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                rPriceByTimeID = JSON.parseObject(arg1, RPriceByTimeID.class);
                if (rPriceByTimeID != null) {
                    if (rPriceByTimeID.getData() != null && rPriceByTimeID.getData().length() > 0) {
                        Log.i("sss", rPriceByTimeID.getData());
                        rPriceByTimeIDDatas = JSON.parseArray(rPriceByTimeID.getData(), RPriceByTimeIDData.class);
                        for (RPriceByTimeIDData idData : rPriceByTimeIDDatas) {
                            View view = LayoutInflater.from(WriteorderAc.this).inflate(R.layout.yybxuanze_priceids, null);
                            Spinner priceIdSpinner = (Spinner) view.findViewById(R.id.spiner_write_order_priceId);
                            TextView tv_priceName = (TextView) view.findViewById(R.id.tv_write_order_priceName);
                            // The label is the price name followed by a full-width colon.
                            tv_priceName.setText(idData.getR_T_Price_Name() + "：");
                            unifySpinnerPriceNumber(priceIdSpinner);
                            spinners.add(priceIdSpinner);
                            layout_priceIds.addView(view);
                        }
                    }
                }

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Sends only the route id.
     */
    private RequestParams setRequestTravelConsultantParams() {
        RequestParams params = new RequestParams();
        params.put("rid", "" + rid);
        System.out.println(rid);
        return params;
    }

    /**
     * Fetches the travel consultants of the route for route_Class 1. Each entry shows
     * Branch_FullName, and travelconsultantDatas keeps the records by position.
     */
    private void RequestTravelConsultantData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post("http://api.example/Interface/GetTravelConsultant.ashx", setRequestTravelConsultantParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                travelconsultant = JSON.parseObject(arg1, Travelconsultant.class);
                if (travelconsultant != null) {
                    travelconsultantsData.clear();
                    if (travelconsultant.getData() != null && travelconsultant.getData().length() > 0) {
                        travelconsultantDatas = JSON.parseArray(travelconsultant.getData(), TravelconsultantData.class);

                        for (TravelconsultantData data : travelconsultantDatas) {
                            travelconsultantsData.add(data.getBranch_FullName());
                        }
                        travelconsultantAdapter.notifyDataSetChanged();
                    }
                }

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Builds the order with every value sent as a string. The user id comes from the stored
     * login_User_ID, or -1 if none is stored. priceIds, priceNums and guestIds are the comma lists
     * built in onClick.
     */
    private RequestParams setRequestSubmit_OrderParams() {
        RequestParams params = new RequestParams();
        params.put("route_id", "" + rid);
        params.put("userid", "" + spMember.getLong("login_User_ID", -1));
        params.put("outlets_branch_id", "" + outlets_branch_id);
        params.put("route_time_id", "" + route_time_id);
        params.put("r_price_ids", "" + priceIds);
        params.put("r_price_nums", "" + priceNums);
        params.put("guest_ids", "" + guestIds);
        params.put("contactName", contactName);
        params.put("mobilePhone", mobilePhone);
        params.put("tel", tel);
        params.put("email", email);
        params.put("isOnLinePay", "" + isOnLinePay);
        System.out.println(params);
        return params;
    }

    /**
     * Posts the order using the client's default timeout, not the 5000 ms used by the lookups. ret
     * 1 opens PaystateAc and closes this screen, ret 0 shows the server's own message, and any
     * other ret shows a generic network message.
     */
    private void RequestSubmit_OrderData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("http://api.example/Interface/SubmitOrder.ashx", setRequestSubmit_OrderParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, String arg1) {
                if (arg1 != null && arg1.length() > 0) {
                    ResultState state = JSON.parseObject(arg1, ResultState.class);
                    switch (state.getRet()) {
                        case 0:
                            MyToast.showTxt(WriteorderAc.this, state.getMsg());
                            break;
                        case 1:
                            Intent intent = new Intent(WriteorderAc.this, PaystateAc.class);
                            // isOnLinePay is 0 or 1 here, since judgeEmail blocks -1; the boolean
                            // tells PaystateAc which payment path was chosen.
                            switch (isOnLinePay) {

                                case 0:
                                    intent.putExtra("isOnLinePay", false);
                                    break;
                                case 1:
                                    intent.putExtra("isOnLinePay", true);
                                    break;

                                default:
                                    break;
                            }
                            intent.putExtra("isPayState", false);//传值给付款状态Ac是否是在线付款成功状态
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            MyToast.showTxt(WriteorderAc.this, "亲，网络堵车了！");
                            break;
                    }
                }
                // The button is restored after every response, including an empty body, so the
                // user can try again.
                btn_submit.setVisibility(View.VISIBLE);
                layout_submiting.setVisibility(View.GONE);

                super.onSuccess(arg0, arg1);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure shows the generic message and restores the button for a retry.
                MyToast.showTxt(WriteorderAc.this, "亲，网络堵车了！");
                btn_submit.setVisibility(View.VISIBLE);
                layout_submiting.setVisibility(View.GONE);
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Reports this screen's resume to Umeng analytics; paired with the call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the pause to Umeng analytics, closing the span opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
