// Stand-in for the E3roid engine's TiledSprite: a Sprite showing one cell of a TiledTexture.
package com.e3roid.drawable.sprite;

import com.e3roid.drawable.Sprite;
import com.e3roid.drawable.texture.TiledTexture;

public class TiledSprite extends Sprite {
	private int tileColumn;
	private int tileRow;

	/** Sized to one tile of the texture. */
	public TiledSprite(TiledTexture texture, int x, int y, int column, int row) {
		super(texture, x, y, texture.getTileWidth(), texture.getTileHeight());
		setTile(column, row);
	}

	public void setTile(int column, int row) {
		this.tileColumn = column;
		this.tileRow = row;
	}

	public int getTileColumn() {
		return tileColumn;
	}

	public int getTileRow() {
		return tileRow;
	}
}
