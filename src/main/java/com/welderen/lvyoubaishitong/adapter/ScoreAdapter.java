/*
 * Fills a grid of score cells from maps, each holding a "keyName" label and a "Value" score. Cells
 * are inflated once, cached through a ViewHolder tag, and rebound from the map at each position.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;

import java.util.HashMap;
import java.util.List;

/**
 * 评价里的分项评分表格：每格显示"keyName"（如“服务：”）和"Value"（分数）
 */
public class ScoreAdapter extends BaseAdapter
{
	private Context context;
	private List<HashMap<String, Object>> data;

	public ScoreAdapter(Context context, List<HashMap<String, Object>> data)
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
		HashMap<String, Object> item = data.get(position);
		// An untagged recycled view is reinflated, so the cast below only sees views this adapter
		// tagged.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.luxianpingjia_budget_item, null);
			holder.tv_keyName = (TextView) convertView.findViewById(R.id.tv_budget_keyName);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_budget_value);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both keys must be present, because a missing one makes toString throw
		// NullPointerException. Any value type is shown through toString, so a score of 4.5 shows
		// as "4.5".
		holder.tv_keyName.setText(item.get("keyName").toString());
		holder.tv_value.setText(item.get("Value").toString());
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_keyName, tv_value;
	}
}
