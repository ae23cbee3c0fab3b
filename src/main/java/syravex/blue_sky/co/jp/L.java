/*
 * L writes errors to the Android log under a tag built from the caller's class, method and line; d
 * accepts a message but writes nothing.
 */
package syravex.blue_sky.co.jp;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * Log クラス
 * 
 */
public class L {
	
	static public void d(String msg) {
	}

	static public void e(String msg) {
			Log.e(getTag(), msg);
	}

	static public void e(String msg, Throwable t) {
			Log.e(getTag(), msg, t);
	}	

	//ログ位置表示用ロジック
	private static String getTag() {
		
        StackTraceElement trace = Thread.currentThread().getStackTrace()[4];
        String cla = trace.getClassName();
        
        //"."で区切られた最後の文字列
        Pattern pattern = Pattern.compile("[\\.]+");
        // Splitting on runs of dots and keeping the last piece leaves the simple class name.
        String[] splitedStr = pattern.split(cla);
        String simpleClass = splitedStr[splitedStr.length -1];

        //メソッド名
        String mthd = trace.getMethodName();
        
        //行番号
        int line = trace.getLineNumber();
              
        String tag = simpleClass + "#" + mthd + ":" + line;
        
        return tag;
        
    }	
}
