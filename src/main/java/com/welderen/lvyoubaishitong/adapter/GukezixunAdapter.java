/*
 * Lists customer questions, one RotueAskWorksListData per row: the question, the asker's name and
 * time joined in one label, and the answer. getView reuses a tagged row through its ViewHolder or
 * inflates a new one. It then fills all three labels from the item at that position.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.RotueAskWorksListData;

import java.util.List;

/**
 * 顾客咨询的Adapter：每行显示提问、提问人和时间、回复
 */
public class GukezixunAdapter extends BaseAdapter
{
	private Context context;
	private List<RotueAskWorksListData> data;

	public GukezixunAdapter(Context context, List<RotueAskWorksListData> data)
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
		RotueAskWorksListData ask = data.get(position);
		// An untagged recycled view is reinflated, so the cast below only sees views built here.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gukezhixun_item, null);
			holder.tv_questions = (TextView) convertView.findViewById(R.id.tv_gukezhixun_questions);
			holder.tv_unameAndDatetime = (TextView) convertView.findViewById(R.id.tv_gukezhixun_unameAndDatetime);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_gukezhixun_reply);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_questions.setText(ask.getAskWorks_Content());
		// Two spaces separate name and time. Through string concatenation a null part shows as the
		// text "null".
		holder.tv_unameAndDatetime.setText(ask.getAskWorks_RName() + "  " + ask.getAskWorks_DateTime());
		holder.tv_reply.setText(ask.getBestAskWorksAnswer());
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_questions, tv_unameAndDatetime, tv_reply;
	}
}
