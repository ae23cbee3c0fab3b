/*
 * MyConfirmDialog fills the ConfirmDialog builder with the given title and message and supplies a
 * result listener whose three callbacks are empty. It keeps the constructor's Context and returns
 * it from getContext.
 */
package syravex.blue_sky.co.jp;

import android.app.AlertDialog;
import android.content.Context;

public class MyConfirmDialog extends ConfirmDialog {
    private Context context;
    /**
     * コンストラクタ
     * @param context
     */
    public MyConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * ダイアログの初期化処理
     */
    @Override
    protected void onInit(AlertDialog.Builder builder, String title,String message) {
        //タイトル
        builder.setTitle(title);
        //メッセージ内容
        builder.setMessage(message);
    }

    /**
     * ダイアログの実行結果を処理するListenerの取得
     * @return
     */
    @Override
    protected OnResultListener onCreateOnResultListener() {
        // All three handlers are empty, so choosing any button runs no further code here.
        return new OnResultListener() {
        /**
         * 正常処理: OKボタン
         */
        public void onPositive() {
        }

        /**
         * 負の処理: NOボタン
         */
        public void onNegative() {
        }

        public void onNeutral() {
        }
        };
    }

    /**
     * コンストラクタで指定したContextを返す
     */
    protected Context getContext() {
        return this.context;
    }
}
