package com.welderen.lvyoubaishitong.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;

import java.util.HashMap;

/**
 * 右侧字母索引条：按字母跳到列表中该字母的第一行
 */
public class QuickAlphabeticBar extends View
{
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	// 字母 -> 列表中该字母第一行的位置
	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	// 屏幕中间显示当前字母的提示框（布局中的fast_position）
	private TextView tvLetter;
	// 字母条的高度（px），每个字母占其中一格
	private int hight;
	// 手指所在字母，-1为无
	private int choose = -1;
	private Paint paint;

	public QuickAlphabeticBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Looks up the letter overlay (the TextView fast_position of the screen's layout); without
	 * one, touches still move the list.
	 */
	public void init(Activity ctx)
	{
		tvLetter = (TextView) ctx.findViewById(R.id.fast_position);
	}

	public void setListView(ListView listView)
	{
		this.listView = listView;
	}

	/** 字母条高度（px） */
	public void setHight(int hight)
	{
		this.hight = hight;
		invalidate();
	}

	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer)
	{
		this.alphaIndexer = alphaIndexer;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float cell = (float) hight / LETTERS.length;
		paint.setTextSize(cell * 0.7f);
		for (int i = 0; i < LETTERS.length; i++)
		{
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	/**
	 * Down and move select the letter under the finger and, when the list has rows for it, show
	 * that letter's first row; up or cancel hides the overlay.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = (int) (event.getY() / ((float) hight / LETTERS.length));
			if (index >= 0 && index < LETTERS.length && index != choose)
			{
				choose = index;
				String letter = LETTERS[index];
				if (tvLetter != null)
				{
					tvLetter.setText(letter);
					tvLetter.setVisibility(View.VISIBLE);
				}
				if (alphaIndexer.containsKey(letter))
					listView.setSelection(alphaIndexer.get(letter));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (tvLetter != null)
				tvLetter.setVisibility(View.GONE);
			invalidate();
			break;
		}
		return true;
	}
}
