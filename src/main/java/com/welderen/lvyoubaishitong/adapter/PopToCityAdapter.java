/*
 * Lists destinations, one DestinationByBranch_ID_Data per row, using the pop_left_item layout.
 * Rows are inflated once, cached through a ViewHolder tag, and relabelled on every bind.
 * PopLeftAdapter inherits all of this unchanged.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;

import java.util.List;

/**
 * 目的地弹窗的列表，每行显示一个目的地名称
 */
public class PopToCityAdapter extends BaseAdapter
{
	private Context context;
	private List<DestinationByBranch_ID_Data> data;

	public PopToCityAdapter(Context context, List<DestinationByBranch_ID_Data> data)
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
		// An untagged recycled view is reinflated, so the cast below only sees views this adapter
		// tagged.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_left_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The row label is the destination's Route_Cat_Name.
		holder.tv_name.setText(data.get(position).getRoute_Cat_Name());
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_name;
	}
}
