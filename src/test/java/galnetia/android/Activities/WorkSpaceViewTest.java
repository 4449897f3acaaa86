/*
 * Drives WorkSpaceView through helpers inherited from AppTest: each test opens the screen, places
 * a photo or accessories, presses buttons by id or moves sliders, and then checks the placed
 * photo's transform, the draw area's children, bitmaps, toasts or saved output. Every screen built
 * here first sets the drawable choice in the shared GlobalData singleton, which is why the tests
 * that build a screen directly repeat that step. place takes a snapshot of a PhotoSortrView's
 * transform, so values can be compared before and after a step, and touch sends hand-built
 * multi-finger events through the window's root view so they travel the same route as a real
 * gesture.
 */
package galnetia.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import galnetia.android.com.GlobalData;
import galnetia.android.com.MultiTouchController;
import galnetia.android.com.PhotoSortrView;

public class WorkSpaceViewTest extends AppTest {

	/**
	 * LIGHT is far brighter than DARK, so once the photo turns grey its two halves can still be
	 * told apart by the red channel, as the first test checks with red above 80.
	 */
	static final int LIGHT = Color.rgb(230, 90, 40), DARK = Color.rgb(20, 40, 160);

	static WorkSpaceView workspace() throws InterruptedException {
		// Assigned on every call, so each new screen starts from the same drawable choice whatever
		// an earlier test left in the singleton.
		GlobalData.getInstance().globalseldata = R.drawable.imgfull1;
		return open(new Intent("galnetia.android.Activities.WorkSpaceView"), WorkSpaceView.class);
	}

	/** A workspace with a 100x150 photo, light on its left and dark on its right, placed. */
	static WorkSpaceView withPhoto() throws Exception {
		WorkSpaceView work = workspace();
		pick(work, R.id.imglibrary, photo("photo.jpg", 100, 150, LIGHT, DARK));
		return work;
	}

	static MultiTouchController.PositionAndScale place(PhotoSortrView view) {
		// A fresh object on each call, so an earlier snapshot such as start is not overwritten by
		// later reads.
		MultiTouchController.PositionAndScale xform = new MultiTouchController.PositionAndScale();
		view.getPositionAndScale(view.img, xform);
		return xform;
	}

	@Test
	public void photoFromGalleryCameraOrLastChoiceShowsGreyUnderThePicture() throws Exception {
		WorkSpaceView work = withPhoto();
		RelativeLayout drawArea = (RelativeLayout) work.findViewById(R.id.rldrawarea);
		assertEquals(3, drawArea.getChildCount());
		assertSame(work.photoSorter1, drawArea.getChildAt(0));
		Bitmap shown = render(drawArea);
		// Samples 25 px either side of the draw area's centre, one point on each half of the
		// 100-wide photo.
		int left = shown.getPixel(drawArea.getWidth() / 2 - 25, drawArea.getHeight() / 2);
		assertTrue(grey(left) && Color.red(left) > 80);
		assertTrue(grey(shown.getPixel(drawArea.getWidth() / 2 + 25, drawArea.getHeight() / 2)));

		// The 400x640 camera photo ends up 50 wide, an eighth of its width, so it is 80 tall and
		// (25, 40) is its middle.
		Intent capture = takePhoto(work, R.id.imgtakepic, photo("taken.jpg", 400, 640, DARK, DARK));
		shadowOf(work).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(50, work.bitmap1.getWidth());
		assertTrue(grey(work.bitmap1.getPixel(25, 40)));
		// Still three children: the camera photo replaces the one already placed instead of adding
		// another view.
		assertEquals(3, drawArea.getChildCount());

		shadowOf(work).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());

		WorkSpaceView again = workspace();
		// A new screen offers the last photo, and choosing it restores the same 50-wide bitmap and
		// makes the new screen's photo the selected one.
		assertEquals(View.VISIBLE, again.findViewById(R.id.imgLastSelected).getVisibility());
		click(again, R.id.imgLastSelected);
		assertEquals(3, ((RelativeLayout) again.findViewById(R.id.rldrawarea)).getChildCount());
		assertEquals(50, again.bitmap1.getWidth());
		assertSame(again.photoSorter1, GlobalData.getInstance().selectedPhoto);
	}

	@Test
	public void slidersTurnScaleLightenFlipAndCentreThePhoto() throws Exception {
		WorkSpaceView work = workspace();
		click(work, R.id.button3);
		((SeekBar) work.findViewById(R.id.seekBarBright)).setProgress(40); // no photo yet: nothing to lighten
		click(work, R.id.button1);
		pick(work, R.id.imglibrary, photo("photo.jpg", 100, 150, LIGHT, DARK));
		click(work, R.id.button2);
		SeekBar rotate = (SeekBar) work.findViewById(R.id.seekBarrotate);
		SeekBar zoom = (SeekBar) work.findViewById(R.id.seekBarzoom);
		// Rotation rests at 180 (see the final check), so 12 steps above it give 10 degrees, about
		// 0.83 degrees a step.
		rotate.setProgress(192);
		assertEquals(Math.toRadians(10), place(work.photoSorter1).angle, 1e-4);
		// Zoom rests at 50, so 20 steps give 1.2, which is 0.01 of scale a step.
		zoom.setProgress(70);
		assertEquals(1.2f, place(work.photoSorter1).scale, 1e-4);
		click(work, R.id.imgcenterofslider);
		assertEquals(0, place(work.photoSorter1).angle, 1e-4);
		assertEquals(1f, place(work.photoSorter1).scale, 1e-4);

		// With both locks on, moving the sliders leaves the transform untouched and the sliders
		// read their resting values again.
		click(work, R.id.imgzoom);
		click(work, R.id.imgrotate);
		zoom.setProgress(90);
		rotate.setProgress(300);
		assertEquals(0, place(work.photoSorter1).angle, 1e-4);
		assertEquals(1f, place(work.photoSorter1).scale, 1e-4);
		assertEquals(50, zoom.getProgress());
		assertEquals(180, rotate.getProgress());

		int before = work.bitmap1.getPixel(70, 75);
		// Flipping a 100-wide bitmap sends column 70 to 100 - 1 - 70 = 29.
		click(work, R.id.imgFlip);
		assertEquals(before, work.bitmap1.getPixel(29, 75));

		click(work, R.id.button3);
		((SeekBar) work.findViewById(R.id.seekBarBright)).setProgress(200);
		// Brightness at 200 raises red in gBitmap by about 50 over bitmap1; the second flip shows
		// that gBitmap follows bitmap1 after it.
		assertEquals(Color.red(work.bitmap1.getPixel(29, 75)) + 50, Color.red(work.gBitmap.getPixel(29, 75)), 2);
		click(work, R.id.imgFlip);
		assertEquals(before, work.bitmap1.getPixel(70, 75));
		assertEquals(Color.red(before) + 50, Color.red(work.gBitmap.getPixel(70, 75)), 2);
	}

	@Test
	public void cameraPhotoOutlivesARebuiltScreenAndAMissingLastPhotoIsRefused() throws Exception {
		GlobalData.getInstance().globalseldata = R.drawable.imgfull1;
		// Built by hand rather than through workspace so the controller can recreate the same
		// screen.
		ActivityController<WorkSpaceView> screen = Robolectric.buildActivity(WorkSpaceView.class).setup();
		Intent capture = takePhoto(screen.get(), R.id.imgtakepic, photo("taken.jpg", 400, 640, DARK, DARK));
		WorkSpaceView work = screen.recreate().get(); // Android rebuilt it while the camera was open
		// The result goes to the rebuilt screen, and the photo still loads, so the camera file's
		// path outlives the rebuild.
		shadowOf(work).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(50, work.bitmap1.getWidth());

		Files.delete(Paths.get(work.path)); // the camera's file
		WorkSpaceView again = workspace();
		click(again, R.id.imgLastSelected);
		assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
		// Two children instead of three: with its file gone, the last photo is refused and nothing
		// is placed.
		assertEquals(2, ((RelativeLayout) again.findViewById(R.id.rldrawarea)).getChildCount());
	}

	static void pickAccessory(WorkSpaceView work, int slotButton, int position) throws InterruptedException {
		click(work, slotButton);
		GridView grid = (GridView) work.findViewById(R.id.gridView1);
		assertEquals(View.VISIBLE, work.findViewById(R.id.layout_accessories).getVisibility());
		// Clicks the view the adapter builds for that position, passing the position as the item
		// id too.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Lets work that the click posted run before the caller checks the result.
		settle();
	}

	@Test
	public void accessoriesArePlacedReplacedChosenAndRemoved() throws Exception {
		WorkSpaceView work = withPhoto();
		RelativeLayout accessories = (RelativeLayout) work.findViewById(R.id.relativeLayout3);
		pickAccessory(work, R.id.imgaccessories1, 0);
		pickAccessory(work, R.id.imgaccessories2, 15);
		assertEquals(2, accessories.getChildCount());
		// The accessory picked last becomes the selected one and opens the active panel.
		assertSame(work.photoSorter3, GlobalData.getInstance().selectedPhoto);
		assertEquals(View.VISIBLE, work.findViewById(R.id.lnractivepanel).getVisibility());

		pickAccessory(work, R.id.imgaccessories1, 8);
		// Picking for slot 1 again replaces its accessory rather than adding a third view.
		assertEquals(2, accessories.getChildCount());
		assertSame(work.photoSorter2, accessories.getChildAt(0));

		click(work, R.id.deselactiveobject);
		assertSame(work.photoSorter1, GlobalData.getInstance().selectedPhoto);
		click(work, R.id.deselacc2);
		assertSame(work.photoSorter3, GlobalData.getInstance().selectedPhoto);

		click(work, R.id.imgaccessories1);
		click(work, R.id.imgremoveobj);
		assertEquals(1, accessories.getChildCount());
		// Once slot 1 is removed, slot 2's view sits at index2 - 1 and slot 1's deselect button is
		// hidden.
		assertSame(work.photoSorter3, accessories.getChildAt(work.index2 - 1));
		assertEquals(View.INVISIBLE, work.findViewById(R.id.deselacc1).getVisibility());
	}

	@Test
	public void saveWritesTheCompositionAndKeepsItForTheFrameStudio() throws Exception {
		WorkSpaceView work = withPhoto();
		click(work, R.id.imgsave);
		assertOneSavedJpeg("Sample Photo Studio");
		String kept = work.getSharedPreferences("drawArea", 0).getString("drawArea", "c");
		byte[] bytes = Base64.decode(kept, Base64.DEFAULT);
		View drawArea = work.findViewById(R.id.rldrawarea);
		// The stored picture is exactly as wide as the draw area, so the whole composition is
		// kept, not only the photo.
		assertEquals(drawArea.getWidth(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
	}

	static void touch(View root, int action, float[][] fingers) {
		// Pointer ids run from 0 in array order, so fingers[i] is pointer i in every event of a
		// gesture.
		int count = fingers.length;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][0];
			coords[i].y = fingers[i][1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, precisions are 1, and meta state, buttons, device, edges,
		// source and flags are all 0; coordinates are in window space because the event goes in at
		// the root.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void fingersDragPinchAndTurnThePhotoUnderItsLocks() throws Exception {
		WorkSpaceView work = withPhoto();
		pickAccessory(work, R.id.imgaccessories1, 0);
		View root = work.getWindow().getDecorView();
		int[] at = new int[2];
		// Touches are in window coordinates while the photo's centre is relative to the draw area,
		// so the area's offset is added.
		work.findViewById(R.id.rldrawarea).getLocationInWindow(at);
		MultiTouchController.PositionAndScale start = place(work.photoSorter1), accessory = place(work.photoSorter2);
		float x = at[0] + start.centerX, y = at[1] + start.centerY + 50; // on the photo, off the accessory
		touch(root, MotionEvent.ACTION_DOWN, new float[][] { { x, y } });
		touch(root, MotionEvent.ACTION_MOVE, new float[][] { { x + 20, y + 10 } });
		// The second finger's pointer index, 1, is packed into the action above
		// ACTION_POINTER_INDEX_SHIFT.
		touch(root, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[][] { { x + 20, y + 10 }, { x + 40, y + 10 } });
		touch(root, MotionEvent.ACTION_MOVE, new float[][] { { x + 20, y + 10 }, { x + 60, y + 10 } });
		MultiTouchController.PositionAndScale moved = place(work.photoSorter1);
		// The drag adds 20, then the midpoint of the pair moves from x + 30 to x + 40, adding 10
		// more, so the photo moves 30 right; the 10 down comes from the drag alone.
		assertEquals(start.centerX + 30, moved.centerX, 0.5);
		assertEquals(start.centerY + 10, moved.centerY, 0.5);
		// The fingers spread from 20 apart to 40, which doubles the scale.
		assertEquals(2f, moved.scale, 1e-3);

		click(work, R.id.imgzoom);
		click(work, R.id.imgrotate);
		// Unlocked, this would stretch the pair from 40 to 70 apart and turn it a quarter turn;
		// with both locks on, scale and angle stay put.
		touch(root, MotionEvent.ACTION_MOVE, new float[][] { { x + 20, y + 10 }, { x + 20, y + 80 } });
		assertEquals(2f, place(work.photoSorter1).scale, 1e-3);
		assertEquals(0, place(work.photoSorter1).angle, 1e-4);
		touch(root, MotionEvent.ACTION_UP, new float[][] { { x + 20, y + 10 } });
		// The accessory did not move at all, since every touch was on the photo and away from it.
		assertEquals(accessory.centerY, place(work.photoSorter2).centerY, 0);
	}
}
