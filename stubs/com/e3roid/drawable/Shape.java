// Stand-in for the E3roid engine's Shape: position, size, scale, alpha and visibility of a
// drawable, and touch hit-testing for shapes registered with E3Scene.addEventListener.
package com.e3roid.drawable;

import android.view.MotionEvent;

import com.e3roid.E3Scene;
import com.e3roid.event.SceneEventListener;

public class Shape implements Drawable, SceneEventListener {
	private int x;
	private int y;
	protected int width;
	protected int height;
	private float scaleX = 1;
	private float scaleY = 1;
	private float alpha = 1;
	private boolean visible = true;

	public Shape(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Places the shape at (x, y) in scene pixels. */
	public void move(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getRealX() {
		return x;
	}

	public int getRealY() {
		return y;
	}

	/** Unscaled width. */
	public int getWidth() {
		return width;
	}

	/** Unscaled height. */
	public int getHeight() {
		return height;
	}

	/** Stored only: the size getters stay unscaled. */
	public void scale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Called for a touch inside this visible shape; local coordinates are relative to it. */
	public boolean onTouchEvent(E3Scene scene, Shape shape, MotionEvent e, int localX, int localY) {
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(E3Scene scene, MotionEvent e) {
		int ex = (int) e.getX();
		int ey = (int) e.getY();
		if (!visible || ex < x || ey < y || ex >= x + width || ey >= y + height) {
			return false;
		}
		return onTouchEvent(scene, this, e, ex - x, ey - y);
	}
}
