/*
 * Shows one category of articles as a pull-to-refresh list headed by a swipeable banner of
 * recommended articles with a title and page dots. The host calls ViewpagerFirstData to start
 * loading. initData then posts the recommended-list request and the paged-list request, whose
 * callbacks fill vpagerData and data and send what-codes 1, 2 or 3 to mHandler, which updates the
 * views. The index field is the page number shared by onRefresh, onLoadMore and the request
 * callbacks. Tapping a list row or a banner page opens InfoContentDetailsAc with that article's id
 * and title.
 */
package com.welderen.lvyoubaishitong.ac.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.adapter.ZixuncontentAdapter;
import com.welderen.lvyoubaishitong.entity.ArticleList;
import com.welderen.lvyoubaishitong.entity.ArticleListData;
import com.welderen.lvyoubaishitong.superclass.ViewpagerFirst;
import com.welderen.lvyoubaishitong.util.ChildViewPager;
import com.welderen.lvyoubaishitong.util.MyToast;
import com.welderen.lvyoubaishitong.util.Utils;
import com.welderen.lvyoubaishitong.view.PullDownListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Implements the pull-down list's refresh listener for onRefresh and onLoadMore, and
 * ViewpagerFirst for ViewpagerFirstData.
 */
public class MyFragment extends Fragment implements PullDownListView.OnRefreshListioner,
		ViewpagerFirst {
	private DisplayMetrics dm;
	private ProgressDialog progressDialog;
	/**
	 * Category id sent as acid in both requests; initData reads it from the "category" argument,
	 * with 0 when the argument is absent.
	 */
	private long article_catId;
	private PullDownListView mPullDownView;
	private ListView lv_content;
	private ZixuncontentAdapter adapter;
	private List<ArticleListData> data;
	private View mMainView;
	/**
	 * 请求数据类
	 */
	private ArticleList articleList;
	/**
	 * Holds the last parsed reply of the recommended-articles request apart from articleList, so a
	 * banner reply never changes the paging checks in mHandler.
	 */
	private ArticleList vpagerArticleList;
	// 页数
	private int index;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private View view;
	private ChildViewPager viewPager;
	private TextView tv_title;
	private LinearLayout layout_dot;
	/**
	 * Holds one page view per vpagerData entry, rebuilt by getvPagerData; MyAdapter takes its
	 * pages from here by position.
	 */
	private List<ImageView> imageViews;
	private RelativeLayout.LayoutParams vpparams;
	private List<ArticleListData> vpagerData;
	private MyAdapter vpagerAdapter;
	private ScheduledExecutorService scheduledExecutorService;
	private int currentItem = 0;
	/**
	 * Moves the banner to currentItem whenever it receives a message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};
	private List<ImageView> dots;
	/**
	 * Counts calls of ViewpagerFirstData that started a load; 0 means the first load has not run
	 * yet.
	 */
	private int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("huahua", "fragment1-->onCreate()");
		// The whole view tree is inflated once here rather than in onCreateView, so the list, the
		// banner and their data outlive view re-creation.
		mMainView = getActivity().getLayoutInflater().inflate(
				R.layout.ac_tabcontent, null, false);
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mPullDownView = (PullDownListView) mMainView
				.findViewById(R.id.pulldownlv_lv_tabcontent);
		progressDialog = new ProgressDialog(getActivity());
		// 设置进度条风格，风格为圆形，旋转的
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("加载中，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.closeOptionsMenu();
		view = getActivity().getLayoutInflater().inflate(
				R.layout.zixun_viewpager, null);
		viewPager = (ChildViewPager) view.findViewById(R.id.vpager);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);
		// Banner height keeps a 600:330 ratio to the screen width; for example, a width of 1080
		// gives 1080 * 330 / 600 = 594 pixels.
		vpparams = new RelativeLayout.LayoutParams(dm.widthPixels,
				(int) (dm.widthPixels * 330.0F / 600.0F));
		System.out.println("x:" + dm.widthPixels + ";y:"
				+ (int) (dm.widthPixels * 330.0F / 600.0F));
		viewPager.setLayoutParams(vpparams);
		// initViewPager needs viewPager and vpparams set up above, and it hides the banner header
		// until data arrives.
		initViewPager();
		lv_content = mPullDownView.mListView;
		lv_content.addHeaderView(view);
		data = new ArrayList<ArticleListData>();
		adapter = new ZixuncontentAdapter(getActivity(), data);
		lv_content.setAdapter(adapter);
		// Load-more stays off until a first-page reply shows that more pages exist.
		mPullDownView.setMore(false);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						InfoContentDetailsAc.class);
				// position also counts the rows placed before the articles, one of which is the
				// banner header added above, so subtracting 2 maps the row to its index in data.
				intent.putExtra("articleId",
						data.get(position - 2).getArticle_ID());
				intent.putExtra("articleTitle",
						data.get(position - 2).getArticle_Title());
				startActivity(intent);
			}
		});
		mPullDownView.setRefreshListioner(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("huahua", "fragment1-->onCreateView()");
		// On re-creation the cached view may still be attached to the previous container;
		// removeAllViewsInLayout empties that parent so mMainView can be returned again.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v("huahua", "fragment1-->移除已存在的View");
		}
		return mMainView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("huahua", "fragment1-->onDestroy()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("huahua", "fragment1-->onStop()");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics agent along with the host activity.
		MobclickAgent.onPause(getActivity());
		Log.v("huahua", "fragment1-->onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		Log.v("huahua", "fragment1-->onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v("huahua", "fragment1-->onStart()");
	}

	/**
	 * 文章列表
	 */
	private RequestParams setRequestParams() {
		// Both values are sent as strings, acid from article_catId and the page from index, so
		// index must be set before RequestData runs.
		RequestParams params = new RequestParams();
		params.put("acid", "" + article_catId);
		params.put("index", "" + index);
		return params;
	}

	private void RequestData() {
		AsyncHttpClient client = new AsyncHttpClient();
		// The timeout is 15 seconds; when it passes, onFailure runs.
		client.setTimeout(1000 * 15);
		client.post("http://api.example/Interface/GetArticleList.ashx",
				setRequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The reply wraps the article list as a JSON string in getData, which is
						// parsed a second time into ArticleListData items.
						articleList = JSON.parseObject(content,
								ArticleList.class);
						if (articleList != null && articleList.getData() != null
								&& articleList.getData().length() > 0) {
							List<ArticleListData> dataLieBiao = JSON
									.parseArray(articleList.getData(),
											ArticleListData.class);
							// Page 1 replaces the list and any later page appends to it; the
							// what-code tells mHandler whether to end a refresh or a load-more.
							switch (index) {
							case 1:
								data.clear();
								if (dataLieBiao != null && dataLieBiao.size() > 0) {
									for (ArticleListData articleListData : dataLieBiao) {
										data.add(articleListData);
									}
								} else {
									MyToast.showNull(getActivity());
								}
								mHandler.sendEmptyMessage(1);
								break;
							default:
								if (data != null) {
									for (ArticleListData articleListData : dataLieBiao) {
										data.add(articleListData);
									}
								}
								mHandler.sendEmptyMessage(2);
								break;
							}
						} else {
							// No list in the answer still ends the refresh or the load-more.
							mHandler.sendEmptyMessage(index == 1 ? 1 : 2);
						}
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						switch (index) {
						case 1:
							mHandler.sendEmptyMessage(1);
							break;
						default:
							// The failed page is asked for again by the next load-more.
							index--;
							mHandler.sendEmptyMessage(2);
							break;
						}
						// Both branches show a MyToast message and close the dialog, which
						// mHandler also closes.
						MyToast.showChaoshi(getActivity());
						progressDialog.dismiss();
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * 推荐文章列表
	 */
	private RequestParams setRequestrecommendParams() {
		RequestParams params = new RequestParams();
		params.put("acid", "" + article_catId);
		// The recommended list always asks for page 1, whatever index holds.
		params.put("index", "1");
		return params;
	}

	private void RequestrecommendData() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(1000 * 15);
		client.post("http://api.example/Interface/GetRecArticleList.ashx",
				setRequestrecommendParams(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						vpagerArticleList = JSON.parseObject(content,
								ArticleList.class);
						if (vpagerArticleList != null
								&& vpagerArticleList.getData() != null
								&& vpagerArticleList.getData().length() > 0) {
							List<ArticleListData> dataTj = JSON.parseArray(
									vpagerArticleList.getData(),
									ArticleListData.class);
							// vpagerData is replaced rather than appended to, so each reply sets
							// the banner anew.
							if (vpagerData != null) {
								vpagerData.clear();
								for (ArticleListData articleListData : dataTj) {
									vpagerData.add(articleListData);
								}
							}
							mHandler.sendEmptyMessage(3);
						}
						super.onSuccess(statusCode, content);
					}

					// On failure nothing is sent to mHandler, so the banner stays as it was.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Runs the view updates for the request callbacks on the thread whose looper it was created
	 * with: 1 ends a refresh, 2 ends a load-more and 3 rebuilds the banner.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// 下拉刷新
			case 1:
				mPullDownView.onRefreshComplete();
				if (articleList != null) {
					// More stays on while index is below getTotal(); for example, with a total of
					// 3 it stays on after page 2 and turns off after page 3.
					if (index >= articleList.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
				break;
			// 上拉获取更多
			case 2:
				System.out.println("onLoadMoreComplete");
				mPullDownView.onLoadMoreComplete();
				if (articleList != null) {
					if (index >= articleList.getTotal()) {
						mPullDownView.setMore(false);
					} else {
						mPullDownView.setMore(true);
					}
				}
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
				break;
			case 3:
				// getvPagerData must rebuild imageViews before notifyDataSetChanged, since
				// MyAdapter counts vpagerData but takes its pages from imageViews.
				getvPagerData();
				vpagerAdapter.notifyDataSetChanged();
				if (vpagerData.size() > 0) {
					tv_title.setText(vpagerData.get(0).getArticle_Title());
				}
				break;
			}
		};

	};

	/**
	 * 做一些刷新操作 下拉刷新或列到底部自动刷新
	 */
	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, so the reply clears data before filling it.
		index = 1;
		RequestData();
	}

	@Override
	public void onLoadMore() {
		// The index is raised before the request, and a failed load-more lowers it again.
		index++;
		RequestData();
	}

	private void initData() {
		// The category is read on each call, so a reload uses the current arguments.
		article_catId = getArguments().getLong("category", 0L);
		index = 1;
		RequestrecommendData();
		RequestData();
	}

	private void initViewPager() {
		// Images show a loading drawable while loading, for an empty address and on failure. They
		// are cached in memory and on disc and fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_loading)
				.showImageForEmptyUri(R.drawable.iv_loading)
				.showImageOnFail(R.drawable.iv_loading)
				.resetViewBeforeLoading(false).delayBeforeLoading(10)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(500)).handler(new Handler())
				.build();
		vpagerData = new ArrayList<ArticleListData>();
		vpagerAdapter = new MyAdapter();
		viewPager.setAdapter(vpagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				Intent intent = new Intent(getActivity(),
						InfoContentDetailsAc.class);
				// The current page number is used as the index into vpagerData, because pages and
				// entries are built in the same order.
				intent.putExtra("articleId",
						vpagerData.get(viewPager.getCurrentItem())
								.getArticle_ID());
				intent.putExtra("articleTitle",
						vpagerData.get(viewPager.getCurrentItem())
								.getArticle_Title());
				startActivity(intent);
			}
		});
		// The banner stays hidden until getvPagerData has built its pages and dots, and shows it
		// at the end when there are any. The article list shows without it.
		view.setVisibility(View.GONE);
	}

	private void getvPagerData() {
		// Each call starts fresh lists and clears the old dots, so after the loop the pages and
		// dots match vpagerData one to one.
		imageViews = new ArrayList<ImageView>();
		layout_dot.removeAllViews();
		int dotSize = Utils.dip2px(getActivity(), 8.0F);
		int marginSize = Utils.dip2px(getActivity(), 3.0F);
		dots = new ArrayList<ImageView>();
		for (int i = 0; i < vpagerData.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			// Page ids run from 0 and dot ids from 10; for example, the third entry gets page id 2
			// and dot id 12.
			iv.setId(i);
			iv.setTag(i);
			iv.setLayoutParams(vpparams);
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(vpagerData.get(i)
					.getPicture(), iv, options);
			imageViews.add(iv);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dotSize, dotSize);
			params.setMargins(marginSize, 0, marginSize, 0);
			params.gravity = Gravity.CENTER_VERTICAL;
			ImageView dot = new ImageView(getActivity());
			dot.setId(i + 10);
			dot.setLayoutParams(params);
			// The first dot starts pressed, matching the first page and the title that mHandler
			// sets.
			if (i == 0) {
				dot.setImageResource(R.drawable.home_dot_press);
			} else {
				dot.setImageResource(R.drawable.home_dot_normal);
			}
			layout_dot.addView(dot);
			dots.add(dot);
		}
		view.setVisibility(vpagerData.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * ViewPager适配器
	 */
	private class MyAdapter extends PagerAdapter {
		// 获取要滑动的控件的数量，在这里我们以滑动的广告栏为例，那么这里就应该是展示的广告图片的ImageView数量
		@Override
		public int getCount() {
			// The page count follows vpagerData while the views come from imageViews, so the two
			// lists must be the same size whenever the adapter is notified.
			return vpagerData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return arg0 == arg1;
		}

		// 销毁arg1位置的界面

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		};

		// 实例化arg1位置的界面view
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imageViews.get(arg1));
			return imageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No paging state is saved.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * ViewPager滑动时切换小标记
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		// 记录之前选中的位置

		private int oldPosition = 0;

		/**
		 * 切换页面时的额状态
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stores the page for handler and sets the banner title to that page's article.
			currentItem = arg0;
			tv_title.setText(vpagerData.get(arg0).getArticle_Title());
			// 不管点击哪个ViewPager都应该让之前的ImageView回复到默认状态
			// 这里从集合中得到的是小圆点（未点中的）
			dots.get(oldPosition).setImageResource(R.drawable.home_dot_normal);
			// 将以前没有点中的position置为false,将点中的位置置为true
			dots.get(arg0).setImageResource(R.drawable.home_dot_press);
			// 最后再将oldposition置为当前的postion
			oldPosition = arg0;

		}
	}

	private class ScrollTask implements Runnable {

		public void run() {
		}

	}

	@Override
	public void ViewpagerFirstData() {
		// The first call shows the dialog and loads only if the dialog exists. Any later call
		// reloads only when the list is still empty, for example after a failed first load. count
		// is set to 1 and then raised to 2, so it stays above 0 after that load.
		switch (count) {
		case 0:
			if (progressDialog != null) {
				progressDialog.show();
				initData();
				count++;
			}
			break;
		default:
			if (data.size() <= 0) {
				count = 1;
				progressDialog.show();
				initData();
				count++;
			}
			break;
		}
	}
}
