/*
 * A plain Button subclass with public int fields image and selImage, both zero by default.
 */
package com.dalrerio.jungleEscape;

import android.content.Context;
import android.widget.Button;

class smButton extends Button {
	public int image = 0;
	public int selImage = 0;
	public smButton(Context context) {
		super(context);
	}
}
