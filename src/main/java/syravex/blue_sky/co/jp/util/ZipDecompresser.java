/*
 * Extracts every entry of a zip archive into the directory that holds the archive, removing a
 * trailing ".mp3" from entry names. Each entry's canonical target path is checked to lie inside
 * that directory before anything is written, and the ZipFile is closed by try-with-resources
 * whether extraction succeeds or throws.
 */
package syravex.blue_sky.co.jp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * zip形式のアーカイブされたデータを展開するユーティリティクラス
 *
 */
public class ZipDecompresser {
	/**
	 * zipファイルを展開する
	 * @param file 対象のzipファイル
	 * @throws ZipException
	 * @throws IOException
	 */
	public static void unzip(File file) throws ZipException, IOException {
		// A file with no parent path makes getParent return null, and this constructor then throws
		// NullPointerException.
		File outDir = new File(file.getParent());
		String outDirPath = outDir.getCanonicalPath();
		// ZipFileは成功しても例外でも閉じる
		try (ZipFile zipFile = new ZipFile(file)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String file_name = entry.getName();
				// 拡張子.mp3を取り除いて展開する
				if(file_name.endsWith(".mp3")){
					// Drops the last four characters, so "dir/song.mp3" is written as "dir/song";
					// only a lowercase ".mp3" suffix matches.
					file_name = file_name.substring(0,file_name.length()-4);
				}
				File outFile = new File(outDir, file_name);
				String outFilePath = outFile.getCanonicalPath();
				// With outDir /data/x, the entry "../y" resolves to /data/y and is rejected. The
				// appended separator also rejects /data/xy. Files already extracted stay in place
				// when this throws.
				if (!outFilePath.equals(outDirPath)
						&& !outFilePath.startsWith(outDirPath.endsWith(File.separator) ? outDirPath : outDirPath + File.separator)) {
					throw new ZipException("Entry is outside of the target dir: " + entry.getName());
				}
				// zipエントリがディレクトリの場合
				if (entry.isDirectory()) {
					// Directory entries only create the directory; no stream is opened for them.
					outFile.mkdirs();
					continue;
				}
				BufferedInputStream input = null;
				BufferedOutputStream output = null;
				try {
					try {
						input = new BufferedInputStream(zipFile.getInputStream(entry));
						int len = 0;
						// 生成する親ディレクトリがない場合、親ディレクトリを生成する
						if (!outFile.getParentFile().exists()) {
							outFile.getParentFile().mkdirs();
						}
						// FileOutputStream replaces any existing file with the same name.
						output = new BufferedOutputStream(new FileOutputStream(outFile));
						// zipエントリの展開(読めた分だけ書く)
						byte b[] = new byte[1024];
						// Copies in 1024-byte chunks, writing only the len bytes that were
						// actually read.
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
					} catch (FileNotFoundException e) {
						throw e;
					} catch (IOException e) {
						throw e;
					} finally {
						// ストリームをclose
						if (input != null) {
							try {							
								input.close();
							} catch (IOException e) {
								// 処理なし
							}
						}
						if (output != null) {
							try {							
								output.close();
							} catch (IOException e) {
								// 処理なし
							}
						}
					}
				} catch (FileNotFoundException e) {
					throw e;
				} catch (IOException e) {
					throw e;
				}
			}
		}
	}
}
