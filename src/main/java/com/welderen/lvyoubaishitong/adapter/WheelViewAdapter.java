/*
 * Declares a data source that reports an item count, builds or reuses a View per index, supplies a
 * View for empty positions, and registers DataSetObserver listeners for data changes.
 */
package com.welderen.lvyoubaishitong.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *wheelview适配器
 *
 */
public interface WheelViewAdapter {

    public int getItemsCount();
    public View getItem(int index, View convertView, ViewGroup parent);
    public View getEmptyItem(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
}
