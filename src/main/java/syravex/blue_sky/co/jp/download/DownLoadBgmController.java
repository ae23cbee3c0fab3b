/*
 * Decides whether a BGM pack of one of three types must be downloaded to external storage, asks
 * the user, checks storage, and then downloads and unzips it. isDownLoadFileCheck looks for the
 * files named in Url.FILE_LIST, selectDLDialog runs checkSdCardStatus, and on success
 * callDownloadBgm starts a DownloadTask. Error state lives in static fields (DL_ERR_FLG, errMsg)
 * shared by all instances and the task. The constructor sets sd_file, so a controller must exist
 * before a task builds its zip path from it.
 */
package syravex.blue_sky.co.jp.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import syravex.blue_sky.co.jp.PlayerData;
import syravex.blue_sky.co.jp.R;
import syravex.blue_sky.co.jp.sound.BgmManager;
import syravex.blue_sky.co.jp.util.ZipDecompresser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

import jp.co.renravia.syravex.app_config.Url;

public class DownLoadBgmController {

	private Activity activity;

	private static boolean DL_FINISH_FLG = false;

	/** ダウンロード時のエラーフラグ */
	private static boolean DL_ERR_FLG = false;

	/**
	 * External storage root, overwritten by each constructor call and read by DownloadTask when it
	 * locates the downloaded zip.
	 */
	public static File sd_file;

	/** ダウンロードデータタイプ */
	public static String[] TYPE_LIST = { "type0", "type1", "type2" };

	private static int dl_count = 0;

	private static int dl_count_now = 0;

	/**
	 * String resource id of the last storage failure, written by checkSdCardStatus and read back
	 * through getErrMsg to build the error dialog.
	 */
	private static int errMsg;

	public DownLoadBgmController(Activity ac) {
		activity = ac;
		sd_file = Environment.getExternalStorageDirectory();
	}

	/**
	 * ダウンロードしたファイルがあるかどうかを調べるメソッド
	 *
	 * @param bgmType
	 * @return ダウンロード必要:true ダウンロード不要:false
	 */
	public boolean isDownLoadFileCheck(int bgmType) {
		// true means at least one required file is missing, so a download is needed.
		boolean result = false;

		// SDカード内にかりのディレクトリを作る
		if (!searchBgmDirectryType(bgmType)) {
			// The type folder is created only when absent, so a later download has a place to
			// write the zip.
			File card_dir = new File(sd_file, "CE3_BGM");
			card_dir.mkdirs();

			// The folder name is joined by plain string concatenation, so it needs its own leading
			// separator to land under the storage root.
			String savePath = sd_file + BgmManager.BGM_FOLDER_NAME;

			File card_file = new File(savePath, TYPE_LIST[bgmType]);
			card_file.mkdirs();
		}

		// ダウンロード必要なファイルがあるかを確認する
		if (!searchBgmFileType(bgmType)) {
			// A missing or incomplete type folder turns the result to true.
			result=true;
		}

		return result;
	}

	/**
	 * BGMを購入済みコンテンツをカウントするメソッド
	 *
	 * @return
	 */
	private int checkDLCount() {
		int count;

		// Only the two purchase flags are compared: both 1 gives 2, both 0 gives 0, and any other
		// mix (for example 1 and 0) gives 1.
		if ((PlayerData.getInstance().getBuyBgmType1() == 1)
				&& (PlayerData.getInstance().getBuyBgmType2() == 1)) {
			// 購入コンテンツが 2つ
			count = 2;
		} else if ((PlayerData.getInstance().getBuyBgmType1() == 0)
				&& (PlayerData.getInstance().getBuyBgmType2() == 0)) {
			// 購入コンテンツが 0つ
			count = 0;
		} else {
			// 購入コンテンツが 1つ
			count = 1;
		}

		return count;
	}

	private void callCheckSubmitRunnable() {
	}

	/**
	 * Returns true only when storage is mounted and free space is at least
	 * Url.FILE_LENGTH_MP3[type], so type must be a valid index. On false, the reason is not
	 * returned but stored with setErrMsg, and callers read it with getErrMsg. isCallBootSplash
	 * selects the alternate size message.
	 */
	public static boolean checkSdCardStatus(int type, boolean isCallBootSplash) {
		boolean result = false;

		// SDカードが読み込み可能か確認
		if (checkExternalStorageState()) {
			// SDカードがあるならデータサイズが十分足るか確認
			if (checkDownLoadFileSize(Url.FILE_LENGTH_MP3[type])) {
				result = true;
			} else {
				int msgId = R.string.bgmDownLoadSDCardSizeError;

				if (isCallBootSplash) {
					msgId = R.string.bgmDownLoadSDCardSizeErrorBootSplash;
				}

				setErrMsg(msgId);
			}
		} else {
			// SDカードが読み込み不可の状態
			setErrMsg(R.string.sd_read_message);

		}
		return result;
	}

	/**
	 * SDカードを読み取り可能状態か調べます
	 *
	 * @return true：読み込み可能
	 */
	public static boolean checkExternalStorageState() {
		boolean result = false;
		// A read-only mount reports a state other than MEDIA_MOUNTED, so it also yields false.
		String st = Environment.getExternalStorageState();
		result = st.equals(Environment.MEDIA_MOUNTED);
		return result;
	}

	/**
	 * SDカード空き容量取得
	 *
	 * @return availableCapacity;空き容量
	 */
	public static long getSDCardAvailableSize() {
		long availableCapacity = 0;

		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		StatFs statFs = new StatFs(sdcard);
		// Both counts are held in long before multiplying, so large cards don't overflow:
		// 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000 bytes, more than an int can
		// hold.
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();

		availableCapacity = blockSize * availableBlocks;

		return availableCapacity;
	}

	/**
	 * ダウンロード必要なファイルサイズが十分あるか確認
	 *
	 * @param downLoadFileSize
	 * @return 十分: true 不十分:false
	 */
	public static boolean checkDownLoadFileSize(int downLoadFileSize) {
		boolean result = false;

		long sdCardAvailableSize = getSDCardAvailableSize();

		// 空き容量とダウンロードデータサイズを比較
		if (sdCardAvailableSize >= downLoadFileSize) {
			result = true;
		}

		return result;
	}

	/**
	 * BGMのファイルを保存するディレクトリを作成するメソッド
	 */
	public void creaeteDir() {
		// mkdirs does nothing and reports false when a folder already exists, so calling this
		// again is harmless.
		File card_dir = new File(sd_file, "CE3_BGM");
		card_dir.mkdirs();

		String savePath = sd_file + BgmManager.BGM_FOLDER_NAME;

		// type0を作成
		File none_file = new File(savePath, "type0");
		none_file.mkdirs();

		// type1を作成
		File type1_file = new File(sd_file + BgmManager.BGM_FOLDER_NAME, "type1");
		type1_file.mkdirs();

		// type2を作成
		File type2_file = new File(sd_file + BgmManager.BGM_FOLDER_NAME, "type2");
		type2_file.mkdirs();

	}

	/**
	 * ダウンロードの許可ダイアログを表示するメソッド
	 *
	 * @param type
	 * @param finishRunnable
	 */
	public void selectDLDialog(
			final int type,
			final Runnable finishRunnable,
			int titleResId) {

		// The dialog cannot be dismissed by back or outside touch, so the user must choose. Yes
		// re-checks storage right away before starting the download.
		new AlertDialog.Builder(activity)
				.setMessage(titleResId)
				.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (checkSdCardStatus(type, false)) {
							callDownloadBgm(type, finishRunnable);
						} else {
							// The message id was stored by the failed checkSdCardStatus call just
							// above.
							errDialog(activity.getString(getErrMsg()));
						}
					}
				})
				.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// 辞めるボタンをタップ
						dialog.cancel();
					}
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * A single-button notice; the empty listener is enough because the builder's buttons close the
	 * dialog on click.
	 */
	protected void errDialog(String title) {
		new AlertDialog.Builder(activity)
				.setMessage(title)
				.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
	}

	// エラーダイアログ
	public static void dialog(Activity activity, String message) {
		// Static variant of the notice for callers that have an Activity but no controller.
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * SDカードの中に特定のファルダーがあるか探すメソッド
	 *
	 * @return あるならtrueなければfalseを返す
	 */
	private boolean searchBgmDirectry() {
		// true only when the root folder and all three type folders exist; the nested checks stop
		// at the first missing one.
		boolean result = false;

		String bgmFolderName_0 = sd_file + BgmManager.BGM_FOLDER_NAME;
		String bgmFolderName_1 = sd_file + (BgmManager.BGM_FOLDER_NAME + "/type0");
		String bgmFolderName_2 = sd_file + (BgmManager.BGM_FOLDER_NAME + "/type1");
		String bgmFolderName_3 = sd_file + (BgmManager.BGM_FOLDER_NAME + "/type2");

		File file_0 = new File(bgmFolderName_0);
		if (file_0.exists()) {
			File file_1 = new File(bgmFolderName_1);
			if (file_1.exists()) {
				File file_2 = new File(bgmFolderName_2);
				if (file_2.exists()) {
					File file_3 = new File(bgmFolderName_3);
					if (file_3.exists()) {
						result = true;
					}
				}
			}
		}

		return result;
	}

	/**
	 * SDカードの中に実際のダウンロードデータが入っているフォルダーがあるか調べるメソッド
	 *
	 * @param type
	 * @return ある場合true ない場合false
	 */
	private boolean searchBgmDirectryType(int type) {
		// Checks only that the type folder exists, not what it contains.
		boolean result = false;

		String bgmFolderName = sd_file + BgmManager.BGM_FOLDER_NAME;
		String selectBgmFolderName = bgmFolderName + "/" + TYPE_LIST[type];

		File file_type = new File(selectBgmFolderName);
		if (file_type.exists()) {
			result = true;
		}

		return result;
	}

	/**
	 * 各タイプのディレクトリ内に適切なファイルがそろっているかチェックするメソッド
	 *
	 * @param type
	 * @return 適切なファイルが見つかればtrue 適切なファイルが見つからなければfalse
	 */
	private boolean searchBgmFileType(int type) {

		// Starts true and turns false when the folder can't be listed, has fewer entries than
		// FILE_LIST, or lacks any required name. Extra files are allowed: with three required
		// names and four entries containing all three, the result stays true.
		boolean result = true;

		// SDカードの中のディレクトリのファイルを取得して、ArrayList化
		String pathName = sd_file + BgmManager.BGM_FOLDER_NAME + "/" + TYPE_LIST[type] + "/";
		File card_file = new File(pathName);

		// ファイル数がListの数以上あるかチェック(フォルダーが読めなければlist()はnull)
		if (card_file.list() != null && Url.FILE_LIST.length <= card_file.list().length) {

			// SDカードで取得したファイルをArrayListに追加
			ArrayList<String> sdFileList = new ArrayList<String>();
			for (int i = 0; i < card_file.list().length; i++) {
				sdFileList.add(card_file.list()[i]);
			}

			// SDカードのArrayListの中に必要なファイル名のデータがあるかチェック
			for (int j = 0; j < Url.FILE_LIST.length; j++) {

				// indexOf matches whole names exactly and is case-sensitive.
				int index = sdFileList.indexOf(Url.FILE_LIST[j]);

				// SDカードのArrayListの中に必要なファイル名のデータがなければループを抜けResultをfalseで返す
				if (index == -1) {
					result = false;
					break;
				}
			}

		} else {
			result = false;
		}

		return result;
	}

	/**
	 * ダウンロード処理を行うThreadを起動するメソッド
	 *
	 * @param type
	 * @param finishRunnable
	 */
	public void callDownloadBgm(int type, Runnable finishRunnable) {
		if (type == 1) {
			callCheckSubmitRunnable();
		}

		// The type number is shown in full-width digits, for example type 2 becomes "２" between
		// the two message parts.
		String str = "" + type;

		String numberDl = hankakuNumberToZenakuNumber(str);

		final String message = activity.getString(R.string.bgmDownLoading0) + numberDl
				+ activity.getString(R.string.bgmDownLoading1);

		DownloadTask asyncTask = new DownloadTask(activity, finishRunnable, message);
		// params[0] carries the type as a decimal string and params[1] its folder name;
		// doInBackground reads both.
		asyncTask.execute(new String[] { Integer.toString(type), TYPE_LIST[type] });

	}

	/**
	 * Each ASCII digit is shifted by its offset from '0' onto '０', so '7' becomes '７'. Other
	 * characters stay unchanged, and the length does not change, so setCharAt indices line up with
	 * str.
	 */
	public static String hankakuNumberToZenakuNumber(String str) {
		StringBuffer sb = new StringBuffer(str);
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.setCharAt(i, (char) (c - '0' + '０'));
			}
		}
		return sb.toString();
	}

	/**
	 * Shows a horizontal progress dialog, downloads and unzips the pack on a background thread,
	 * deletes the zip, and then posts finishRunnable. While it runs, DownLoadRunnable polls
	 * DownLoadFile's byte count on the handler.
	 */
	public static class DownloadTask extends AsyncTask<String, Void, String> {

		private final Activity activity;
		private int bgmFileLength;
		private ProgressDialog progressDialog;
		/**
		 * A no-argument Handler binds to the looper of the thread that creates the task, so
		 * progress polls and finishRunnable run there.
		 */
		Handler handler = new Handler();
		private String message;
		/**
		 * Set false in onPostExecute to end the chain of progress polls.
		 */
		private boolean isLoop = true;
		Runnable finishRunnable;
		private int bgmType;

		public DownloadTask(Activity activity, Runnable finishRunnable, String message) {

			this.activity = activity;
			this.finishRunnable = finishRunnable;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(this.activity);
			progressDialog.setMessage(message);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			// ダウンロードデータサイズを設定

			DownLoadRunnable downLoadRunnable = new DownLoadRunnable();

			// The first poll runs after one second; later ones repeat every 100 ms.
			handler.postDelayed(downLoadRunnable, 1000);
			// The expected size is the denominator for the progress percentage.
			bgmFileLength = Url.FILE_LENGTH_MP3[Integer.parseInt(params[0])];

			// URL = base path chosen by Url.getUrlIndex() + type folder name + ZIP_FILE.
			String urlPath = Url.STAGE_BGM_PATH[Url.getUrlIndex()] + params[1] + Url.ZIP_FILE;

			// download returns true on failure, and the result goes into the shared static flag
			// that onPostExecute and finishRunnable can read. The file is saved in the type folder
			// under ZIP_FILE without its first "/".
			DL_ERR_FLG = DownLoadFile.download(urlPath,
					BgmManager.BGM_FOLDER_NAME + "/" + params[1],
					Url.ZIP_FILE.replaceFirst("/", ""), Url.FILE_LENGTH_MP3[Integer.parseInt(params[0])]);

			onProgressUpdate();

			// Rebuilds the path the zip was saved to, with ZIP_FILE supplying its own leading "/".
			String zipsDir = sd_file + BgmManager.BGM_FOLDER_NAME + "/" + TYPE_LIST[Integer.parseInt(params[0])] + Url.ZIP_FILE;

			File file = new File(zipsDir);
			bgmType = Integer.parseInt(params[0]);

			// 解凍
			if (file.exists()) {
				try {
					ZipDecompresser.unzip(file);
				} catch (ZipException e) {
					e.printStackTrace();
					DL_ERR_FLG = true;
				} catch (IOException e) {
					e.printStackTrace();
					DL_ERR_FLG = true;
				}

				// Zipファイルを削除させる
				file.delete();
			}
			return null;
		}

		private void callCheckGetRunnable() {
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isLoop = false;
			progressDialog.dismiss();
			/** ダウンロード成功と失敗の時の合同処理です */
			if (!DownLoadBgmController.isDL_ERR_FLG()) {
				if (this.bgmType == 1) {
					callCheckGetRunnable();
				}
			}
			// finishRunnable is posted on both success and failure; it can tell them apart with
			// isDL_ERR_FLG.
			handler.post(this.finishRunnable);
		}

		private class DownLoadRunnable implements Runnable {

			@Override
			public void run() {
				// Each run refreshes the bar and schedules a fresh instance, so the chain keeps
				// going only while isLoop stays true.
				onProgressUpdate();
				DownLoadRunnable downLoadRunnable = new DownLoadRunnable();

				if (isLoop) {
					handler.postDelayed(downLoadRunnable, 100);
				}

			}
		};

		@Override
		public void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
			// ダウンロード済みサイズの割合をプログレスバーに反映する
			double finals = (double) DownLoadFile.getFileLength() / (double) bgmFileLength;
			double percent = finals * 100;
			Log.d("fagfagf", percent + "");
			progressDialog.setProgress((int) percent);
			progressDialog.setSecondaryProgress((int) percent);
		}
	}

	// Getter Setter
	public static void setDL_ERR_FLG(boolean dL_ERR_FLG) {
		DL_ERR_FLG = dL_ERR_FLG;
	}

	public static boolean isDL_ERR_FLG() {
		return DL_ERR_FLG;
	}

	public static void setErrMsg(int errMsg) {
		DownLoadBgmController.errMsg = errMsg;
	}

	public static int getErrMsg() {
		return errMsg;
	}
}
