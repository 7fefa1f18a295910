/*
 * Lists routes with an image, name, starting price and purchase count. The constructor builds one
 * set of image display options that every row shares. getView passes each row's image URL to the
 * shared ImageLoader, which fills the row's ImageView asynchronously, while the text labels are
 * set directly. The loader must already be initialised, which the application class does at
 * process start.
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
 * 线路首页的推荐线路列表：图片、名称、起价和购买人数
 */
public class RouteAdapter extends BaseAdapter
{
	private Context ctx;
	private List<RouteData> data;
	/**
	 * This is the shared singleton; displayImage needs it to have been initialised first.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public RouteAdapter(Context ctx, List<RouteData> data)
	{
		this.ctx = ctx;
		this.data = data;
		// Loading, an empty URI and a failure all show the same placeholder. Images are cached in
		// memory and on disk and decoded as RGB_565, using two bytes per pixel instead of four for
		// ARGB_8888. They are drawn with a corner radius of 1. The Handler is created on the
		// thread that builds the adapter, so that thread needs a Looper.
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
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		RouteData route = data.get(position);
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.route_item, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_route_item_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_route_item_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_route_item_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_route_item_count);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Called on every bind, because a recycled ImageView still holds the previous row's
		// picture.
		imageLoader.displayImage(route.getRoute_Image(), holder.iv_icon, options);
		holder.tv_title.setText(route.getRoute_Name());
		// 起价为0表示没有报价
		if (route.getRoute_StartPrice() == 0)
		{
			holder.tv_price.setText("暂无报价");
		}
		else
		{
			// Any non-zero price, including a negative one, is shown followed by 起.
			holder.tv_price.setText(route.getRoute_StartPrice() + " 起");
		}
		// The count is appended through string concatenation, so zero still shows as a count.
		holder.tv_count.setText(route.getRoute_BuyNum() + "人已购买");
		return convertView;
	}

	static class ViewHolder
	{
		ImageView iv_icon;
		TextView tv_title, tv_price, tv_count;
	}
}
