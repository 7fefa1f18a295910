/*
 * Builds a bottom popup with year, month and day pickers whose choice is written onto the given
 * button. The constructor sets the picker ranges, starts at today and wires the listeners.
 * showAtLocation parses the button's current text back into the pickers before showing. Every
 * change of year, month or parsed date goes through setDate, so the day range always fits the
 * chosen month.
 */
package com.welderen.lvyoubaishitong.view;

import java.util.Calendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.welderen.lvyoubaishitong.ac.R;

/**
 * 从底部弹出的生日选择框：选好年、月、日后点确定，把日期以 yyyy/MM/dd 写到按钮上
 */
public class SelectBirthday
{
	private PopupWindow window;
	private Button btn_birth;
	private View view;
	private NumberPicker np_year;
	private NumberPicker np_month;
	private NumberPicker np_day;

	public SelectBirthday(Activity context, Button btn_birth)
	{
		window = new PopupWindow(context);
		this.btn_birth = btn_birth;
		view = LayoutInflater.from(context).inflate(R.layout.birthday, null);
		np_year = (NumberPicker) view.findViewById(R.id.year);
		np_month = (NumberPicker) view.findViewById(R.id.month);
		np_day = (NumberPicker) view.findViewById(R.id.day);
		Calendar today = Calendar.getInstance();
		// The year range runs from 1900 up to the current year, so no future year can be picked.
		np_year.setMinValue(1900);
		np_year.setMaxValue(today.get(Calendar.YEAR));
		np_month.setMinValue(1);
		np_month.setMaxValue(12);
		// Only the day minimum is fixed here; its maximum depends on year and month and is set by
		// setDate.
		np_day.setMinValue(1);
		// Calendar months are zero-based, hence the +1 before handing today's month to setDate.
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
		// 年或月变了，日的范围跟着变（如 2 月）
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				setDate(np_year.getValue(), np_month.getValue(), np_day.getValue());
			}
		};
		// Only year and month get the listener, because a change of day never alters any range.
		np_year.setOnValueChangedListener(dayRange);
		np_month.setOnValueChangedListener(dayRange);
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				window.dismiss();
			}
		});
		view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The two-digit padding turns March 5 1990 into 1990/03/05, a form showAtLocation
				// can read back.
				SelectBirthday.this.btn_birth.setText(String.format("%d/%02d/%02d", np_year.getValue(), np_month.getValue(), np_day.getValue()));
				window.dismiss();
			}
		});
		window.setContentView(view);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 弹出前把选择框定位到按钮上已有的日期（yyyy/MM/dd 或 yyyy-MM-dd），没有日期就保持上次的选择
	 */
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		// Splitting on either separator accepts both forms, so "1990-3-5" gives the parts 1990, 3
		// and 5.
		String[] parts = btn_birth.getText().toString().trim().split("[/-]");
		// The digit patterns keep parseInt from throwing. Any other text, including an empty
		// button whose split yields one part, leaves the pickers as they were.
		if (parts.length == 3 && parts[0].matches("\\d{4}") && parts[1].matches("\\d{1,2}") && parts[2].matches("\\d{1,2}"))
			setDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		window.showAtLocation(parent, gravity, x, y);
	}

	/** 设置年月日，超出范围的取最近的值，日数上限按该年该月的天数（NumberPicker 对超出范围的值会绕回，故先收拢） */
	private void setDate(int year, int month, int day)
	{
		// The value is clamped before setValue, so year 1850 becomes 1900.
		np_year.setValue(Math.max(np_year.getMinValue(), Math.min(year, np_year.getMaxValue())));
		np_month.setValue(Math.max(1, Math.min(month, 12)));
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only the given year, month and day 1 decide
		// the month's length.
		c.clear();
		c.set(np_year.getValue(), np_month.getValue() - 1, 1);
		// The day maximum follows the month: February 2000 gives 29, February 1900 gives 28.
		np_day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// The day is clamped after the new maximum is set, so a picked 31 becomes 30 when April is
		// chosen.
		np_day.setValue(Math.max(1, Math.min(day, np_day.getMaxValue())));
	}
}
