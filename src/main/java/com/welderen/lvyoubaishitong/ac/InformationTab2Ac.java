/*
 * Shows article categories from a server as a horizontally scrolling row of tabs above a ViewPager
 * that holds one fragment per category. onCreate hides the tab bar and sends the request. A
 * non-empty response stores the list in data and sends message 1 to mHandler, whose initViews
 * builds the tab row, the indicator row and the fragments, then selects the first page. Tab views,
 * indicator views, fragments and data entries share one index, and setSelector, onClick and the
 * page listener all rely on it.
 */
package com.welderen.lvyoubaishitong.ac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welderen.lvyoubaishitong.ac.info.MyFragment;
import com.welderen.lvyoubaishitong.entity.ArticleCategory;
import com.welderen.lvyoubaishitong.entity.ArticleCategoryData;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InformationTab2Ac extends FragmentActivity implements View.OnClickListener {


    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private ArrayList<MyFragment> fragmentList;
    /**
     * Starts at 0, so the first back press always exceeds 2000 ms and only shows the toast.
     */
    private long exitTime = 0;


    private ArrayList<TextView> textViews;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout main, line;
    /**
     * One third of the screen width, so three tabs fit across before the row scrolls; on a 1080 px
     * wide screen this is 360.
     */
    private int H_width;// 每一大格的宽度
    private ArrayList<TextView> txtLines;
    private DisplayMetrics dm;


    private ArticleCategory category;
    private List<ArticleCategoryData> data;

    /**
     * The local height in initTitle shadows this field, so the separator sizes there use the
     * Utils.dip2px value of 30, not 70.
     */
    private final int height = 70;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the categories are asked for again and initViews makes
        // new pages, while the pager would show the restored ones, which nothing loads.
        super.onCreate(null);
        setContentView(R.layout.ac_information_tab);


        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        main = (LinearLayout) findViewById(R.id.ll_main);
        line = (LinearLayout) findViewById(R.id.ll_line);

        viewPager = (ViewPager) findViewById(R.id.pager);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // Stays hidden until initViews has categories to show.
        horizontalScrollView.setVisibility(View.GONE);


        RequestData();


    }

    private void addViews() {
        // Each fragment carries its category id under the key "category". setArguments runs before
        // the adapter can attach it.
        fragmentList = new ArrayList<MyFragment>();
        for (int i = 0; i < data.size(); i++) {
            MyFragment myFragment=new MyFragment();

            Bundle bundle=new Bundle();
            bundle.putLong("category",data.get(i).getArticle_Cat_ID());

            myFragment.setArguments(bundle);


            fragmentList.add(myFragment);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) /* 点击返回键 */
        {
            // First press at time t shows the toast and records t. A second press at t+1500 falls
            // into the else branch and exits the process. A press at t+2500 shows the toast again
            // and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default finish does not run on the
            // first press.
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Serves the prebuilt fragments from fragmentList by position. It returns no page titles
     * because the tab strip is built by hand in initTitle.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


    /**
     * Fills two parallel rows. main holds the clickable titles with thin separators between them,
     * and line holds transparent views of the same widths, so indicator i sits under title i.
     */
    void initTitle() {
        textViews = new ArrayList<TextView>();
        txtLines = new ArrayList<TextView>();
        H_width = (int) (dm.widthPixels / 3.0f);
        int height = Utils.dip2px(InformationTab2Ac.this, 30);




        // For n categories, each row gets n views and n-1 spacers, because the last item gets no
        // trailing spacer, which keeps both rows the same width.
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams tvlayoutParams = new LinearLayout.LayoutParams(H_width - Utils.dip2px(InformationTab2Ac.this, 1), LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(InformationTab2Ac.this);

            textView.setText(data.get(i).getArticle_Cat_Name());
            textView.setTextSize(14);
            textView.setLayoutParams(tvlayoutParams);
            textView.setTextColor(getResources().getColor(R.color.gray_6d));
            textView.setSingleLine(true);

            Log.e("aa", "text_width=" + textView.getWidth());

            textView.setPadding(0,
                    Utils.dip2px(InformationTab2Ac.this, 5),
                    0,
                    Utils.dip2px(InformationTab2Ac.this, 8));
            textView.setGravity(Gravity.CENTER);
            // The id is the list index, which onClick passes straight to setSelector.
            textView.setId(i);
            textView.setOnClickListener(this);
            textViews.add(textView);

            // 竖线
            View view = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = Utils.dip2px(InformationTab2Ac.this, 1);
            layoutParams.height = Utils.dip2px(InformationTab2Ac.this, 5) + height;
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.information_xline);


            main.addView(textView);
            if (i != data.size() - 1) {
                main.addView(view);
            }

            Log.e("aa", "linearLayout_width=" + main.getWidth());
            // 在另一个LinearLayout里写入跟随滚动的字体

            TextView lineView = new TextView(InformationTab2Ac.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(H_width - Utils.dip2px(this, 1), LinearLayout.LayoutParams.WRAP_CONTENT);
            lineView.setLayoutParams(params);
            lineView.setBackgroundResource(R.color.transparent);
            txtLines.add(lineView);

            View v = new View(this);
            LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vParams.width = Utils.dip2px(this, 1);
            // At a dip2px(30) result of 60, the spacer is 20 px tall. It is transparent and only
            // keeps the indicator row aligned with the separators above.
            vParams.height = height - 40;
            vParams.gravity = Gravity.CENTER;
            v.setLayoutParams(vParams);
            v.setBackgroundResource(R.color.transparent);
            line.addView(lineView);
            if (i != data.size() - 1) {
                line.addView(v);
            }

        }
    }


    /**
     * Highlights tab id and its indicator and resets every other tab. From the fourth tab on, it
     * scrolls so the selected tab sits about one third in from the left. With 119 px tabs on a 360
     * px screen, tab 4 scrolls to 119*4-120 = 356.
     */
    public void setSelector(int id) {// 设置头部标题的选中状态
        for (int i = 0; i < data.size(); i++) {
            if (id == i) {
                textViews.get(id).setTextColor(getResources().getColor(R.color.black_333));
                txtLines.get(id).setBackgroundResource(R.drawable.information_yline_press);

                if (i >= 3) {
                    horizontalScrollView.smoothScrollTo((textViews.get(i).getWidth()) * i - dm.widthPixels / 3, 0);
                } else {
                    horizontalScrollView.smoothScrollTo(0, 0);
                }
                // Moving to a new page fires onPageSelected, which calls back here with the same
                // position. That second setCurrentItem finds the page already current and does not
                // fire again.
                viewPager.setCurrentItem(i);
            } else {
                // 循环来判断都有哪些没有被选中，并设置其相应颜色
                textViews.get(i).setTextColor(android.graphics.Color.BLACK);
                txtLines.get(i).setBackgroundResource(R.color.transparent);

            }
        }
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        int startX;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        @Override
        public void onClick(View v) {
        }
    };


    /**
     * Only the tab TextViews register this listener, so the view id is always a valid index into
     * data.
     */
    @Override
    public void onClick(View v) {
        setSelector(v.getId());
    }


    private RequestParams setRequestArticleCategoryParams() {
        return new RequestParams();
    }

    /**
     * Posts an empty parameter set with a 5 second timeout. onFailure covers the network failure
     * and timeout cases, and onSuccess handles the parsed response.
     */
    private void RequestData() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post(
                "http://api.example/Interface/GetArticleCategory.ashx",
                setRequestArticleCategoryParams(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseBody) {

                        viewPager.removeAllViews();


                        try {
                            category = JSON.parseObject(responseBody,
                                    ArticleCategory.class);
                        } catch (JSONException e) {
                            category = null;
                        }
                        // A response that parses to null or is not JSON (an error page) shows the
                        // network toast. An empty or missing category list shows nothing, and the
                        // title bar stays hidden.
                        if (category != null) {
                            if (category.getData() != null
                                    && category.getData().length() > 0) {
                                // getData holds a JSON array as a string, so it is parsed a second
                                // time into the category list.
                                data = JSON
                                        .parseArray(
                                                category.getData(),
                                                ArticleCategoryData.class);


                                // 列表为空时不建立页面
                                if (data != null && !data.isEmpty()) {
                                    // Building the views is handed to mHandler, so initViews runs
                                    // from the message queue of the thread that created the
                                    // handler.
                                    mHandler.sendEmptyMessage(1);
                                }
                            }
                        } else {
                            MyToast.showTxt(
                                    InformationTab2Ac.this,
                                    "亲，网络堵车了！");
                        }
                        super.onSuccess(statusCode, responseBody);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        MyToast.showTxt(InformationTab2Ac.this, "亲，网络堵车了！");
                        super.onFailure(error, content);
                    }

                });
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so a message with what set to 1 goes
     * straight to initViews without any callback lookup.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initViews();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears both title rows and the pager before rebuilding, so a repeated response does not
     * append a second set of tabs. initTitle and addViews must run before the adapter is set,
     * because the adapter reads fragmentList.
     */
    private void initViews() {


        horizontalScrollView.setVisibility(View.VISIBLE);
        main.removeAllViews();
        line.removeAllViews();
        viewPager.removeAllViews();

        initTitle();
        addViews();


        viewPager.setOffscreenPageLimit(0);

        viewPager.setAdapter(new MyViewPagerAdapter(
                getSupportFragmentManager()));
        viewPager.clearAnimation();

        // Each page change updates the tab highlight and asks the now-visible fragment to load its
        // data. A tab click reaches this listener through setSelector's setCurrentItem.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                setSelector(position);

                // 在此更新每项对应的Fragment
                fragmentList.get(position).ViewpagerFirstData();


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        //以下代码用于设置首个Fragment

        setSelector(0);

        // The pager starts on page 0, so setCurrentItem(0) fires no onPageSelected and the first
        // fragment's data has to be requested directly.
        fragmentList.get(0).ViewpagerFirstData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so Umeng analytics can measure time spent on this screen.
        MobclickAgent.onResume(this);
    }

    /**
     * @see android.app.Activity#onPause()
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
