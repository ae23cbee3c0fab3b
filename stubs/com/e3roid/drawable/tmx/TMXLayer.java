// Stand-in for the E3roid engine's TMXLayer: a tile layer of a TMX map holding one persistent
// TMXTile per cell, plus its scroll offset and display settings (stored only; nothing is drawn).
package com.e3roid.drawable.tmx;

import com.e3roid.drawable.Drawable;

public class TMXLayer implements Drawable {
	private final TMXTile[][] tiles;
	private final int columns;
	private final int rows;
	private int x;
	private int y;
	private int sceneWidth;
	private int sceneHeight;
	private boolean stopOnTheEdge = true;
	private boolean loop;

	/** tiles[row][column] */
	public TMXLayer(TMXTile[][] tiles, int columns, int rows) {
		this.tiles = tiles;
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * @return the cell's tile, or null when column >= getColumns() or row >= getRows()
	 * @throws ArrayIndexOutOfBoundsException for a negative column or row
	 */
	public TMXTile getTileAt(int column, int row) {
		if (column >= columns || row >= rows) {
			return null;
		}
		return tiles[row][column];
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	/** Scroll offset in px. */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setSceneSize(int width, int height) {
		sceneWidth = width;
		sceneHeight = height;
	}

	public void stopOnTheEdge(boolean stop) {
		stopOnTheEdge = stop;
	}

	public void loop(boolean loop) {
		this.loop = loop;
	}
}
