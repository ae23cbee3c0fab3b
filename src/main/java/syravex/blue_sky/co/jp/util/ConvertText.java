package syravex.blue_sky.co.jp.util;

import java.io.UnsupportedEncodingException;

public class ConvertText {
	private static final long KEY01 = 11514545323112L;
	private static final int KEY02 = 3;

/**
 * エンコード（置き換え）
 * @param DATA
 * @param TYPE 文字コード
 * @return result 変換後の文字列
 */
	public static String encode(String DATA,String TYPE) {
//初期化
		String result = "";

		try {
//byte変換
			byte[] encode = DATA.getBytes(TYPE);
//文字列変換
			result = new String(encode, TYPE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

//結果発表
		return result;
	}

/**
 * 文字列の最適化チェック
 * @param message
 * @param limit
 * @return 結果 true or false
 */
	public static boolean cheakEdit(String message,int limit) {
//チェックフラグ
		boolean checkCmtFlg = false;
//文字列のチェック
		String cheakstr = message;
		cheakstr = cheakstr.replaceAll(" ", "");
		cheakstr = cheakstr.replaceAll("　", "");
		cheakstr = cheakstr.replaceAll("\\n", "");
		cheakstr = cheakstr.replaceAll("\t", "");

		if (cheakstr.equals("")) {
			checkCmtFlg = true;
		} else if (cheakstr.length() > limit) {
			checkCmtFlg = true;
		}

//結果発表
		return checkCmtFlg;
	}

/**
 * 文字列の入力チェック
 * @param message
 * @return 結果 true or false
 */
	public static boolean strCheck(String message) {
//10行以上チェックフラグ
		String[] checkComment = (message + ";").split("\n");

		boolean checkCmtFlg = true;
		String errMsgChkStr = message;

		if (message.equals("")) {
			checkCmtFlg = false;
		} else {
			if (errMsgChkStr
					.replaceAll(" ", "")
					.replaceAll("　", "")
					.replaceAll("\n", "")
					.equals(""))
				checkCmtFlg = false;
			if (message.length() > 100)
				checkCmtFlg = false;

			String min = new String();
			if (min.concat(message).replaceAll("\\n", "").length() < 2)
				checkCmtFlg = false;
			if (checkComment.length >= 10)
				checkCmtFlg = false;

			// Checks 21-character chunks from the start. Only a full 21-character chunk made only
			// of ASCII letters and digits fails, so a shorter final chunk always passes.
			for (int ichi = 0; ichi <= message.length(); ichi = ichi + 21) {
				String msgBunkatsu;
				if (ichi + 21 >= message.length())
					msgBunkatsu = message.substring(ichi, message.length());
				else
					msgBunkatsu = message.substring(ichi, ichi + 21);
				if (msgBunkatsu.matches("[0-9a-zA-Z]+")
						&& msgBunkatsu.length() > 20)
					checkCmtFlg = false;
			}
		}
//結果発表
		return checkCmtFlg;
	}

/**
 * uid変換
 * @param UID
 * @return ID 変換後のID
 */
	public static long convertUid(long UID) {
//初期化
		long ID;

//uidからidへ変換
		ID = UID * KEY01;
		while (ID > 10000000000L) {
			ID = ID / 10;
		}

//結果の発表
		return ID;
	}

/**
 * コードをエンコードする
 * @param DATA
 * @return ENCODE_DATA 変換後のデータ
 */
	public static String code(String DATA) {
//初期化
		String ENCODE_DATA = "";
		int long_data = 0;

//変換処理
		for (int i = 0; i < DATA.length(); i++) {
//整数変換
			long_data = (int) DATA.charAt(i);

//変換
			long_data = long_data + KEY02;

//エンコード
			ENCODE_DATA = ENCODE_DATA + String.valueOf(long_data) + ",";
		}

//結果発表
		return ENCODE_DATA;
	}

/**
 * コードをデコードする
 * @param DATA
 * @return DECODE_DATA デコードおわったデータ
 */
	public static String decode(String DATA) {
//初期化
		String DECODE_DATA = "";
		int long_data = 0;
		// split drops the trailing empty token that code() leaves after its final comma.
		String[] list_data = DATA.split(",");

//変換処理
		for (int i = 0; i < list_data.length; i++) {
//整数変換
			long_data = Integer.parseInt(list_data[i]);

//格納
			char char_data2[] = { (char) (long_data - KEY02) };

//デコード
			DECODE_DATA = DECODE_DATA + new String(char_data2);
		}

//結果発表
		return DECODE_DATA;
	}

	/**
	 * tag is a regex. Returns the text after the first match, up to the next match or newline,
	 * trimmed. Returns null when the tag is absent or the split fails.
	 */
	public static String pickOutTag(String text, String tag) {
		String result = null;
		try {
			result = text.split(tag)[1].trim();
			if (result.indexOf("\n") != -1) {
				result = result.substring(0, result.indexOf("\n"));
			}
		}
		catch (Exception ee) {
			// 何もしない
		}
		return result;
	}
}
