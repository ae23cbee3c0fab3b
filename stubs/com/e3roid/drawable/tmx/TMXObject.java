// Stand-in for the E3roid engine's TMXObject: one <object> of a TMX object group.
package com.e3roid.drawable.tmx;

import java.util.ArrayList;

public class TMXObject {
	private final String name;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final ArrayList<TMXProperty> properties;

	public TMXObject(String name, int x, int y, int width, int height, ArrayList<TMXProperty> properties) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ArrayList<TMXProperty> getObjectProperties() {
		return properties;
	}
}
