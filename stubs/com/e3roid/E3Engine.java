// Stand-in for the E3roid engine's E3Engine: the logical scene size, the running scene and the
// preferred frame rate (E3Activity ticks the scene at it; nothing is rendered).
package com.e3roid;

public class E3Engine {
	private final int width;
	private final int height;
	private volatile E3Scene scene;
	private volatile int preferredFPS = 60;

	public E3Engine(E3Activity activity, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public E3Scene getScene() {
		return scene;
	}

	void setScene(E3Scene scene) {
		this.scene = scene;
	}

	public void setPreferredFPS(int fps) {
		preferredFPS = fps;
	}

	public int getPreferredFPS() {
		return preferredFPS;
	}
}
