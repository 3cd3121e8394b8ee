/*
 * Wraps HttpURLConnection to read a whole response body, and ConnectivityManager to report the
 * active network; both connectivity checks share one lookup of that network.
 */
package com.melverio.den.gamle.by.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: a plain HTTP GET and the phone's connection state.
 */
public class NetLib {

	/**
	 * Returns the body of the URL as UTF-8 text. A failed request, such as a 404, throws.
	 */
	public static String GetUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// Reads until read returns -1 at end of stream, and the buffer grows with the body.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// The bytes are always decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// This runs even when getInputStream throws, so a failed request still releases the
			// connection.
			connection.disconnect();
		}
	}

	/**
	 * True when the phone has a connected network.
	 */
	public static boolean isConnected(Context ct) {
		NetworkInfo info = activeNetwork(ct);
		// With no active network the info is null, and the method gives false.
		return info != null && info.isConnected();
	}

	/**
	 * True when the connected network is wifi.
	 */
	public static boolean isConnectedToWifi(Context ct) {
		NetworkInfo info = activeNetwork(ct);
		// A connected mobile network gives false here, while isConnected gives true for it.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context ct) {
		ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
