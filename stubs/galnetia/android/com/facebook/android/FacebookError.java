/* Stand-in for the Facebook SDK's FacebookError: an error that the service reports. */
package galnetia.android.com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
