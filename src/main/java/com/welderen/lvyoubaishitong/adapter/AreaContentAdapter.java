/*
 * Binds RouteData items to route_area_item rows. Each row shows a remote image loaded through the
 * shared ImageLoader, a badge picked from the subscript text, the name, start and market prices,
 * class name, buy count and route number. The display options are built once in the constructor
 * and reused for every row.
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
 * 线路列表的Adapter，负责将线路列表进行显示
 */
public class AreaContentAdapter extends BaseAdapter {
	private List<RouteData> data;
	private Context ctx;
	private DisplayImageOptions options;

	public AreaContentAdapter(Context context, List<RouteData> data) {
		this.data = data;
		ctx = context;
		// Every failure path (loading, empty URI, decode failure) shows the same iv_loading
		// drawable. Images are cached in memory and on disk, decoded as RGB_565, and drawn with a
		// corner radius of 1.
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
				.considerExifParams(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY)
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
		RouteData area = data.get(position);
		ViewHolder viewHolder;
		// A recycled view with no tag is treated like a new one, so the cast in the else branch
		// only ever sees views inflated here.
		if ((convertView == null || convertView.getTag() == null)) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.route_area_item, null);
			viewHolder.iv_type = (ImageView) convertView
					.findViewById(R.id.iv_route_area_item_type);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_route_area_item_icon);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_route_area_item_title);
			viewHolder.tv_StartPrice = (TextView) convertView
					.findViewById(R.id.tv_route_area_item_startPrice);
			viewHolder.tv_MarketPrice = (TextView) convertView
					.findViewById(R.id.tv_route_area_item_MarketPrice);
			viewHolder.tv_Route_Class_Name = (TextView) convertView
					.findViewById(R.id.tv_route_territory_route_Class_Name);
			viewHolder.tv_Route_BuyNum = (TextView) convertView
					.findViewById(R.id.tv_route_territory_paypeple);
			
			//线路编号
			viewHolder.tv_route_ID= (TextView) convertView.findViewById(R.id.tv_route_searchresult_route_ID);
			
			// The position tag is set only when the row is inflated, so a recycled row keeps the
			// position it was first created for.
			viewHolder.iv_icon.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image loads asynchronously and the placeholder shows until it arrives.
		imageLoader.displayImage(area.getRoute_Image(), viewHolder.iv_icon,
				options); // 加载图片

		// 下标
		// A reused row may come with the badge hidden, so it is shown again first.
		viewHolder.iv_type.setVisibility(View.VISIBLE);
		// getSubscript() must be non-null, since it is dereferenced here. Each of the four known
		// labels picks its drawable, and any other text hides the badge.
		if (area.getSubscript().equalsIgnoreCase("精品")) {
			viewHolder.iv_type.setImageResource(R.drawable.jingpin); // 精品
		} else if (area.getSubscript().equalsIgnoreCase("热销")) {
			viewHolder.iv_type.setImageResource(R.drawable.rexiao); // 热销
		} else if (area.getSubscript().equalsIgnoreCase("特价")) {
			viewHolder.iv_type.setImageResource(R.drawable.tejia); // 特价
		} else if (area.getSubscript().equalsIgnoreCase("新品")) {
			viewHolder.iv_type.setImageResource(R.drawable.xinpin); // 新品
		} else{
			viewHolder.iv_type.setVisibility(View.GONE);
		}

		viewHolder.tv_title.setText(area.getRoute_Name());
		// A start price of exactly 0 shows the no-quote text; any other value is shown with a
		// suffix, for example 1280 becomes "1280 起".
		if (area.getRoute_StartPrice() == 0) {
			viewHolder.tv_StartPrice.setText("暂无报价");
		} else {
			viewHolder.tv_StartPrice.setText(area.getRoute_StartPrice() + " 起");
		}

		// Appending "" turns numeric values into text before setText.
		viewHolder.tv_MarketPrice.setText(area.getRoute_MarketPrice() + "");
		viewHolder.tv_Route_Class_Name.setText(area.getRoute_Class_Name());
		viewHolder.tv_Route_BuyNum.setText(area.getRoute_BuyNum() + "");
		viewHolder.tv_route_ID.setText(area.getRoute_Number() + "");

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_icon, iv_type;
		TextView tv_title, tv_StartPrice, tv_MarketPrice, tv_Route_Class_Name,
				tv_Route_BuyNum, tv_route_ID;
	}

	/**
	 * The field initializer runs before the constructor body, so the loader instance is already
	 * set by the first getView call.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

}
