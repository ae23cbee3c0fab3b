// Stand-in for the E3roid engine's TMXObjectGroup: a named <objectgroup> of a TMX map.
package com.e3roid.drawable.tmx;

import java.util.ArrayList;

public class TMXObjectGroup {
	private final String name;
	private final ArrayList<TMXObject> objects;

	public TMXObjectGroup(String name, ArrayList<TMXObject> objects) {
		this.name = name;
		this.objects = objects;
	}

	public String getName() {
		return name;
	}

	/** In document order. */
	public ArrayList<TMXObject> getObjects() {
		return objects;
	}
}
