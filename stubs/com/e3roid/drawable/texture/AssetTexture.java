// Stand-in for the E3roid engine's AssetTexture: an image in the app's assets. It reads the
// width and height from the PNG header; a missing or non-PNG asset gives size 0.
package com.e3roid.drawable.texture;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetTexture extends Texture {
	public AssetTexture(String assetName, Context context) {
		try (InputStream in = context.getAssets().open(assetName)) {
			byte[] head = new byte[24];
			new DataInputStream(in).readFully(head);
			// PNG: 8-byte signature, IHDR chunk (length, type), then big-endian width and height
			if (head[12] == 'I' && head[13] == 'H' && head[14] == 'D' && head[15] == 'R') {
				width = readInt(head, 16);
				height = readInt(head, 20);
			}
		} catch (IOException e) {
			width = 0;
			height = 0;
		}
	}

	private static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}
}
