package com.welderen.lvyoubaishitong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 团期日历：按月画出日期格，标出有出发日期的日子及其价格
 */
public class CalendarView extends View
{
	// 星期标题
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	// 日期格固定六行，翻月时高度不变
	private static final int ROWS = 6;
	// 显示的年、月（月从0开始）
	private int year;
	private int month;
	// 有出发日期的日子：year、month（从0开始）、day、price、time_id
	private List<HashMap<String, Object>> datePrice;
	// 是否在日期下显示价格
	private boolean isPriceTxt;
	private OnItemClickListener onItemClickListener;
	private Paint paint;
	private float density;
	private float cellWidth;
	private float cellHeight;
	private float weekHeight;

	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
	}

	/**
	 * Width is what the parent gives; height follows from it (a week row plus six rows of cells),
	 * so the view has a real height inside a ScrollView.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			width = (int) (320 * density);
		cellWidth = width / 7f;
		cellHeight = cellWidth * 0.8f;
		weekHeight = 28 * density;
		int height = (int) (weekHeight + ROWS * cellHeight);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		paint.setTextSize(13 * density);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++)
			canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), weekHeight * 0.7f, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, weekHeight, getWidth(), weekHeight, paint);

		int first = firstColumn();
		int days = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++)
		{
			int cell = first + day - 1;
			float left = cellWidth * (cell % 7);
			float top = weekHeight + cellHeight * (cell / 7);
			float cx = left + cellWidth / 2;
			String price = priceOf(day);
			if (price != null)
			{
				// 有团期的日子：浅橙底
				paint.setColor(0xFFFFE9D6);
				canvas.drawRect(left + density, top + density, left + cellWidth - density, top
						+ cellHeight - density, paint);
			}
			paint.setTextSize(15 * density);
			paint.setColor(price != null ? 0xFFFF6600 : Color.DKGRAY);
			if (price != null && isPriceTxt)
			{
				canvas.drawText(String.valueOf(day), cx, top + cellHeight * 0.45f, paint);
				paint.setTextSize(10 * density);
				canvas.drawText("¥" + price, cx, top + cellHeight * 0.85f, paint);
			}
			else
			{
				canvas.drawText(String.valueOf(day), cx, top + cellHeight * 0.62f, paint);
			}
		}
	}

	/**
	 * A tap (down and up) on a day of the shown month reports that day; taps on the week row or
	 * empty cells report nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			if (event.getY() < weekHeight)
				break;
			int column = Math.min((int) (event.getX() / cellWidth), 6);
			int row = (int) ((event.getY() - weekHeight) / cellHeight);
			int day = row * 7 + column - firstColumn() + 1;
			int days = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
			if (day >= 1 && day <= days)
				onItemClickListener.OnItemClick(new GregorianCalendar(year, month, day).getTime());
			break;
		}
		return super.onTouchEvent(event);
	}

	/** 本月1日所在的列（星期日为0） */
	private int firstColumn()
	{
		return new GregorianCalendar(year, month, 1).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	/** 显示月份中该日的价格，没有团期时为null */
	private String priceOf(int day)
	{
		if (datePrice == null)
			return null;
		for (HashMap<String, Object> map : datePrice)
		{
			if (((Integer) map.get("year")) == year && ((Integer) map.get("month")) == month
					&& ((Integer) map.get("day")) == day)
				return String.valueOf(map.get("price"));
		}
		return null;
	}

	/** 是否在有团期的日子下显示价格 */
	public void setIsPriceTxt(boolean isPriceTxt)
	{
		this.isPriceTxt = isPriceTxt;
		invalidate();
	}

	/**
	 * Keeps the list itself (not a copy), so later changes to it show on the next draw.
	 */
	public void setPriceText(List<HashMap<String, Object>> datePrice)
	{
		this.datePrice = datePrice;
		invalidate();
	}

	/** 显示月份的标题，如“2015年3月” */
	public String getYearAndmonth()
	{
		return year + "年" + (month + 1) + "月";
	}

	/** 上一月 */
	public void clickLeftMonth()
	{
		Calendar c = new GregorianCalendar(year, month, 1);
		c.add(Calendar.MONTH, -1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		invalidate();
	}

	/** 下一月 */
	public void clickRightMonth()
	{
		Calendar c = new GregorianCalendar(year, month, 1);
		c.add(Calendar.MONTH, 1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		invalidate();
	}

	/** 回到本月 */
	public void clickCurrentMonth()
	{
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	/** 点击日期的回调 */
	public interface OnItemClickListener
	{
		void OnItemClick(Date date);
	}
}
