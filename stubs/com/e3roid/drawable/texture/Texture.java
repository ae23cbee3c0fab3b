// Stand-in for the E3roid engine's Texture: an image's pixel size (no bitmap is uploaded).
package com.e3roid.drawable.texture;

public abstract class Texture {
	protected int width;
	protected int height;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** No bitmap is held, so there is nothing to free; the texture stays usable. */
	public void recycleBitmap(boolean recycle) {
	}
}
