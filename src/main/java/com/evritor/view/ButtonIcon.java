/*
 * A Button subclass with no behaviour of its own, built only from layout XML.
 */
package com.evritor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The text editor's colour button.
 */
public class ButtonIcon extends Button {

	public ButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
