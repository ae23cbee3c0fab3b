// Stand-in for the E3roid engine's SceneEventListener: receives touch events from an E3Scene.
package com.e3roid.event;

import android.view.MotionEvent;

import com.e3roid.E3Scene;

public interface SceneEventListener {
	/** @return true when the event is consumed (the scene stops handing it on) */
	boolean onSceneTouchEvent(E3Scene scene, MotionEvent motionEvent);
}
