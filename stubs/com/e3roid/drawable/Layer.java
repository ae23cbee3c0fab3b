// Stand-in for the E3roid engine's Layer: an ordered draw list (nothing is rendered).
package com.e3roid.drawable;

import java.util.ArrayList;

public class Layer {
	private final ArrayList<Drawable> drawables = new ArrayList<Drawable>();

	/** Appends in insertion order; callers add from the UI thread and from an AsyncTask. */
	public synchronized void add(Drawable drawable) {
		drawables.add(drawable);
	}

	public synchronized void remove(Drawable drawable) {
		drawables.remove(drawable);
	}

	/** @return a copy of the draw list, in order */
	public synchronized ArrayList<Drawable> getDrawables() {
		return new ArrayList<Drawable>(drawables);
	}
}
