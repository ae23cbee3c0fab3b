// Stand-in for the E3roid engine's TMXTile: one cell of a TMX layer (GID 0 = empty) with the
// tileset image cell it shows; changed in place by the game.
package com.e3roid.drawable.tmx;

public class TMXTile {
	private final int column;
	private final int row;
	private int gid;
	private int atlasColumn;
	private int atlasRow;

	public TMXTile(int column, int row, int gid, int atlasColumn, int atlasRow) {
		this.column = column;
		this.row = row;
		this.gid = gid;
		this.atlasColumn = atlasColumn;
		this.atlasRow = atlasRow;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public int getGID() {
		return gid;
	}

	public void setGID(int gid) {
		this.gid = gid;
	}

	public int getAtlasColumn() {
		return atlasColumn;
	}

	public int getAtlasRow() {
		return atlasRow;
	}

	public void setAtlas(int column, int row) {
		this.atlasColumn = column;
		this.atlasRow = row;
	}
}
