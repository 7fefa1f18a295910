/*
 * Stand-in for the edmodo RangeBar library (com.edmodo:rangebar). Own code written from the app's
 * calls: a bar with tick marks and two thumbs that snap to the ticks and report their indices. It
 * reads no XML attributes; the app sets everything in code.
 */
package com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View
{
	private int tickCount = 3;
	// px
	private float tickHeight;
	private float barWeight;
	private float connectingLineWeight;
	private int barColor = Color.LTGRAY;
	private int connectingLineColor = 0xFF33B5E5;
	private float thumbRadius;
	private int leftIndex = 0;
	private int rightIndex = tickCount - 1;
	// Thumb being dragged (LEFT/RIGHT, or NONE) and its x while the finger holds it
	private static final int NONE = 0, LEFT = 1, RIGHT = 2;
	private int dragging = NONE;
	private float dragX;
	private float density;
	private Paint paint;
	private OnRangeBarChangeListener listener;

	public RangeBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		tickHeight = 8 * density;
		barWeight = 2 * density;
		connectingLineWeight = 4 * density;
		thumbRadius = 12 * density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/** Sets the number of ticks and puts the thumbs on the first and last one. */
	public void setTickCount(int tickCount)
	{
		// No count below 2 is refused here; the edmodo library throws IllegalArgumentException for
		// one.
		this.tickCount = tickCount;
		leftIndex = 0;
		rightIndex = tickCount - 1;
		invalidate();
	}

	/** Tick mark height in dp. */
	public void setTickHeight(float tickHeight)
	{
		this.tickHeight = tickHeight * density;
		invalidate();
	}

	/** Bar line width in px. */
	public void setBarWeight(float barWeight)
	{
		this.barWeight = barWeight;
		invalidate();
	}

	/** Width in px of the line between the thumbs. */
	public void setConnectingLineWeight(float connectingLineWeight)
	{
		this.connectingLineWeight = connectingLineWeight;
		invalidate();
	}

	public void setBarColor(int barColor)
	{
		this.barColor = barColor;
		invalidate();
	}

	public void setConnectingLineColor(int connectingLineColor)
	{
		this.connectingLineColor = connectingLineColor;
		invalidate();
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener)
	{
		this.listener = listener;
	}

	public int getLeftIndex()
	{
		return leftIndex;
	}

	public int getRightIndex()
	{
		return rightIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			width = (int) (250 * density);
		int height = (int) (Math.max(2 * thumbRadius, tickHeight) + 8 * density);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private float barLeft()
	{
		return getPaddingLeft() + thumbRadius;
	}

	private float barRight()
	{
		return getWidth() - getPaddingRight() - thumbRadius;
	}

	private float tickX(int index)
	{
		return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
	}

	private int nearestTick(float x)
	{
		int index = Math.round((x - barLeft()) / (barRight() - barLeft()) * (tickCount - 1));
		return Math.max(0, Math.min(tickCount - 1, index));
	}

	private float thumbX(int thumb)
	{
		if (dragging == thumb)
			return dragX;
		return tickX(thumb == LEFT ? leftIndex : rightIndex);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		paint.setColor(barColor);
		paint.setStrokeWidth(barWeight);
		canvas.drawLine(barLeft(), y, barRight(), y, paint);
		for (int i = 0; i < tickCount; i++)
			canvas.drawLine(tickX(i), y - tickHeight / 2, tickX(i), y + tickHeight / 2, paint);
		float left = thumbX(LEFT);
		float right = thumbX(RIGHT);
		paint.setColor(connectingLineColor);
		paint.setStrokeWidth(connectingLineWeight);
		canvas.drawLine(left, y, right, y, paint);
		paint.setColor(dragging == LEFT ? connectingLineColor : Color.WHITE);
		canvas.drawCircle(left, y, thumbRadius, paint);
		paint.setColor(dragging == RIGHT ? connectingLineColor : Color.WHITE);
		canvas.drawCircle(right, y, thumbRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(Color.GRAY);
		canvas.drawCircle(left, y, thumbRadius, paint);
		canvas.drawCircle(right, y, thumbRadius, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Down takes the nearer thumb (on a tie, the one on the side of the finger); move drags it
	 * between the bar's end and the other thumb, reporting each new nearest tick; up snaps it to
	 * that tick.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			float left = tickX(leftIndex);
			float right = tickX(rightIndex);
			// Any press grabs the nearer thumb and jumps it to the finger. The edmodo library
			// grabs a thumb only when the press lands on it and ignores presses elsewhere. For
			// example, with thumbs on ticks 0 and 7, a press on tick 2 moves the left thumb to
			// tick 2 here.
			if (Math.abs(x - left) < Math.abs(x - right) || (left == right && x < left))
				dragging = LEFT;
			else
				dragging = RIGHT;
			getParent().requestDisallowInterceptTouchEvent(true);
			moveTo(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveTo(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = NONE;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void moveTo(float x)
	{
		if (dragging == LEFT)
			dragX = Math.max(barLeft(), Math.min(x, tickX(rightIndex)));
		else
			dragX = Math.max(tickX(leftIndex), Math.min(x, barRight()));
		int index = nearestTick(dragX);
		if (dragging == LEFT && index != leftIndex)
		{
			leftIndex = index;
			listener.onIndexChangeListener(this, leftIndex, rightIndex);
		}
		else if (dragging == RIGHT && index != rightIndex)
		{
			rightIndex = index;
			listener.onIndexChangeListener(this, leftIndex, rightIndex);
		}
		invalidate();
	}

	public interface OnRangeBarChangeListener
	{
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}
}
