/*
 * Wraps AlertDialog.Builder so that up to three button labels map to the positive, negative and
 * neutral callbacks of an OnResultListener. Subclasses can change the dialog setup through onInit
 * and the default listener through onCreateOnResultListener.
 */
package syravex.blue_sky.co.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConfirmDialog implements DialogInterface.OnClickListener {
	private Activity m_Activity							= null;
	private OnResultListener m_Listener						= null;

	public ConfirmDialog()
	{
	}

	public void show(Activity activity, String title, String message, String... buttonTxts)
	{
		m_Activity = activity;
		m_Listener = onCreateOnResultListener();
		doShow(title, message, buttonTxts);
	}

	public void show(Activity activity, OnResultListener l, String title, String message, String... buttonTxts)
	{
		m_Activity = activity;
		// A null listener is replaced by the default one, whose callbacks do nothing.
		m_Listener = l == null ? onCreateOnResultListener() : l;
		doShow(title, message, buttonTxts);
	}

	protected void doShow(String title, String message, String[] buttonTxts) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity);
		int count = buttonTxts.length;

		// The first label becomes positive, the second negative and the third neutral. Labels past
		// three are ignored, and with none the dialog has no buttons.
		if (count > 2) {
			builder.setNeutralButton(buttonTxts[2], this);
		}
		if (count > 1) {
			builder.setNegativeButton(buttonTxts[1], this);
		}
		if (count > 0) {
			builder.setPositiveButton(buttonTxts[0], this);
		}

		// Hook for subclasses. The base version applies the title and message.
		onInit(builder, title, message);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected void onInit(AlertDialog.Builder builder, String title, String message) {
		builder.setTitle(title);
		builder.setMessage(message);
	}

	protected OnResultListener onCreateOnResultListener(){
		return new OnResultListener();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE: m_Listener.onPositive(); break;
		case DialogInterface.BUTTON_NEGATIVE: m_Listener.onNegative(); break;
		case DialogInterface.BUTTON_NEUTRAL: m_Listener.onNeutral(); break;
		}
	}

	/**
	 * Empty defaults, so callers override only the buttons they handle.
	 */
	public static class OnResultListener {
		public void onPositive() {}
		public void onNegative() {}
		public void onNeutral() {}
	}
}
