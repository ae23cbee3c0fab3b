// Stand-in for the E3roid engine's AnimatedSprite: a Sprite stepping through cells (Frames) of a
// TiledTexture. E3Scene.tick advances a visible one by at most one frame per tick.
package com.e3roid.drawable.sprite;

import com.e3roid.drawable.Sprite;
import com.e3roid.drawable.texture.TiledTexture;

import java.util.ArrayList;

public class AnimatedSprite extends Sprite {
	/** One animation step: the cell (column, row) of the sprite's tiled texture. */
	public static class Frame {
		private final int column;
		private final int row;

		public Frame(int column, int row) {
			this.column = column;
			this.row = row;
		}
	}

	private ArrayList<Frame> frames = new ArrayList<Frame>();
	private long msPerFrame;
	private long sinceStep;
	private int index;
	private int tileColumn;
	private int tileRow;

	/** Sized to one tile of the texture; shows cell (0,0) until animate. */
	public AnimatedSprite(TiledTexture texture, int x, int y) {
		super(texture, x, y, texture.getTileWidth(), texture.getTileHeight());
	}

	/** Replaces the frames and restarts at frame 0. */
	public synchronized void animate(long msPerFrame, ArrayList<Frame> frames) {
		this.frames = new ArrayList<Frame>(frames);
		this.msPerFrame = msPerFrame;
		sinceStep = 0;
		showFrame(0);
	}

	/**
	 * Frame tick from E3Scene: moves to the next frame (wrapping to 0) once msPerFrame has
	 * elapsed since the last step; never more than one frame per call.
	 */
	public synchronized void step(long elapsedMsec) {
		if (frames.isEmpty()) {
			return;
		}
		sinceStep += elapsedMsec;
		if (sinceStep >= msPerFrame) {
			sinceStep = 0;
			showFrame((index + 1) % frames.size());
		}
	}

	private void showFrame(int i) {
		index = i;
		if (i < frames.size()) {
			tileColumn = frames.get(i).column;
			tileRow = frames.get(i).row;
		}
	}

	public synchronized int getCurrentFrameIndex() {
		return index;
	}

	public synchronized int getTileColumn() {
		return tileColumn;
	}

	public synchronized int getTileRow() {
		return tileRow;
	}
}
