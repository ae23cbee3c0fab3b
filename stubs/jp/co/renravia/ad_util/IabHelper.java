/*
 * Stand-in for the in-app billing helper IabHelper (TrivialDrive style), whose billing service no
 * registry here serves. It answers unpaid: setup succeeds and the inventory holds only the purchases
 * that test code has put into Inventory's package-private OWNED map (main code never does).
 * The listeners are answered directly, on the caller's thread.
 */
package jp.co.renravia.ad_util;

import android.content.Context;
import android.util.Log;

public class IabHelper {
	private static final String TAG = "IabHelper";
	private boolean debugLog;
	private boolean setupDone;
	private boolean asyncInProgress;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context context, String base64PublicKey) {
		// no billing service to bind, no signatures to check
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		if (setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		setupDone = true;
		if (debugLog) {
			Log.d(TAG, "Setup successful.");
		}
		if (listener != null) {
			listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
		}
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up.");
		}
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Another async operation is in progress.");
		}
		asyncInProgress = true;
		try {
			Inventory inv = new Inventory();
			if (debugLog) {
				Log.d(TAG, "Inventory query finished.");
			}
			listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inv);
		} finally {
			asyncInProgress = false;
		}
	}

	public void dispose() throws IabAsyncInProgressException {
		if (asyncInProgress) {
			throw new IabAsyncInProgressException("Can't dispose while an async operation is in progress.");
		}
		setupDone = false;
	}
}
