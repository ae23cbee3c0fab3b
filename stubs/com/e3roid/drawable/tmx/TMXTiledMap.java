// Stand-in for the E3roid engine's TMXTiledMap: a parsed TMX map (size, map properties, tile
// layers, object groups and tileset tile properties by GID).
package com.e3roid.drawable.tmx;

import java.util.ArrayList;
import java.util.HashMap;

public class TMXTiledMap {
	private final int columns;
	private final int rows;
	private final ArrayList<TMXProperty> properties;
	private final ArrayList<TMXLayer> layers;
	private final ArrayList<TMXObjectGroup> objectGroups;
	private final HashMap<Integer, ArrayList<TMXProperty>> tileProperties;

	public TMXTiledMap(int columns, int rows, ArrayList<TMXProperty> properties, ArrayList<TMXLayer> layers,
			ArrayList<TMXObjectGroup> objectGroups, HashMap<Integer, ArrayList<TMXProperty>> tileProperties) {
		this.columns = columns;
		this.rows = rows;
		this.properties = properties;
		this.layers = layers;
		this.objectGroups = objectGroups;
		this.tileProperties = tileProperties;
	}

	/** Map width in tiles. */
	public int getColumns() {
		return columns;
	}

	/** Map height in tiles. */
	public int getRows() {
		return rows;
	}

	/** Map-level properties (empty, never null). */
	public ArrayList<TMXProperty> getProperty() {
		return properties;
	}

	/** Tile layers in document order. */
	public ArrayList<TMXLayer> getLayers() {
		return layers;
	}

	public ArrayList<TMXObjectGroup> getObjectGroups() {
		return objectGroups;
	}

	/** @return the properties a tileset gives the tile with this GID, or null when it has none */
	public ArrayList<TMXProperty> getTileProperties(int gid) {
		return tileProperties.get(gid);
	}
}
