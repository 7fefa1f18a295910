/*
 * Lists comments on an article, one ArticleEvaluationData per row, with four labels: user name,
 * the city label, the content and the time. getView reuses a tagged row through its ViewHolder or
 * inflates a new one. It then sets all four labels from the comment at that position, so no text
 * carries over from a recycled row.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.ArticleEvaluationData;

import java.util.List;

/**
 * 资讯评论列表：会员名、城市、评论内容和时间（同线路评价，城市一栏显示Comment_IP）
 */
public class ZixunEvaluationAdapter extends BaseAdapter
{
	private Context context;
	private List<ArticleEvaluationData> data;

	public ZixunEvaluationAdapter(Context context, List<ArticleEvaluationData> data)
	{
		this.context = context;
		this.data = data;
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
		ArticleEvaluationData comment = data.get(position);
		// An untagged recycled view is reinflated, so the cast below only sees views this adapter
		// tagged.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zixun_evaluation_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_zixun_evaluation_member_name);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_zixun_evaluation_city);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_zixun_evaluation_content);
			holder.tv_dateTime = (TextView) convertView.findViewById(R.id.tv_zixun_evaluation_dateTime);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(comment.getUser_Name());
		holder.tv_city.setText(comment.getComment_IP());
		holder.tv_content.setText(comment.getComment_Content());
		holder.tv_dateTime.setText(comment.getComment_DateTime());
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_name, tv_city, tv_content, tv_dateTime;
	}
}
