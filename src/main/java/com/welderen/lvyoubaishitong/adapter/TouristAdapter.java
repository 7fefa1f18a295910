/*
 * Binds a list of TouristData records to list rows, one inflated row per tourist showing name,
 * sex, birth date, ID number and type, and two phone numbers. getView reuses a passed-in row when
 * it carries a ViewHolder tag, so the seven field lookups happen only when a row is first
 * inflated.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.TouristData;

import java.util.List;

public class TouristAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; getCount and getView read it on every call, so it must be
	 * non-null and its size must match what the list view expects.
	 */
	private List<TouristData> data;
	
	public TouristAdapter(Context context,List<TouristData> data){
		this.context=context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than any tourist
		// identity.
		return position;
	}
	
	/**
	 * Caches the seven TextViews of one row; it is stored as the row's tag so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder{
		TextView tv_name;
		TextView tv_sex;
		TextView tv_birth;
		TextView tv_idCard;
		TextView tv_idType;
		TextView tv_phone;
		TextView tv_telphone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		TouristData tourist = data.get(position);
		// A reused view without a tag is treated like no view at all, and a new row is inflated.
		if(convertView==null||convertView.getTag()==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.visitorstothin_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_visitorstothin_name);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_visitorstothin_sex);
			holder.tv_birth = (TextView) convertView.findViewById(R.id.tv_visitorstothin_birth);
			holder.tv_idCard = (TextView) convertView.findViewById(R.id.tv_visitorstothin_idCard);
			holder.tv_idType = (TextView) convertView.findViewById(R.id.tv_visitorstothin_idtype);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_visitorstothin_phone);
			holder.tv_telphone = (TextView) convertView.findViewById(R.id.tv_visitorstothin_telphone);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}	
		holder.tv_name.setText(tourist.getGuest_Name());
		/** 0 性别 女 1性别 男*/
		switch(tourist.getGuest_Sex()){
			case 0: holder.tv_sex.setText("（女）"); break;
			case 1: holder.tv_sex.setText("（男）");break;
		}
		// Keeps the text before the first space, e.g. "1990-05-01 00:00:00" shows as "1990-05-01";
		// a null birthday clears the field.
		if(tourist.getGuest_Birthday()!=null){
			String[] strBirths = tourist.getGuest_Birthday().split(" ");
			if(strBirths!=null&&strBirths.length>0){
				holder.tv_birth.setText(strBirths[0]);
			}
		}else{
			holder.tv_birth.setText("");
		}
		/** 证件类型  0 身份证  1 护照  2 军官证  3 学生证  4 其它*/
		switch(tourist.getGuest_CredType()){
			case 0 : holder.tv_idType.setText("（身份证）");break;
			case 1 : holder.tv_idType.setText("（护照）");break;
			case 2 : holder.tv_idType.setText("（军官证）");break;
			case 3 : holder.tv_idType.setText("（学生证）");break;
			case 4 : holder.tv_idType.setText("（其它）");break;
		}
		holder.tv_idCard.setText(tourist.getGuest_Number());
		holder.tv_phone.setText(tourist.getGuest_Tel());
		holder.tv_telphone.setText(tourist.getGuest_Mobile());
		return convertView;
	}

}
