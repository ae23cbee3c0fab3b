// Stand-in for the E3roid engine's Sprite: a textured Shape (no bitmap is drawn).
package com.e3roid.drawable;

import com.e3roid.drawable.texture.Texture;

public class Sprite extends Shape {
	/** Sized to the texture's pixel size. */
	public Sprite(Texture texture, int x, int y) {
		this(texture, x, y, texture.getWidth(), texture.getHeight());
	}

	public Sprite(Texture texture, int x, int y, int width, int height) {
		super(x, y, width, height);
	}
}
