// Stand-in for the E3roid engine's E3Activity: runs the engine/resource/scene load hooks in
// onCreate, forwards touches of a plain content View to the scene (in scene coordinates) and, while
// resumed, ticks the scene on the main looper at the engine's preferred FPS. Nothing is rendered.
package com.e3roid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.e3roid.event.SceneEventListener;

public abstract class E3Activity extends Activity implements SceneEventListener {
	private E3Engine engine;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastTick;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			E3Scene scene = engine.getScene();
			if (scene != null) {
				scene.tick(now - lastTick);
			}
			lastTick = now;
			handler.postDelayed(this, tickInterval());
		}
	};

	public abstract E3Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract E3Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = onLoadEngine();
		onLoadResources();
		engine.setScene(onLoadScene());
		onLoadComplete();
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent e) {
				E3Scene scene = engine.getScene();
				if (scene == null) {
					return false;
				}
				// getWidth/getHeight here are the View's size in px
				if (getWidth() <= 0 || getHeight() <= 0) {
					scene.onTouchEvent(e);
					return true;
				}
				MotionEvent sceneEvent = MotionEvent.obtain(e);
				sceneEvent.setLocation(e.getX() * engine.getWidth() / getWidth(), e.getY() * engine.getHeight() / getHeight());
				scene.onTouchEvent(sceneEvent);
				sceneEvent.recycle();
				return true;
			}
		});
	}

	private long tickInterval() {
		return 1000 / Math.max(1, engine.getPreferredFPS());
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.removeCallbacks(ticker);
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(ticker, tickInterval());
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(ticker);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(ticker);
		super.onDestroy();
	}

	public E3Engine getEngine() {
		return engine;
	}

	/** Logical scene width. */
	public int getWidth() {
		return engine.getWidth();
	}

	public int getHeight() {
		return engine.getHeight();
	}

	public Context getContext() {
		return this;
	}

	/** Events reaching listeners are already in scene coordinates. */
	public int getTouchEventX(E3Scene scene, MotionEvent e) {
		return (int) e.getX();
	}

	public int getTouchEventY(E3Scene scene, MotionEvent e) {
		return (int) e.getY();
	}

	@Override
	public boolean onSceneTouchEvent(E3Scene scene, MotionEvent e) {
		return false;
	}
}
