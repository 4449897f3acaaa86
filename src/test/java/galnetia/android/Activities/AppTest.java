package galnetia.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import galnetia.android.com.GlobalData;

/** Helpers shared by the tests: screens are reached as the app reaches them, by action. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshGlobals() throws Exception {
		// GlobalData is a static singleton. Clearing it means no test sees another's frames, locks
		// or photos.
		java.lang.reflect.Field instance = GlobalData.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Registered under the media store's authority, so the camera path's call to the media
		// store gets an answer.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Plays the media store's part for a camera intent's file:// output, which Android hands to
	 * it for apps of an old target: the file is scanned and keeps its file:// Uri.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Lets the main thread run what is due, layouts included, and background loads finish. */
	static void settle(BooleanSupplier until) throws InterruptedException {
		// There are at most 200 rounds, each advancing the main looper 20 ms (4 s of looper time)
		// and sleeping 10 ms of real time. After that the test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (until.getAsBoolean()) {
				return;
			}
			// The real sleep gives background threads time to finish; what they post runs at the
			// next idle.
			Thread.sleep(10);
		}
		throw new AssertionError("the screen did not settle");
	}

	static void settle() throws InterruptedException {
		// One round only: what is due now, then return.
		settle(() -> true);
	}

	/** Builds the activity that Android resolves the intent to, checking that it is `expected`. */
	static <T extends Activity> T open(Intent intent, Class<T> expected) throws InterruptedException {
		// Resolving through the package manager checks that the manifest maps the intent. Building
		// the activity alone would skip that check.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing answers " + intent.getAction(), info);
		assertEquals(expected.getName(), info.activityInfo.name);
		// setup runs create, start and resume and makes the window visible, so views get a size.
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the screen that `from` started last. */
	static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return open(intent, expected);
	}

	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	/** A JPEG photo file: its left half `left`, its right half `right`. */
	static File photo(String name, int width, int height, int left, int right) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(left);
		Paint paint = new Paint();
		paint.setColor(right);
		// Example: a width of 100 paints columns 50 to 99 in the right colour.
		new Canvas(bitmap).drawRect(width / 2, 0, width, height, paint);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Answers the gallery pick that `activity` asked for with the photo file. */
	static void pick(Activity activity, int libraryButton, File photo) throws InterruptedException {
		click(activity, libraryButton);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// The picked photo comes back as the result's data Uri.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
	}

	/** Plays the camera that `activity` asked for: the photo file becomes the camera's output file. */
	static Intent takePhoto(Activity activity, int cameraButton, File photo) throws Exception {
		click(activity, cameraButton);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(photo.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		return capture;
	}

	/** Checks that external storage's folder holds one saved 380x570 JPEG. */
	static void assertOneSavedJpeg(String folder) {
		File[] saved = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
		// Exactly one file in the folder counts as one save.
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(380, jpeg.getWidth());
		assertEquals(570, jpeg.getHeight());
	}

	static Bitmap render(View view) {
		// The view must already be laid out, because createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static boolean grey(int pixel) {
		// A tolerance of 2 absorbs JPEG colour drift.
		return Math.abs(Color.red(pixel) - Color.green(pixel)) <= 2
				&& Math.abs(Color.green(pixel) - Color.blue(pixel)) <= 2;
	}

	/** Whether the drawable shows the pixels of drawable resource resId. */
	static boolean shows(Drawable drawable, int resId) {
		Drawable expected = RuntimeEnvironment.getApplication().getResources().getDrawable(resId);
		// Pixels are compared rather than objects. A drawable that is not a BitmapDrawable never
		// matches.
		return drawable instanceof BitmapDrawable
				&& ((BitmapDrawable) drawable).getBitmap().sameAs(((BitmapDrawable) expected).getBitmap());
	}
}
