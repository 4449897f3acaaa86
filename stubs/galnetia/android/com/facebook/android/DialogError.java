/* Stand-in for the Facebook SDK's DialogError: a failure of the sign-in dialog. */
package galnetia.android.com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
