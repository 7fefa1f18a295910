/*
 * Lists an order's guests, one ModelOrder_Guest per row, showing name, document number and mobile.
 * getView inflates a row only when no tagged view is offered for reuse and caches the three labels
 * in a ViewHolder set as the view's tag. It then rebinds the labels from the guest at that
 * position on every call.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.ModelOrder_Guest;

import java.util.List;

/**
 * 订单详情里的游客信息列表，每行显示姓名、证件号码和手机
 */
public class GuestAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Only the reference is stored, so the rows follow whatever the caller's list holds when the
	 * list view next asks.
	 */
	private List<ModelOrder_Guest> data;

	public GuestAdapter(Context context, List<ModelOrder_Guest> data)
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
		ModelOrder_Guest guest = data.get(position);
		// An untagged recycled view is treated like no view, so the holder cast below only ever
		// sees views this adapter tagged.
		if (convertView == null || convertView.getTag() == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ykxx_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_ykxx_item_guestName);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_ykxx_item_guestNumber);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_ykxx_item_guestMobile);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(guest.getGuest_Name());
		holder.tv_number.setText(guest.getGuest_Number());
		holder.tv_mobile.setText(guest.getGuest_Mobile());
		return convertView;
	}

	static class ViewHolder
	{
		TextView tv_name, tv_number, tv_mobile;
	}
}
