/*
 * Streams a URL into a file under external storage in 1 KB chunks. After each chunk it records the
 * file's length in a static field that DownloadTask polls for progress. It reports failure as a
 * true return value and deletes short or failed files.
 */
package syravex.blue_sky.co.jp.download;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadFile {

	private static final String TAG = "DownLoadBgm";

	private static boolean ERR_FLG = false;

	/**
	 * Bytes written so far, updated only after each chunk, so before the first write it still
	 * holds the previous download's value.
	 */
	private static long fileLength;

	/**
	 * Returns true on failure. A finished file shorter than CHECK_SIZE is deleted and also counts
	 * as failure.
	 */
	public static boolean download(String URL, String DIR, String FILE_NAME, int CHECK_SIZE) {
		ERR_FLG = false;
		File file = null;

		try {
			// URLを指定して接続
			URL url = new URL(URL);
			URLConnection connection = url.openConnection();
			// InputStreamを開く
			InputStream iStream = connection.getInputStream();

			File card = Environment.getExternalStorageDirectory();

			// 保存先ファイルのoutputStreamを作成(両方のストリームはコピーが終わっても例外でも閉じる)
			file = new File(card + DIR, FILE_NAME);
			// try-with-resources closes both streams after the copy or on an exception.
			try (iStream; FileOutputStream outStream = new FileOutputStream(file)) {

				// InputStreamからバッファにデータを読み込む
				byte[] buf = new byte[1024];
				int numread;
				while ((numread = iStream.read(buf)) != -1) {

					// 読み込んだものをファイルに書き込む
					Log.d(DIR, "" + getFileLength());
					outStream.write(buf, 0, numread);
					setFileLength(file.length());

				}

				outStream.flush();
			}

			// A connection that ends early leaves a short file, which this size check rejects.
			if (file.length() < CHECK_SIZE) {
				file.delete();
				ERR_FLG = true;

			}
		} catch (MalformedURLException e) {
			Log.d(TAG, "xxxxxxxxxx download failed! xxxxxxxxxx");
			Log.d(TAG, "\tSecurityException");
			Log.d(TAG, "\t" + e.getMessage());
			// file is still null when the connection fails before the target file was chosen.
			if (file != null) {
				file.delete();
			}
			ERR_FLG = true;

		} catch (IOException e) {
			Log.d(TAG, "xxxxxxxxxx download failed! xxxxxxxxxx");
			Log.d(TAG, "\tSecurityException");
			Log.d(TAG, "\t" + e.getMessage());
			if (file != null) {
				file.delete();
			}
			ERR_FLG = true;

		}
		return ERR_FLG;
	}

	public static void setFileLength(long fileLength) {
		DownLoadFile.fileLength = fileLength;
	}

	public static long getFileLength() {
		return fileLength;
	}
}
