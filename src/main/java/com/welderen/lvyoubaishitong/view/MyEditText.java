package com.welderen.lvyoubaishitong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welderen.lvyoubaishitong.ac.R;
import com.welderen.lvyoubaishitong.superclass.MyListener;

/**
 * 输入框：带清除按钮和显示密码按钮
 */
public class MyEditText extends LinearLayout
{
	private EditText et_edit;
	private ImageButton ibtn_clear;
	private ImageButton ibtn_showPwd;
	private MyListener onClickListener;

	public MyEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.controls_edittext, this, true);
		et_edit = (EditText) findViewById(R.id.contrlos_edittext_edit);
		ibtn_clear = (ImageButton) findViewById(R.id.contrlos_edittext_clear);
		ibtn_showPwd = (ImageButton) findViewById(R.id.contrlos_edittext_showPwd);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
		et_edit.setText(typedArray.getString(R.styleable.MyEditText_myet_text));
		et_edit.setHint(typedArray.getString(R.styleable.MyEditText_myet_hint));
		int background = typedArray.getResourceId(R.styleable.MyEditText_myet_background, 0);
		if (background != 0)
			findViewById(R.id.contrlos_edittext_layout).setBackgroundResource(background);
		et_edit.setInputType(typedArray.getInt(R.styleable.MyEditText_inputType, InputType.TYPE_CLASS_TEXT));
		typedArray.recycle();
		// 有内容时显示清除按钮
		et_edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				ibtn_clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		ibtn_clear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				et_edit.setText("");
			}
		});
		ibtn_showPwd.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onClickListener != null)
					onClickListener.OnClick(v);
			}
		});
	}

	public Editable getText()
	{
		return et_edit.getText();
	}

	public void setText(CharSequence text)
	{
		et_edit.setText(text);
	}

	public void setError(CharSequence error)
	{
		et_edit.setError(error);
	}

	public void setrequestFocus()
	{
		et_edit.requestFocus();
	}

	public void setTextColor(int color)
	{
		et_edit.setTextColor(color);
	}

	/**
	 * 显示或隐藏“显示密码”按钮
	 */
	public void setVisibilityPwd(int visibility)
	{
		ibtn_showPwd.setVisibility(visibility);
	}

	/**
	 * 切换密码显示：showPwd 为当前是否明文显示，true 改为隐藏，false 改为明文
	 */
	public void setShowPwd(boolean showPwd)
	{
		et_edit.setInputType(InputType.TYPE_CLASS_TEXT
				| (showPwd ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
		et_edit.setSelection(et_edit.length());
	}

	public void setOnClickListener(MyListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
}
