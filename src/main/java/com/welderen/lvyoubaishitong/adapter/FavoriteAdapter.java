/*
 * Shows a user's saved routes as route_searchresult_item rows. The constructor builds image
 * options once, and getView fills each row from one RouteData: an asynchronously loaded image, a
 * subscript badge, the route number, the name and a start price. The binding follows the route
 * area list, but with a smaller row layout and a different price rule.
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

/**
 * 收藏线路的Adapter，负责将收藏的线路列表进行显示
 */
public class FavoriteAdapter extends BaseAdapter {
	private List<RouteData> data;
	private Context ctx;
	private DisplayImageOptions options;

	public FavoriteAdapter(Context context, List<RouteData> data) {
		this.data = data;
		ctx = context;
		// Any image that is loading, has an empty URI or fails to decode shows iv_loading. Images
		// are cached in memory and on disk and drawn with corner radius 1 in RGB_565.
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.iv_loading)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.iv_loading)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.iv_loading)
				// 设置图片加下载前是否重置，复位
				.resetViewBeforeLoading(false)
				// 设置图片下载前的延迟
				.delayBeforeLoading(10)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在sdcard中
				.cacheOnDisc(true)
				// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 是否设置为圆角，弧度为多少
				.displayer(new RoundedBitmapDisplayer(1))
				// 构建完成
				.handler(new Handler()).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteData favorite = data.get(position);
		ViewHolder viewHolder;
		// Rows are inflated again when the recycled view carries no ViewHolder tag.
		if ((convertView == null || convertView.getTag() == null)) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.route_searchresult_item, null);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_route_searchresult_icon);
			viewHolder.iv_type = (ImageView) convertView
					.findViewById(R.id.iv_route_searchresult_type);
			viewHolder.tv_route_ID = (TextView) convertView
					.findViewById(R.id.tv_route_searchresult_route_ID);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_route_searchresult_Title);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_route_searchresult_startPrice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(favorite.getRoute_Image(), viewHolder.iv_icon,
				options); // 加载图片

		// 下标
		viewHolder.iv_type.setVisibility(View.VISIBLE);
		// getSubscript() must not be null. Unknown labels hide the badge.
		if (favorite.getSubscript().equalsIgnoreCase("精品")) {
			viewHolder.iv_type.setImageResource(R.drawable.jingpin); // 精品
		} else if (favorite.getSubscript().equalsIgnoreCase("热销")) {
			viewHolder.iv_type.setImageResource(R.drawable.rexiao); // 热销
		} else if (favorite.getSubscript().equalsIgnoreCase("特价")) {
			viewHolder.iv_type.setImageResource(R.drawable.tejia); // 特价
		} else if (favorite.getSubscript().equalsIgnoreCase("新品")) {
			viewHolder.iv_type.setImageResource(R.drawable.xinpin); // 新品
		} else {
			viewHolder.iv_type.setVisibility(View.GONE);
		}

		viewHolder.tv_route_ID.setText(favorite.getRoute_Number());

		viewHolder.tv_title.setText(favorite.getRoute_Name());
		// The ternary yields either the number or the no-quote text, and + "" turns it into a
		// String. Any price at or below 0, such as 0 or -5, shows the text, while 399 shows "399"
		// with no suffix.
		viewHolder.tv_price.setText((favorite.getRoute_StartPrice() > 0 ? favorite.getRoute_StartPrice() : "暂无报价")+ "");
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_icon, iv_type;
		private TextView tv_title, tv_price, tv_route_ID;
	}

	/**
	 * Initialized before the constructor body runs and shared with every other user of the
	 * ImageLoader singleton.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

}
