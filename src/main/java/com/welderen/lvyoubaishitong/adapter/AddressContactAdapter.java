/*
 * Drives an alphabetically indexed city list: the constructor reduces each city's pY value to a
 * section key and records the first list position of each key, then passes that map to the
 * QuickAlphabeticBar so the bar can jump to a section. getView works out the same key for the
 * current row and the row before it, and shows a letter header only where the key changes; other
 * rows show the divider view instead. getAlpha is the one rule for keys, so the index and the
 * headers always agree.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.entity.CityData;
import com.welderen.lvyoubaishitong.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressContactAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CityData> cityDatas;
	/**
	 * Maps each section key to the position of its first row, for example {B=0, C=2}.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private Context ctx;

	public AddressContactAdapter(Context context, List<CityData> cityDatas,
			QuickAlphabeticBar alpha) {
		this.ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.alphaIndexer = new HashMap<String, Integer>();
		this.cityDatas = cityDatas;
		sections = new String[this.cityDatas.size()];

		// Only the first occurrence of a key is stored, so a section spans from its recorded
		// position up to the next key's position, assuming rows with the same key are next to each
		// other.
		for (int i = 0; i < this.cityDatas.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = getAlpha(this.cityDatas.get(i).getpY());
			System.out.println("AddressContactAdapter:-->" + currentStr);
			// 只记录每个首字母第一次出现的位置
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}

		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		// sections ends up holding the distinct keys in natural String order.
		sectionList.toArray(sections);

		for (String string : sectionLetters) {
			System.out.println("alphaIndexer-->" + string);
		}
		// The bar gets this same HashMap instance, not a copy, so the adapter and the bar share
		// one index.
		alpha.setAlphaIndexer(alphaIndexer);

	}

	@Override
	public int getCount() {
		return cityDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return cityDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void remove(int position) {
		// Removes from the same list the caller passed in, because the constructor stores that
		// reference.
		cityDatas.remove(position);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_contact__item, null);
			viewHolder = new ViewHolder();
			viewHolder.alpha = (TextView) convertView
					.findViewById(R.id.tv_alpha);
			viewHolder.cityName = (TextView) convertView
					.findViewById(R.id.tv_address);

			viewHolder.v_xuxian = convertView.findViewById(R.id.v_xuxian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityData info = cityDatas.get(position);
		viewHolder.cityName.setText(info.getDCity_Name());

		// 当前汉语拼音首字母
		String currentStr = getAlpha(info.getpY());
		// 上一个汉语拼音首字母，如果不存在为“ ”
		String previewStr = (position - 1) >= 0 ? getAlpha(cityDatas.get(
				position - 1).getpY()) : " ";

		// 判断主要根据currentStr ->previewStr
		// 不同而分类
		if (!previewStr.equals(currentStr)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(currentStr);

			viewHolder.v_xuxian.setVisibility(View.GONE);
		} else {
			viewHolder.alpha.setVisibility(View.GONE);

			viewHolder.v_xuxian.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Returns the upper-cased first non-blank character when it is an ASCII letter. A null or
	 * blank value, or any other first character such as a digit or Chinese character, gives the
	 * fixed label 定位城市.
	 */
	private String getAlpha(String str) {
		String sortKey = "";
		if (str == null) {
			sortKey = "定位城市";
		} else {
			if (str.trim().length() == 0) {
				sortKey = "定位城市";
			} else {
				char c = str.trim().charAt(0);

				// The pattern is tested against one character only, so the + quantifier matches
				// just that character.
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				Matcher isLetter = pattern.matcher(c + "");
				if (isLetter.matches()) {
					sortKey = (c + "").toUpperCase();

				} else {
					sortKey = "定位城市";
				}
			}
		}
		return sortKey;
	}

	static class ViewHolder {
		TextView alpha;
		TextView cityName;
		
		//虚线
		View v_xuxian;
	}

}
