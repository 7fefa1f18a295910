/*
 * Shows a list of sort options, each built from a map with typeName, content, sort and state
 * values. A row shows its name and content, an arrow for the sort direction and a check mark when
 * state is true. The adapter keeps no selection of its own: callers change the maps and redraw.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;

import java.util.HashMap;
import java.util.List;

public class PopCenterAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;

	public PopCenterAdapter(Context context,
			List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		HashMap<String, Object> item = list.get(position);
		ViewHolder holder;
		// Any non-null recycled view is taken to carry a holder made by this adapter.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_center_item, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_pop_center_type);
			holder.iv_upOrdown = (ImageView) convertView
					.findViewById(R.id.iv_pop_center_upOrdown);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_pop_center_content);
			holder.iv_ischecked = (ImageView) convertView
					.findViewById(R.id.iv_pop_center_isChecked);
			convertView.setTag(holder);
		}
		// Each map must hold non-null typeName, content, sort and state values, since each is read
		// with toString.
		holder.tv_type.setText(item.get("typeName").toString());
		holder.tv_content.setText(item.get("content").toString());
		//判断箭头的方向 sort=0 1
		int sort=Integer.valueOf(item.get("sort").toString());
		// Sort 0 shows the descending arrow and 1 the ascending one; any other value leaves
		// whatever arrow the recycled row had.
		switch (sort) {
		case 0:
			holder.iv_upOrdown.setImageResource(R.drawable.desc_bg);
			break;
        case 1:
        	holder.iv_upOrdown.setImageResource(R.drawable.asc_bg);
			break;
		}
		// The first row never shows an arrow, whatever its sort value.
		if(position ==0){
			holder.iv_upOrdown.setVisibility(View.GONE);
		} else {
			holder.iv_upOrdown.setVisibility(View.VISIBLE);
		}
		
		//判断是否选择了
		boolean ischecked=Boolean.valueOf(item.get("state").toString());
		if (ischecked) {
			holder.iv_ischecked.setImageResource(R.drawable.pop_center_press);
		} else {
			holder.iv_ischecked.setImageResource(R.color.transparent);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_type, tv_content;
		ImageView iv_upOrdown, iv_ischecked;
	}
}
