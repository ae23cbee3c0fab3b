package syravex.blue_sky.co.jp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dataserver.DataServer;

/**
 * Serves files a test writes under getRoot(), stage maps among them, through the data server
 * stand-in (the game's URLs are reached via the http proxy properties). Grid legend: '#' block 104, 'H' ladder 7, 'T' ladder
 * top 8, 'U' ladder bottom 9 (structure layer), 'S' start door 79, 'G' exit door 80, 'g' door
 * right 97 (door layer), 'K' key 193, 'W' magic wand 200 (dummy layer), 'V' instruction point No 0 (an Instruction VIEW
 * object), anything else empty.
 */
class StageMapServer {
	private final File root;
	private final DataServer server;

	StageMapServer() throws IOException {
		root = Files.createTempDirectory("maps").toFile();
		new File(root, "maps").mkdirs();
		server = new DataServer(root, 0);
		int port = server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	void write(int stage, String... rows) throws IOException {
		int w = rows[0].length(), h = rows.length;
		String[] legend = {"S79G80g97", "#104H7T8U9", "", "", "K193W200"};
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<map version=\"1.0\" orientation=\"orthogonal\" width=\""
				+ w + "\" height=\"" + h + "\" tilewidth=\"20\" tileheight=\"20\">\n"
				+ " <properties><property name=\"name\" value=\"test stage\"/></properties>\n"
				+ " <tileset firstgid=\"1\" name=\"main\" tilewidth=\"20\" tileheight=\"20\" columns=\"6\"/>\n");
		StringBuilder views = new StringBuilder();
		for (int y = 0; y < h; y++) {
			for (int x = rows[y].indexOf('V'); x >= 0; x = rows[y].indexOf('V', x + 1)) {
				views.append("<object name=\"VIEW\" x=\"").append(x * 20).append("\" y=\"").append(y * 20)
						.append("\" width=\"20\" height=\"20\"><properties><property name=\"No\" value=\"0\"/></properties></object>");
			}
		}
		for (String l : legend) {
			StringBuilder csv = new StringBuilder();
			for (String row : rows) {
				for (char c : row.toCharArray()) {
					int at = l.indexOf(c);
					String gid = at < 0 ? "0" : l.substring(at + 1).split("[^0-9]")[0];
					csv.append(csv.length() > 0 ? "," : "").append(gid);
				}
			}
			xml.append(" <layer name=\"l\" width=\"").append(w).append("\" height=\"").append(h)
					.append("\"><data encoding=\"csv\">").append(csv).append("</data></layer>\n");
		}
		xml.append(" <objectgroup name=\"Music\"/>\n <objectgroup name=\"Instruction\">" + views + "</objectgroup>\n</map>\n");
		try (FileOutputStream out = new FileOutputStream(new File(root, "maps/" + stage + ".tmx"))) {
			out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	File getRoot() {
		return root;
	}

	void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
