/*
 * Lazily created singleton that sends a promo code to the upgrade server and reports the result to
 * an UpgradeActivity. upgradeApp reads the server address and package name on the calling thread
 * and posts the form on a new thread. It then hands the parsed answer back to the main thread
 * through mainHandler, where onUpgradeAnswer chooses between success, silence and a toast. Any IO
 * or JSON failure becomes a null answer, which is treated as unreachable.
 */
package com.calvaza.android.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the upgrade server: sends a promo code and tells the upgrade screen the answer.
 * The server's address is a setting: the SharedPreferences file PREFS_NAME, key
 * KEY_UPGRADE_SERVER_URL, else the string upgrade_server_url (this machine).
 * Request: HTTP POST, form fields promoCode, package, type. Answer: JSON
 * {"accepted": true|false, "message": "..."}; only HTTP 200 with accepted true is an acceptance.
 */
public class WebManager {

	public static final String PREFS_NAME = "web";
	public static final String KEY_UPGRADE_SERVER_URL = "upgrade_server_url";

	/**
	 * Used for both connecting and reading, so a stalled server fails after about 15 seconds at
	 * each stage.
	 */
	private static final int TIMEOUT_MS = 15000;

	private static WebManager instance;

	/**
	 * Bound to the main looper, so posted answers run on the thread where the activity's views may
	 * be touched.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * synchronized, so two threads never create two instances.
	 */
	public static synchronized WebManager getInstance() {
		if (instance == null)
			instance = new WebManager();
		return instance;
	}

	/**
	 * Sends promoCode on a background thread; on the main thread an acceptance calls
	 * UpgradeActivity.onUpgradePurchased, a refusal or a failure shows a toast unless silent.
	 * type is sent along as the form field "type".
	 */
	public void upgradeApp(final UpgradeActivity activity, final int type, final boolean silent, final String promoCode) {
		// Read before the thread starts, so the worker never uses the activity to get them.
		final String serverUrl = getUpgradeServerUrl(activity);
		final String packageName = activity.getPackageName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				try {
					answer = postPromoCode(serverUrl, promoCode, packageName, type);
				} catch (IOException | JSONException e) {
					Utils.printMsg("WebManager.upgradeApp() failed: " + e);
				}
				// Copied to a final local so that the inner Runnable can capture it.
				final JSONObject result = answer;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onUpgradeAnswer(activity, silent, result);
					}
				});
			}
		}).start();
	}

	private static String getUpgradeServerUrl(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_UPGRADE_SERVER_URL, context.getString(R.string.upgrade_server_url));
	}

	/** The server's JSON answer; an accepted false answer for an HTTP status other than 200. */
	private static JSONObject postPromoCode(String serverUrl, String promoCode, String packageName, int type)
			throws IOException, JSONException {
		// Values are URL-encoded as UTF-8, so a code "AB 12" is sent as promoCode=AB+12; type is
		// an int and needs no encoding.
		byte[] body = ("promoCode=" + URLEncoder.encode(promoCode, "UTF-8")
				+ "&package=" + URLEncoder.encode(packageName, "UTF-8")
				+ "&type=" + type).getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			// The body is written and closed before getResponseCode sends the request and waits
			// for the answer.
			out.close();
			// Any status other than 200 skips the body and is reported as a refusal rather than as
			// unreachable.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return new JSONObject().put("accepted", false);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			// copyStream also closes the connection's input stream.
			Utils.copyStream(connection.getInputStream(), text);
			return new JSONObject(text.toString("UTF-8"));
		} finally {
			// disconnect runs on every path, including thrown exceptions.
			connection.disconnect();
		}
	}

	private static void onUpgradeAnswer(UpgradeActivity activity, boolean silent, JSONObject answer) {
		// optBoolean treats a missing or non-boolean "accepted" as false.
		if (answer != null && answer.optBoolean("accepted", false)) {
			UpgradeActivity.onUpgradePurchased(activity);
			return;
		}
		// Silent calls report only success; refusals and failures are dropped without a toast.
		if (silent)
			return;
		// A null answer means the request or parsing threw. An empty or missing message falls back
		// to the generic refusal text.
		if (answer == null)
			Utils.showToast(activity.getContext(), R.string.upgrade_server_unreachable);
		else if (answer.optString("message", "").isEmpty())
			Utils.showToast(activity.getContext(), R.string.promo_code_refused);
		else
			Utils.showToast(activity.getContext(), answer.optString("message"));
	}
}
