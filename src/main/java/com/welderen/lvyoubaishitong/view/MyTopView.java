/*
 * A title bar built from R.layout.layout_top. The AttributeSet constructor inflates the layout,
 * reads the custom MyTopView attributes for texts, images and backgrounds, sets the text button's
 * padding from its text length, and uses topstyle to choose which of the three buttons show.
 * Clicks on all three buttons go to one MyListener set through setOnClickListener, which tells
 * them apart by the View passed in. setTopTxt and setShowRightText change the bar after
 * construction.
 */
package com.welderen.lvyoubaishitong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.superclass.MyListener;
import com.welderen.lvyoubaishitong.util.Utils;

/**
 * 标题栏
 */
public class MyTopView extends RelativeLayout
{
	/**
	 * Shared by all three buttons' click handlers and read when a click happens, so it may be set
	 * or replaced after construction; while it is null, clicks are dropped.
	 */
	private MyListener onClickListener;
	// 左边按钮
	private ImageButton ibtn_top_back;
	// 中间文字
	private TextView tv_top_title;
	// 右边按钮-图片形式
	private ImageButton ibtn_top_other;
	// 右边按钮-文字形式
	private Button btn_top_other;
	// 样式一：不显示左右按钮
	public static final int STYLES_ONE = 1;
	// 样式二：只显示返回按钮
	public static final int STYLES_TWO = 2;
	// 样式三：显示两边按钮
	public static final int STYLES_THREE = 3;
	// 样式四：只显示右边按钮
	public static final int STYLES_FOUR = 4;
	// 样式五：显示左边和右边按钮（文字形式）
	public static final int STYLES_FIVE = 5;
	/**
	 * Context
	 */
	private Context ctx;

	/**
	 * Stores the context only. The layout is inflated and the child views are bound only by the
	 * AttributeSet constructor, and the setters below use those views.
	 */
	public MyTopView(Context context)
	{
		super(context);
		this.ctx = context;
	}

	public MyTopView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.ctx = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes this view the parent of the inflated layout; the child lookups
		// below go through top_layout inside it.
		RelativeLayout top = (RelativeLayout) mInflater.inflate(R.layout.layout_top, this, true).findViewById(R.id.top_layout);
		ibtn_top_back = (ImageButton) top.findViewById(R.id.ibtn_top_back);
		tv_top_title = (TextView) top.findViewById(R.id.tv_top_title);
		ibtn_top_other = (ImageButton) top.findViewById(R.id.ibtn_top_other);
		btn_top_other = (Button) top.findViewById(R.id.btn_top_other);
		// 读取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTopView);
		// Without a style the default is STYLES_ONE, which hides every button.
		int topStyle = typedArray.getInt(R.styleable.MyTopView_topstyle, STYLES_ONE);
		String strRight = typedArray.getString(R.styleable.MyTopView_right_text);
		String strCenter = typedArray.getString(R.styleable.MyTopView_center_text);
		int centerBg = typedArray.getResourceId(R.styleable.MyTopView_center_background, 0);
		int leftSrc = typedArray.getResourceId(R.styleable.MyTopView_left_src, -1);
		int rightSrc = typedArray.getResourceId(R.styleable.MyTopView_right_src, -1);
		int topRightBg = typedArray.getResourceId(R.styleable.MyTopView_right_background, 0);
		// Every value is read before recycle, because the TypedArray must not be used after it.
		typedArray.recycle();
		ibtn_top_back.setImageResource(leftSrc);
		tv_top_title.setText(strCenter);
		tv_top_title.setBackgroundResource(centerBg);
		ibtn_top_other.setImageResource(rightSrc);
		btn_top_other.setBackgroundResource(topRightBg);
		btn_top_other.setText(strRight);
		// 判断文字长度
		int pad4 = Utils.dip2px(ctx, 4);
		// Padding changes only when right_text is set, because the else pairs with the inner
		// length test; a null text keeps the layout's padding. Four or more characters get 5dp on
		// each side and shorter texts get 15dp, always with 4dp top and bottom; for example, a
		// two-character text gets 15dp on each side.
		if (strRight != null)
			if (strRight.length() >= 4)
			{
				int pad5 = Utils.dip2px(ctx, 5);
				btn_top_other.setPadding(pad5, pad4, pad5, pad4);
			}
			else
			{
				int pad15 = Utils.dip2px(ctx, 15);
				btn_top_other.setPadding(pad15, pad4, pad15, pad4);
			}
		// Each case sets all three buttons, so the result does not depend on their visibility in
		// the layout. Values outside 1 to 5 reach default, which gives the same result as
		// STYLES_ONE.
		switch (topStyle)
		{
		case STYLES_ONE:
			ibtn_top_back.setVisibility(View.GONE);
			ibtn_top_other.setVisibility(View.GONE);
			btn_top_other.setVisibility(View.GONE);
			break;
		case STYLES_TWO:
			ibtn_top_back.setVisibility(View.VISIBLE);
			ibtn_top_other.setVisibility(View.GONE);
			btn_top_other.setVisibility(View.GONE);
			break;
		case STYLES_THREE:
			ibtn_top_back.setVisibility(View.VISIBLE);
			ibtn_top_other.setVisibility(View.VISIBLE);
			btn_top_other.setVisibility(View.GONE);
			break;
		case STYLES_FOUR:
			ibtn_top_back.setVisibility(View.GONE);
			ibtn_top_other.setVisibility(View.VISIBLE);
			btn_top_other.setVisibility(View.GONE);
			break;
		// The only style that shows the text form of the right button instead of the image form.
		case STYLES_FIVE:
			ibtn_top_back.setVisibility(View.VISIBLE);
			ibtn_top_other.setVisibility(View.GONE);
			btn_top_other.setVisibility(View.VISIBLE);
			break;
		default:
			ibtn_top_back.setVisibility(View.GONE);
			ibtn_top_other.setVisibility(View.GONE);
			btn_top_other.setVisibility(View.GONE);
			break;
		}
		// The three handlers are the same and pass on the clicked view itself, so a listener tells
		// the back, right image and right text buttons apart by their ids.
		ibtn_top_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		ibtn_top_other.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
		btn_top_other.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTopTxt(String strTxt)
	{
		tv_top_title.setText(strTxt);
	}

	public MyListener getOnClickListener()
	{
		return onClickListener;
	}

	/**
	 * Takes a MyListener, so it is a separate overload of View's setOnClickListener, not an
	 * override; it only stores the listener used by the child buttons.
	 */
	public void setOnClickListener(MyListener onListener)
	{
		this.onClickListener = onListener;
	}

	/**
	 * Switches the right side to the text button whatever topstyle chose and hides the image
	 * button; the back button keeps its visibility.
	 */
	public void setShowRightText()
	{
		btn_top_other.setVisibility(View.VISIBLE);
		ibtn_top_other.setVisibility(View.GONE);
	}
}
