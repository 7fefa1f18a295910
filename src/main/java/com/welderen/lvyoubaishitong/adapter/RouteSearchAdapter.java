/*
 * Shows route search results: each row loads the route image asynchronously, shows a badge for the
 * route's subscript, and shows its number, name and start price. One set of display options is
 * built in the constructor and reused for every row, and all rows share the ImageLoader singleton.
 * Recycled rows are rebound in full, including badge visibility, so no stale state carries over.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.RouteData;

import java.util.List;

public class RouteSearchAdapter extends BaseAdapter {
	private List<RouteData> data;
	private Context ctx;

	public RouteSearchAdapter(Context ctx, List<RouteData> data) {
		this.data = data;
		this.ctx = ctx;
		// The loading image is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel
		// instead of ARGB_8888's 4, then drawn with 1 px rounded corners. new Handler() needs a
		// Looper, so the adapter must be built on a thread that has one, such as the main thread.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.iv_loading)
		.showImageForEmptyUri(R.drawable.iv_loading)
		.showImageOnFail(R.drawable.iv_loading)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(10)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(1))
		.handler(new Handler())
		.build();
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RouteData route = data.get(position);
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.route_searchresult_item, null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_route_searchresult_icon);
			holder.iv_type = (ImageView) convertView
					.findViewById(R.id.iv_route_searchresult_type);
			holder.tv_route_ID = (TextView) convertView
					.findViewById(R.id.tv_route_searchresult_route_ID);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_route_searchresult_Title);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_route_searchresult_startPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 绑定数据
		imageLoader.displayImage(route.getRoute_Image(), holder.iv_icon,options);
		// The badge is made visible first because a recycled row may have had it hidden. The
		// subscript is compared ignoring case, must not be null, and any value other than the four
		// shown hides the badge.
		holder.iv_type.setVisibility(View.VISIBLE);
		if (route.getSubscript().equalsIgnoreCase("精品")) {
			holder.iv_type.setImageResource(R.drawable.jingpin);
		} else if (route.getSubscript().equalsIgnoreCase("热销")) {
			holder.iv_type.setImageResource(R.drawable.rexiao);
		} else if (route.getSubscript().equalsIgnoreCase("特价")) {
			holder.iv_type.setImageResource(R.drawable.tejia);
		} else if (route.getSubscript().equalsIgnoreCase("新品")) {
			holder.iv_type.setImageResource(R.drawable.xinpin);
		} else {
			holder.iv_type.setVisibility(View.GONE);
		}
		// Appending "" turns the value into text, so a number is shown as digits rather than
		// passed to the setText overload that takes a resource id.
		holder.tv_route_ID.setText(route.getRoute_Number()+"");
		holder.tv_title.setText(route.getRoute_Name());
		holder.tv_price.setText(route.getRoute_StartPrice()+"");
		return convertView;
	}

	/**
	 * The shared singleton for the whole app.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	static class ViewHolder {
		private ImageView iv_icon, iv_type;
		private TextView tv_title, tv_price, tv_route_ID ;
	}
	
}
