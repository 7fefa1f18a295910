/*
 * Lists route comments that cannot be clicked. getView fills the user name, the getComment_IP
 * value, the content, the date and a star rating. It also parses the comment's score string into a
 * grid of name and value pairs, handing each grid a new ScoreAdapter built on every bind.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.RotueCommentListData;
import com.welderen.lvyoubaishitong.util.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 线路评价的Adapter，负责将评价列表进行显示
 */
public class LuxianpingjiaAdapter extends BaseAdapter {
	private List<RotueCommentListData> list;
	private Context context;

	public LuxianpingjiaAdapter(Context context, List<RotueCommentListData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RotueCommentListData comment = list.get(position);
		ViewHolder holder = null;
		// Only a null convertView is inflated, so any recycled view is assumed to carry the
		// ViewHolder set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.luxianpingjia_item, null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_routedetails_luxianpingjia_icon);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_routedetails_luxianpingjia_name);
			holder.tv_city = (TextView) convertView
					.findViewById(R.id.tv_routedetails_luxianpingjia_city);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_routedetails_luxianpingjia_content);
			holder.tv_dateTime = (TextView) convertView
					.findViewById(R.id.tv_routedetails_luxianpingjia_datetime);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rb_routedetails_luxianpingjia_xingji);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.gview_routedetails_luxianpingjia_budget);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 评分信息，格式为“名称|分数,名称|分数”
		if (comment.getCommentScore_Score() != null
				&& comment.getCommentScore_Score().length() > 0) {

			// 分割信息
			String[] scores = comment.getCommentScore_Score().split(",");

			// 遍历生成键值对
			List<HashMap<String, Object>> scoreMaps = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < scores.length; i++) {
				// The bar is escaped because split takes a regex. Every piece must contain a bar,
				// otherwise reading index 1 throws ArrayIndexOutOfBoundsException.
				String[] nameAndScore = scores[i].split("\\|");
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// "keyName" and "Value" are the map keys handed to ScoreAdapter, and a full-width
				// colon is appended to each name.
				hashMap.put("keyName", nameAndScore[0] + "：");
				hashMap.put("Value", nameAndScore[1]);
				scoreMaps.add(hashMap);
			}

			// 生成布局
			ScoreAdapter adapter = new ScoreAdapter(context, scoreMaps);
			// A fresh adapter replaces whatever grid the recycled row showed for a previous
			// comment.
			holder.gridView.setAdapter(adapter);
		} else {
			// 无评分时清掉复用行上一条评价的评分
			holder.gridView.setAdapter(null);
		}

		holder.tv_name.setText(comment.getUser_Name());
		holder.tv_city.setText(comment.getComment_IP());
		holder.tv_content.setText(comment.getComment_Content());
		holder.tv_dateTime.setText(comment.getComment_DateTime());
		// getCommentStar() sets the star count on the RatingBar.
		holder.ratingBar.setRating(comment.getCommentStar());
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself disabled, so the list delivers no item clicks or selection for
		// these comments.
		return false;
	}

	static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name, tv_city, tv_content, tv_dateTime;
		RatingBar ratingBar;
		MyGridView gridView;
	}

}
