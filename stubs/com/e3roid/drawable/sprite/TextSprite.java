// Stand-in for the E3roid engine's TextSprite: a text label; its size is the text's measured
// extent at the font size (nothing is drawn).
package com.e3roid.drawable.sprite;

import android.content.Context;
import android.graphics.Paint;

import com.e3roid.drawable.Sprite;

public class TextSprite extends Sprite {
	private final Paint paint = new Paint();
	private String text;

	public TextSprite(String text, int fontSize, Context context) {
		super(null, 0, 0, 0, fontSize);
		paint.setTextSize(fontSize);
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		width = (int) Math.ceil(paint.measureText(text));
	}

	public String getText() {
		return text;
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	public void setAntiAlias(boolean antiAlias) {
		paint.setAntiAlias(antiAlias);
	}
}
