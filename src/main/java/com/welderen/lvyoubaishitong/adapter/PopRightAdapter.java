/*
 * Shows a single-choice list of text items, highlighting the one whose state is true. Tapping an
 * item moves the true state from the previous choice to it and redraws. getPosition returns the
 * last tapped index, 0 before any tap.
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

public class PopRightAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> data;
	/**
	 * index is the last tapped position; before is the highlighted position, set while drawing a
	 * pressed row and after each tap.
	 */
	private int index = 0, before;

	public PopRightAdapter(Context context, List<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		index=0;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> item = data.get(position);
		ViewHolder holder;
		if (null != convertView && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_right_item, null);
			holder.tv_day = (TextView) convertView
					.findViewById(R.id.tv_pop_center_day);
			convertView.setTag(holder);
		}
		holder.tv_day.setText(item.get("text").toString());
		boolean isPress=Boolean.valueOf(item.get("state").toString());
		if (isPress) {
			holder.tv_day.setBackgroundResource(
					R.drawable.btn_green_normal);
			// If no pressed row has been drawn yet, before stays 0, so the first tap clears item
			// 0.
			before = position;
		} else {
			holder.tv_day.setBackgroundResource(R.color.transparent);
		}
		holder.tv_day.setTag(position);
		holder.tv_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = Integer.valueOf(v.getTag().toString());
				// The old choice is cleared before the new one is set, so tapping the selected
				// item leaves it selected.
				data.get(before).put("state", false);
				data.get(index).put("state", true);
				before = index;
				PopRightAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * @return 当前选择的位置
	 */
	public int getPosition() {
		return index;
	}

	static class ViewHolder {
		TextView tv_day;
	}
}
