// Stand-in for the E3roid engine's E3Scene: a top layer and HUD shapes, touch dispatch to the
// registered event listeners, and a frame tick that calls update listeners and advances visible
// AnimatedSprites (no rendering).
package com.e3roid;

import android.view.MotionEvent;

import com.e3roid.drawable.Drawable;
import com.e3roid.drawable.Layer;
import com.e3roid.drawable.Shape;
import com.e3roid.drawable.sprite.AnimatedSprite;
import com.e3roid.event.SceneEventListener;
import com.e3roid.event.SceneUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class E3Scene {
	private final Layer topLayer = new Layer();
	private final Layer hud = new Layer();
	private final CopyOnWriteArrayList<SceneEventListener> eventListeners = new CopyOnWriteArrayList<SceneEventListener>();
	private final CopyOnWriteArrayList<UpdateEntry> updateListeners = new CopyOnWriteArrayList<UpdateEntry>();
	private final float[] backgroundColor = {0, 0, 0, 1};

	private static class UpdateEntry {
		final int intervalMs;
		final SceneUpdateListener listener;
		long sinceCall;

		UpdateEntry(int intervalMs, SceneUpdateListener listener) {
			this.intervalMs = intervalMs;
			this.listener = listener;
		}
	}

	public E3Scene() {
	}

	/** The same layer on every call. */
	public Layer getTopLayer() {
		return topLayer;
	}

	public void addEventListener(SceneEventListener listener) {
		eventListeners.add(listener);
	}

	/** The listener is called from tick once at least intervalMs have passed since its last call. */
	public void registerUpdateListener(int intervalMs, SceneUpdateListener listener) {
		updateListeners.add(new UpdateEntry(intervalMs, listener));
	}

	public void addHUD(Shape shape) {
		hud.add(shape);
	}

	public void removeHUD(Shape shape) {
		hud.remove(shape);
	}

	/** Stored only. */
	public void setBackgroundColor(float red, float green, float blue, float alpha) {
		backgroundColor[0] = red;
		backgroundColor[1] = green;
		backgroundColor[2] = blue;
		backgroundColor[3] = alpha;
	}

	/**
	 * Hands a touch event (scene coordinates) to the event listeners in registration order until
	 * one consumes it.
	 * @return whether a listener consumed it
	 */
	public boolean onTouchEvent(MotionEvent sceneEvent) {
		for (SceneEventListener listener : eventListeners) {
			if (listener.onSceneTouchEvent(this, sceneEvent)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One frame: calls each update listener whose interval has passed, then advances every
	 * visible AnimatedSprite of the top layer and the HUD by at most one frame.
	 */
	public void tick(long elapsedMsec) {
		for (UpdateEntry entry : updateListeners) {
			entry.sinceCall += elapsedMsec;
			if (entry.sinceCall >= entry.intervalMs) {
				long elapsed = entry.sinceCall;
				entry.sinceCall = 0;
				entry.listener.onUpdateScene(this, elapsed);
			}
		}
		ArrayList<Drawable> drawables = topLayer.getDrawables();
		drawables.addAll(hud.getDrawables());
		Set<Drawable> stepped = Collections.newSetFromMap(new IdentityHashMap<Drawable, Boolean>());
		for (Drawable d : drawables) {
			if (d instanceof AnimatedSprite && ((AnimatedSprite) d).isVisible() && stepped.add(d)) {
				((AnimatedSprite) d).step(elapsedMsec);
			}
		}
	}
}
