/*
 * An EditText that installs itself as its own input filter and rejects any inserted text
 * containing a character judged to be an emoji, showing a short toast instead.
 */
package com.belbedex.taiyang.activity.register;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框
 */
public class ContainsEmojiEditText extends EditText implements InputFilter {

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Appends to the existing filters rather than replacing them, so filters set from XML,
		// such as a max length, still apply.
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = this;
		setFilters(filters);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (isEmoji(source.charAt(i))) {
				Toast.makeText(getContext(), "不能输入表情符号", Toast.LENGTH_SHORT).show();
				// An empty string drops the whole inserted chunk, not just the emoji; returning
				// null keeps the input unchanged.
				return "";
			}
		}
		return null;
	}

	/** 代理对（补充平面字符）和杂项符号区视为表情 */
	private static boolean isEmoji(char c) {
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
	}
}
