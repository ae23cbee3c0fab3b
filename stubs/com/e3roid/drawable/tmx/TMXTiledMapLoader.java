// Stand-in for the E3roid engine's TMXTiledMapLoader: parses a Tiled TMX map (map size and
// properties, tilesets with tile properties, tile layers as XML <tile>, CSV or base64 data (raw,
// gzip or zlib), object groups) from a stream or from the app's assets.
package com.e3roid.drawable.tmx;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class TMXTiledMapLoader {
	public TMXTiledMapLoader() {
	}

	public TMXTiledMap loadFromAsset(String assetName, Context context) throws TMXException {
		try (InputStream in = context.getAssets().open(assetName)) {
			return load(in, context);
		} catch (IOException e) {
			throw new TMXException("cannot read asset " + assetName, e);
		}
	}

	public TMXTiledMap load(InputStream in, Context context) throws TMXException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throw on malformed XML, print nothing
			Element map = builder.parse(in).getDocumentElement();
			if (!"map".equals(map.getTagName())) {
				throw new TMXException("not a TMX map: <" + map.getTagName() + ">");
			}
			int width = intAttr(map, "width", 0);
			int height = intAttr(map, "height", 0);
			ArrayList<int[]> tilesets = new ArrayList<int[]>(); // {firstgid, columns}
			HashMap<Integer, ArrayList<TMXProperty>> tileProperties = new HashMap<Integer, ArrayList<TMXProperty>>();
			ArrayList<TMXLayer> layers = new ArrayList<TMXLayer>();
			ArrayList<TMXObjectGroup> objectGroups = new ArrayList<TMXObjectGroup>();
			for (Element e : children(map, null)) {
				if (e.getTagName().equals("tileset")) {
					readTileset(e, tilesets, tileProperties);
				} else if (e.getTagName().equals("layer")) {
					layers.add(readLayer(e, width, height, tilesets));
				} else if (e.getTagName().equals("objectgroup")) {
					ArrayList<TMXObject> objects = new ArrayList<TMXObject>();
					for (Element o : children(e, "object")) {
						objects.add(new TMXObject(o.getAttribute("name"), (int) numAttr(o, "x"), (int) numAttr(o, "y"),
								(int) numAttr(o, "width"), (int) numAttr(o, "height"), properties(o)));
					}
					objectGroups.add(new TMXObjectGroup(e.getAttribute("name"), objects));
				}
			}
			return new TMXTiledMap(width, height, properties(map), layers, objectGroups, tileProperties);
		} catch (TMXException e) {
			throw e;
		} catch (Exception e) {
			throw new TMXException("cannot parse TMX map: " + e, e);
		}
	}

	private static void readTileset(Element tileset, ArrayList<int[]> tilesets,
			HashMap<Integer, ArrayList<TMXProperty>> tileProperties) {
		int firstGid = intAttr(tileset, "firstgid", 1);
		int columns = intAttr(tileset, "columns", 0);
		if (columns <= 0) {
			int tileWidth = intAttr(tileset, "tilewidth", 1);
			int spacing = intAttr(tileset, "spacing", 0);
			for (Element image : children(tileset, "image")) {
				columns = (intAttr(image, "width", 0) - 2 * intAttr(tileset, "margin", 0) + spacing) / (tileWidth + spacing);
			}
		}
		tilesets.add(new int[] {firstGid, Math.max(1, columns)});
		for (Element tile : children(tileset, "tile")) {
			ArrayList<TMXProperty> props = properties(tile);
			if (!props.isEmpty()) {
				tileProperties.put(firstGid + intAttr(tile, "id", 0), props);
			}
		}
	}

	private static TMXLayer readLayer(Element layer, int mapWidth, int mapHeight, ArrayList<int[]> tilesets)
			throws IOException, TMXException {
		int columns = intAttr(layer, "width", mapWidth);
		int rows = intAttr(layer, "height", mapHeight);
		int[] gids = new int[columns * rows];
		int count = 0;
		for (Element data : children(layer, "data")) {
			String encoding = data.getAttribute("encoding");
			if (encoding.isEmpty()) {
				for (Element tile : children(data, "tile")) {
					if (count < gids.length) {
						gids[count] = (int) Long.parseLong(tile.hasAttribute("gid") ? tile.getAttribute("gid") : "0");
					}
					count++;
				}
			} else if (encoding.equals("csv")) {
				for (String s : data.getTextContent().split(",")) {
					if (!s.trim().isEmpty()) {
						if (count < gids.length) {
							gids[count] = (int) Long.parseLong(s.trim());
						}
						count++;
					}
				}
			} else if (encoding.equals("base64")) {
				byte[] bytes = decompress(Base64.getMimeDecoder().decode(data.getTextContent().trim()), data.getAttribute("compression"));
				for (int i = 0; i + 3 < bytes.length; i += 4) {
					if (count < gids.length) {
						gids[count] = (bytes[i] & 0xff) | (bytes[i + 1] & 0xff) << 8 | (bytes[i + 2] & 0xff) << 16 | (bytes[i + 3] & 0xff) << 24;
					}
					count++;
				}
			} else {
				throw new TMXException("unsupported layer encoding: " + encoding);
			}
		}
		if (count != gids.length) {
			throw new TMXException("layer " + layer.getAttribute("name") + " has " + count + " tiles, expected " + gids.length);
		}
		TMXTile[][] tiles = new TMXTile[rows][columns];
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				int gid = gids[row * columns + column];
				int[] tileset = null;
				for (int[] t : tilesets) {
					if (gid >= t[0] && (tileset == null || t[0] > tileset[0])) {
						tileset = t;
					}
				}
				int local = gid > 0 && tileset != null ? gid - tileset[0] : 0;
				int tilesetColumns = tileset != null ? tileset[1] : 1;
				tiles[row][column] = new TMXTile(column, row, gid, local % tilesetColumns, local / tilesetColumns);
			}
		}
		return new TMXLayer(tiles, columns, rows);
	}

	private static byte[] decompress(byte[] bytes, String compression) throws IOException, TMXException {
		InputStream in;
		if (compression.isEmpty()) {
			return bytes;
		} else if (compression.equals("gzip")) {
			in = new GZIPInputStream(new ByteArrayInputStream(bytes));
		} else if (compression.equals("zlib")) {
			in = new InflaterInputStream(new ByteArrayInputStream(bytes));
		} else {
			throw new TMXException("unsupported layer compression: " + compression);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The <property> entries of the element's own <properties> (empty when none). */
	private static ArrayList<TMXProperty> properties(Element parent) {
		ArrayList<TMXProperty> list = new ArrayList<TMXProperty>();
		for (Element properties : children(parent, "properties")) {
			for (Element p : children(properties, "property")) {
				list.add(new TMXProperty(p.getAttribute("name"), p.hasAttribute("value") ? p.getAttribute("value") : p.getTextContent()));
			}
		}
		return list;
	}

	/** Child elements with the tag name (any tag when null), in document order. */
	private static ArrayList<Element> children(Element parent, String tag) {
		ArrayList<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && (tag == null || tag.equals(((Element) node).getTagName()))) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static int intAttr(Element e, String name, int defaultValue) {
		return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : defaultValue;
	}

	private static double numAttr(Element e, String name) {
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name).trim()) : 0;
	}
}
