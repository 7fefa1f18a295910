/*
 * Adds nothing to PopToCityAdapter: it passes the context and destination list to it, so rows are
 * inflated and labelled exactly as there.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.content.Context;

import com.welderen.lvyoubaishitong.entity.DestinationByBranch_ID_Data;

import java.util.List;

/**
 * 线路分类页左侧弹窗的目的地列表，与PopToCityAdapter相同
 */
public class PopLeftAdapter extends PopToCityAdapter
{
	public PopLeftAdapter(Context context, List<DestinationByBranch_ID_Data> data)
	{
		super(context, data);
	}
}
