// Stand-in for the E3roid engine's SceneUpdateListener: called by E3Scene.tick at its interval.
package com.e3roid.event;

import com.e3roid.E3Scene;

public interface SceneUpdateListener {
	void onUpdateScene(E3Scene scene, long elapsedMsec);
}
