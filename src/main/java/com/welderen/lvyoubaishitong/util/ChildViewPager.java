package com.welderen.lvyoubaishitong.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滚动页面中的ViewPager：横向拖动留给自己，没有移动的点击回调 OnSingleTouchListener
 */
public class ChildViewPager extends ViewPager
{
	private float downX;
	private float downY;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context)
	{
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向拖动留给自己，纵向拖动交给外层滚动
			getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop && onSingleTouchListener != null)
				onSingleTouchListener.onSingleTouch();
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener)
	{
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener
	{
		void onSingleTouch();
	}
}
