/*
 * Stand-in for the Facebook SDK's Facebook class (sign-in and Graph posting), which is a sign-in
 * service that is not rebuilt here. It shows no login screen: authorize signs in at once with a
 * token it makes, and request keeps what it was asked to post instead of sending it. Like a real
 * request, it is refused on the main thread.
 */
package galnetia.android.com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;

	/** The last request, kept where a test can read it. */
	public String lastGraphPath;
	public Bundle lastParameters;
	public String lastHttpMethod;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "-" + UUID.randomUUID();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// authorize finishes at once, so no sign-in activity result is left to handle.
	}

	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// A request goes over the network, which Android refuses on the main thread.
			throw new NetworkOnMainThreadException();
		}
		lastGraphPath = graphPath;
		lastParameters = parameters;
		lastHttpMethod = httpMethod;
		// This stub always answers "{}", where the SDK returns the response body that the Graph
		// API sends.
		return "{}";
	}

	public void logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
	}
}
