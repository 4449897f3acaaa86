/*
 * Drives the frame studio as a user does: from the main page into a frame set, its frame list and
 * FrameDesign, where a photo is picked or taken, toned, locked and saved, or replaced by the last
 * saved composition. Screens are reached by following the intents each screen starts, so a wrong
 * action or target fails inside open. SharePageTest reuses design() from here.
 */
package galnetia.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import galnetia.android.com.GlobalData;

public class FrameStudioTest extends AppTest {

	/**
	 * After the second set button, GlobalData.frames holds FRAMES2 (f16 to f31 without f23) when
	 * FrameWorkSpace opens.
	 */
	static FrameWorkSpace frameSet2() throws InterruptedException {
		MainPage main = MainFlowTest.launch();
		click(main, R.id.imgframestd);
		FrameModule module = next(main, FrameModule.class);
		click(module, R.id.framesetimg2);
		return next(module, FrameWorkSpace.class);
	}

	static ImageView firstFrame(FrameWorkSpace frames) {
		return (ImageView) ((ListView) frames.findViewById(R.id.framelstview)).getChildAt(0).findViewById(R.id.imgframelst1);
	}

	/** Saves a composition from the workspace, as the user does before opening the frame studio. */
	static Bitmap savedComposition() throws Exception {
		WorkSpaceView work = WorkSpaceViewTest.withPhoto();
		click(work, R.id.imgsave);
		// The save click leaves the composition as a string in the drawArea preferences; it is
		// decoded here so it can be compared pixel for pixel.
		return galnetia.android.com.FrameImageAdapter.getBitMapFromString(work.getSharedPreferences("drawArea", 0).getString("drawArea", "c"));
	}

	@Test
	public void frameSetListsItsFramesOverTheSavedCompositionAndOpensTheDesign() throws Exception {
		FrameWorkSpace frames = frameSet2();
		ListView list = (ListView) frames.findViewById(R.id.framelstview);
		// With nothing saved yet, the first row shows f16 over the selphoto placeholder.
		assertEquals(15, list.getAdapter().getCount());
		assertTrue(shows(firstFrame(frames).getBackground(), R.drawable.selphoto));
		assertTrue(shows(firstFrame(frames).getDrawable(), R.drawable.f16));

		Bitmap composition = savedComposition();
		frames = frameSet2();
		Bitmap behind = ((BitmapDrawable) firstFrame(frames).getBackground()).getBitmap();
		assertTrue(behind.sameAs(composition));
		// Index 14 is the last of the 15 and holds f31, because FRAMES2 skips f23.
		assertEquals(R.drawable.f31, (int) GlobalData.getInstance().frames[14]);

		firstFrame(frames).performClick();
		FrameDesign design = next(frames, FrameDesign.class);
		assertTrue(shows(design.findViewById(R.id.lnrframebg).getBackground(), R.drawable.f16));
	}

	/**
	 * Puts f1 in globalframedata so FrameDesign has a frame without a frame-list click, then opens
	 * the screen by its action.
	 */
	static FrameDesign design() throws InterruptedException {
		GlobalData.getInstance().globalframedata = R.drawable.f1;
		return open(new android.content.Intent("galnetia.android.Activities.FrameDesign"), FrameDesign.class);
	}

	/**
	 * Samples 20 pixels left of the photo area's centre, which falls in the left half of a photo
	 * centred there.
	 */
	static int centre(FrameDesign design) {
		View photo = design.findViewById(R.id.rldrawimg);
		return render(photo).getPixel(photo.getWidth() / 2 - 20, photo.getHeight() / 2);
	}

	@Test
	public void designTakesAPhotoTurnsItSepiaLocksAndSaves() throws Exception {
		FrameDesign design = design();
		pick(design, R.id.imgflibrary, photo("photo.jpg", 100, 150, Color.rgb(200, 120, 60), Color.BLUE));
		RelativeLayout photos = (RelativeLayout) design.findViewById(R.id.rldrawimg);
		assertSame(design.photoSorterpic, photos.getChildAt(0));
		int grey = centre(design);
		// The photo starts grey, with channels within 2 of each other, and red above 60 so the
		// orange half did not turn black.
		assertTrue(grey(grey) && Color.red(grey) > 60);
		// The active-object button toggles sepia: one click gives red over green over blue by more
		// than 10 each, and the next click gives back the very same grey.
		click(design, R.id.imgfactiveobj);
		int sepia = centre(design);
		assertTrue(Color.red(sepia) > Color.green(sepia) + 10 && Color.green(sepia) > Color.blue(sepia) + 10);
		click(design, R.id.imgfactiveobj);
		assertEquals(grey, centre(design));

		// Each lock button swaps itself for its lock icon; clicking the zoom lock icon clears
		// zoomLockVal and brings the zoom button back.
		click(design, R.id.imgfrotate);
		click(design, R.id.imgfzoom);
		assertTrue(GlobalData.getInstance().rotateLockVal && GlobalData.getInstance().zoomLockVal);
		assertEquals(View.VISIBLE, design.findViewById(R.id.imgfrotatelock).getVisibility());
		assertEquals(View.GONE, design.findViewById(R.id.imgfzoom).getVisibility());
		click(design, R.id.imgfzmlock);
		assertTrue(!GlobalData.getInstance().zoomLockVal && design.findViewById(R.id.imgfzoom).isShown());

		click(design, R.id.imgfsave);
		assertOneSavedJpeg("Absolute Vintage Creations");
	}

	@Test
	public void designRefusesAFileThatIsNoPhotoAndTakesOneFromTheCamera() throws Exception {
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
		Files.write(note.toPath(), "no picture here".getBytes());
		pick(design(), R.id.imgflibrary, note);
		assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());

		GlobalData.getInstance().globalframedata = R.drawable.f1;
		ActivityController<FrameDesign> screen = Robolectric.buildActivity(FrameDesign.class).setup();
		Intent capture = takePhoto(screen.get(), R.id.imgftakephoto, photo("taken.jpg", 400, 640, Color.RED, Color.RED));
		// The result reaches the rebuilt instance with null data, so the photo can only come from
		// the output file named in the capture intent.
		FrameDesign design = screen.recreate().get(); // Android rebuilt it while the camera was open
		shadowOf(design).receiveResult(capture, Activity.RESULT_OK, null);
		// The 400x640 photo loads as a bitmap 50 pixels wide, one eighth of its width.
		assertEquals(50, design.bitmap1.getWidth());
		assertSame(design.photoSorterpic, ((RelativeLayout) design.findViewById(R.id.rldrawimg)).getChildAt(0));
	}

	@Test
	public void lastChoiceBringsBackTheSavedComposition() throws Exception {
		Bitmap composition = savedComposition();
		FrameDesign design = design();
		assertEquals(View.VISIBLE, design.findViewById(R.id.imgFlastchoice).getVisibility());
		// Last choice puts GlobalData.selectedPhoto in the photo area with the saved composition,
		// then hides its button while keeping its space.
		click(design, R.id.imgFlastchoice);
		assertSame(GlobalData.getInstance().selectedPhoto, ((RelativeLayout) design.findViewById(R.id.rldrawimg)).getChildAt(0));
		assertTrue(design.bitmap1.sameAs(composition));
		assertEquals(View.INVISIBLE, design.findViewById(R.id.imgFlastchoice).getVisibility());
	}
}
