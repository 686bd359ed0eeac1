// Stands in for the EditTextField library widget (not served): an EditText that shows a clear button at its end while it has focus and text.
package com.optimus.edittextfield;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class EditTextField extends AppCompatEditText {

	private Drawable clearIcon;

	public EditTextField(Context context) {
		super(context);
		init();
	}

	/**
	 * Attributes reach only AppCompatEditText; the library's own attributes for the clear button
	 * are not read in this stub, so the platform close icon is always the one used.
	 */
	public EditTextField(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextField(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
		if (clearIcon != null) {
			int size = (int) (getTextSize() * 1.2f);
			clearIcon.setBounds(0, 0, size, size);
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (clearIcon == null) {
			return;
		}
		boolean show = hasFocus() && getText() != null && getText().length() > 0;
		Drawable[] current = getCompoundDrawablesRelative();
		setCompoundDrawablesRelative(current[0], current[1], show ? clearIcon : null, current[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable end = getCompoundDrawablesRelative()[2];
		if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
			boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
			float x = event.getX();
			boolean onIcon = rtl ? x <= getPaddingLeft() + end.getBounds().width()
					: x >= getWidth() - getPaddingRight() - end.getBounds().width();
			if (onIcon) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
