/*
 * Checks the two share pages, one opened from the workspace and one from the frame design screen.
 * Each test builds a composition, opens the share page, reads the JPEG file it wrote and follows
 * that file through mail, Facebook, TwitPic or MMS, checking that the same bytes and the typed
 * text reach each target. Facebook posts are read back from the page's mfacebook fields and
 * TwitPic posts from TwitPic.POSTS.
 */
package galnetia.android.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.harrison.lee.twitpic4j.TwitPic;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

import galnetia.android.com.GlobalData;

public class SharePageTest extends AppTest {

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void workspaceShareSendsTheCompositionByMailFacebookAndTwitPic() throws Exception {
		// TwitPic.POSTS is static, so it is emptied first for the post counts below.
		TwitPic.POSTS.clear();
		WorkSpaceView work = WorkSpaceViewTest.withPhoto();
		click(work, R.id.imgshare);
		WorkSpaceSharePage page = next(work, WorkSpaceSharePage.class);
		// The page writes a JPEG 380 pixels wide; these bytes must reach every target below.
		byte[] jpeg = Files.readAllBytes(page.file.toPath());
		assertEquals(380, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		((EditText) page.findViewById(R.id.wstextshare)).setText("my vintage me");

		click(page, R.id.imgsharebyemail);
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(page.file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("my vintage me", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		click(page, R.id.wsshareonfb);
		// The Facebook post is recorded later, so settle waits for a graph path: a POST to
		// me/photos carrying the JPEG bytes and the text.
		settle(() -> page.mfacebook.lastGraphPath != null);
		assertEquals("me/photos", page.mfacebook.lastGraphPath);
		assertEquals("POST", page.mfacebook.lastHttpMethod);
		assertArrayEquals(jpeg, page.mfacebook.lastParameters.getByteArray("picture"));
		assertEquals("my vintage me", page.mfacebook.lastParameters.getString("message"));

		// TwitPic first asks for a user and password; a blank password brings the blank-field
		// alert and posts nothing.
		click(page, R.id.wsshareontwitter);
		assertTrue(page.dialog1.isShowing());
		page.eduser.setText("oldtimer");
		page.submit.performClick();
		assertEquals("field should not be blank", alert());
		assertTrue(TwitPic.POSTS.isEmpty());
		page.edpwd.setText("sepia");
		page.submit.performClick();
		// Once posted, the dialog closes and the post carries the user, the JPEG bytes and the
		// text.
		assertEquals("Successfully Posted", alert());
		assertFalse(page.dialog1.isShowing());
		assertEquals(1, TwitPic.POSTS.size());
		assertEquals("oldtimer", TwitPic.POSTS.get(0).user);
		assertArrayEquals(jpeg, TwitPic.POSTS.get(0).image);
		assertEquals("my vintage me", TwitPic.POSTS.get(0).message);

		// Alerts are reset so alert() reads the new one; this click posts at once, with no dialog
		// filled in, from the stored user.
		ShadowAlertDialog.reset();
		click(page, R.id.wsshareontwitter);
		assertEquals(2, TwitPic.POSTS.size());
		assertEquals("Successfully Posted", alert());
		Files.delete(page.file.toPath()); // the shared picture was deleted meanwhile
		ShadowAlertDialog.reset();
		click(page, R.id.wsshareontwitter);
		assertEquals("Either User name,password,storage or Network error", alert());

		SharedPreferences twitter = page.getSharedPreferences("twitter", 0);
		assertEquals("oldtimer", twitter.getString("keyuser", "u"));
		// Logout clears both stored credentials, so the defaults come back.
		click(page, R.id.wsservicelogout);
		assertEquals("u", twitter.getString("keyuser", "u"));
		assertEquals("p", twitter.getString("keypass", "p"));
	}

	@Test
	public void frameShareSendsItsOwnJpegByMailMmsAndFacebook() throws Exception {
		FrameDesign design = FrameStudioTest.design();
		pick(design, R.id.imgflibrary, photo("photo.jpg", 100, 150, Color.RED, Color.GREEN));
		click(design, R.id.imgfshare);
		FrameSharePage page = next(design, FrameSharePage.class);
		// Sharing leaves the design's frame layout in GlobalData.globalfRl.
		assertEquals(GlobalData.getInstance().globalfRl, design.findViewById(R.id.rldrawframe));
		byte[] jpeg = Files.readAllBytes(page.file.toPath());
		assertEquals(570, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
		((EditText) page.findViewById(R.id.textshare)).setText("framed");

		click(page, R.id.imgfsharebyemail);
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Uri.fromFile(page.file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("framed", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The imgsharetumblr button targets the com.android.mms package with the same file and
		// text.
		click(page, R.id.imgsharetumblr);
		Intent mms = shadowOf(page).getNextStartedActivity();
		assertEquals("com.android.mms", mms.getComponent().getPackageName());
		assertEquals(Uri.fromFile(page.file), mms.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("framed", mms.getStringExtra(Intent.EXTRA_TEXT));

		click(page, R.id.imgshareonfb);
		settle(() -> page.mfacebook.lastParameters != null);
		Bundle posted = page.mfacebook.lastParameters;
		assertArrayEquals(jpeg, posted.getByteArray("picture"));
		assertEquals("framed", posted.getString("message"));
	}
}
