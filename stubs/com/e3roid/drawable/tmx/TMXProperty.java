// Stand-in for the E3roid engine's TMXProperty: one <property name value> of a TMX map.
package com.e3roid.drawable.tmx;

public class TMXProperty {
	private final String name;
	private final String value;

	public TMXProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
