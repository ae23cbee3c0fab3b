// Stand-in for the E3roid engine's TiledTexture: an asset image cut into tileWidth x tileHeight
// cells (the starting cell and border are not used: nothing is drawn).
package com.e3roid.drawable.texture;

import android.content.Context;

public class TiledTexture extends AssetTexture {
	private final int tileWidth;
	private final int tileHeight;

	public TiledTexture(String assetName, int tileWidth, int tileHeight, Context context) {
		this(assetName, tileWidth, tileHeight, 0, 0, 0, context);
	}

	public TiledTexture(String assetName, int tileWidth, int tileHeight, int column, int row, int border, Context context) {
		super(assetName, context);
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}
}
