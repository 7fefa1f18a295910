/*
 * Lists articles with a picture, title, content, creation time and click count. The constructor
 * builds one set of image display options shared by every row. getView hands each row's picture
 * URL to the shared ImageLoader for asynchronous loading, then sets the four text labels directly.
 * The loader must be initialised beforehand, which the application class does at process start.
 * The same pattern appears in RouteAdapter.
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
import com.welderen.lvyoubaishitong.entity.ArticleListData;

import java.util.List;

/**
 * 资讯文章列表：图片、标题、内容、发布时间和浏览人数
 */
public class ZixuncontentAdapter extends BaseAdapter
{
	private Context context;
	private List<ArticleListData> data;
	/**
	 * This is the shared singleton; displayImage needs it to have been initialised first.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ZixuncontentAdapter(Context context, List<ArticleListData> data)
	{
		this.context = context;
		this.data = data;
		// The same placeholder stands in while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk and decoded as RGB_565, two bytes per pixel instead of
		// four. They are drawn with corner radius 1. The Handler binds to the constructing
		// thread's Looper, so the adapter must be built on a Looper thread.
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
		ArticleListData article = data.get(position);
		// An untagged recycled view is reinflated, so the cast below only sees views this adapter
		// tagged.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zixun_content_item, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_zixun_content_image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_zixun_content_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_zixun_content_content);
			holder.tv_dateTime = (TextView) convertView.findViewById(R.id.tv_zixun_content_dateTime);
			holder.tv_countpeople = (TextView) convertView.findViewById(R.id.tv_zixun_content_countpeople);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Requested on every bind, because a recycled ImageView still shows the previous article's
		// picture.
		imageLoader.displayImage(article.getPicture(), holder.iv_image, options);
		holder.tv_title.setText(article.getArticle_Title());
		holder.tv_content.setText(article.getArticle_Content());
		holder.tv_dateTime.setText(article.getArticle_CreateTime());
		// The click count is appended through string concatenation, so a count of 120 shows as
		// "120人浏览".
		holder.tv_countpeople.setText(article.getArticle_Click_Count() + "人浏览");
		return convertView;
	}

	static class ViewHolder
	{
		ImageView iv_image;
		TextView tv_title, tv_content, tv_dateTime, tv_countpeople;
	}
}
