/*
 * Backs a single-choice list of check boxes from maps that each hold a "text" label and an
 * "isChecked" flag. getView binds each box and stores its position in the box's tag. A click reads
 * that tag, writes the choice into every map of the shared list, and calls notifyDataSetChanged so
 * all visible rows are rebound from the maps.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.welderen.lvyoubaishitong.ac.R;

import java.util.HashMap;
import java.util.List;

/**
 * 单选的勾选表格：点一项就勾上它并取消其它项，状态写回每项的"isChecked"
 */
public class CheckAdapter extends BaseAdapter
{
	private Context context;
	private List<HashMap<String, Object>> data;

	public CheckAdapter(Context context, List<HashMap<String, Object>> data)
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
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.check_item, null);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.cbox);
			// The listener is attached once per inflated view, so it cannot capture a position; it
			// reads the current one from the tag set below.
			holder.cbox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int index = Integer.valueOf(v.getTag().toString());
					for (int i = 0; i < data.size(); i++)
					{
						// Example: with three items and index 1, the flags end as false, true,
						// false, stored as Boolean values.
						data.get(i).put("isChecked", i == index);
					}
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cbox.setText(item.get("text").toString());
		// Going through toString accepts a Boolean or the string "true"; a missing key throws
		// NullPointerException.
		holder.cbox.setChecked(Boolean.valueOf(item.get("isChecked").toString()));
		// Reset on every bind, because a recycled box still carries the position of the row it
		// showed before.
		holder.cbox.setTag(position);
		return convertView;
	}

	static class ViewHolder
	{
		CheckBox cbox;
	}
}
