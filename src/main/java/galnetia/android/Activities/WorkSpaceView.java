/*
 * Runs the photo workspace screen: the user loads a base photo from the camera, the gallery or the
 * last one used, turns it grayscale, and layers up to three accessory pictures from a thumbnail
 * grid over it. The base photo is the PhotoSortrView photoSorter1 at child index 0 of drawArea,
 * while accessory views sit in newDrawArea at positions tracked by index1 to index3. Brightness
 * and contrast rebuild the shown picture from the unadjusted bitmap1 through a color matrix, flip
 * mirrors the base photo, and rotate and zoom act on gData.selectedPhoto, which the selection
 * helpers set. Save renders drawArea to a JPEG on external storage, and the last photo's path and
 * source are kept in preferences so a later visit can offer it again.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import galnetia.android.com.GlobalData;
import galnetia.android.com.ImageAdapter;
import galnetia.android.com.Images;
import galnetia.android.com.PhotoSortrView;

/**
 * Acts as the single click listener for the screen's buttons and icons; onClick tells them apart
 * by comparing the view with the stored fields, so an icon it must react to has to be both stored
 * and registered in onCreate.
 */
public class WorkSpaceView extends Activity implements View.OnClickListener {

	/**
	 * Target size of the base photo and of the saved image, in pixels. The photo decodes,
	 * saveDrawImage and WorkSpaceSharePage rely on these values.
	 */
	public static final int maxWidth = 380;
	public static final int maxHeight = 570;
	/**
	 * sp holds the last photo's file path or content URI under "key", sp1 holds its source
	 * ("camera" or "sdcard") under "key1", and spdrawArea holds the last saved draw area as a
	 * Base64 JPEG under "drawArea".
	 */
	SharedPreferences sp, sp1, spdrawArea;
	ImageView imgTakePic, imgLibrary, imgShare, imgSave, imgzm, imgrotate,
			imgacc1, imgacc2, imgacc3, imgRemoveObj, imgzmlock, imgrotateloc,
			dselacc1, dselacc2, dselacc3, selacc1, selacc2, selacc3,
			dselactiveobj, selactiveobj, imgcenter, flipImg;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a gallery pick
	 * (1) from a camera capture (2).
	 */
	static final int RQS_GET_IMAGE = 1;
	GridView gridview;
	/**
	 * photoSorter1 is the base photo inside drawArea; photoSorter2 to photoSorter4 are the views
	 * for accessory slots 1 to 3 inside newDrawArea, rebuilt each time a slot gets a new picture.
	 */
	PhotoSortrView photoSorter1;
	PhotoSortrView photoSorter2;
	PhotoSortrView photoSorter3;
	PhotoSortrView photoSorter4;

	protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	ImageView imageDraw;
	/**
	 * Thumbnail resources shown in the accessory grid; the grid's click position indexes this
	 * array, so the adapter and the click handler rely on the same order.
	 */
	private Integer[] mThumbIds = {

	R.drawable.baffi_1, R.drawable.baffi_2, R.drawable.baffi_3,
			R.drawable.baffi_4, R.drawable.baffi_5, R.drawable.baffi_6,
			R.drawable.baffi_7, R.drawable.baffi_8,

			R.drawable.cicca_1, R.drawable.cicca_2, R.drawable.cicca_3,
			R.drawable.cicca_4, R.drawable.cicca_5,

			R.drawable.eyeglasses_1, R.drawable.eyeglasses_2,

			R.drawable.hat_1, R.drawable.hat_2,

			R.drawable.pipa_1, R.drawable.pipa_2,

			R.drawable.smile_1

	};
	/**
	 * File the camera is asked to write to; set just before the capture intent and read back in
	 * onActivityResult.
	 */
	protected String path = null;
	/**
	 * Unadjusted grayscale base photo: every brightness or contrast change starts again from a
	 * copy of it, and a flip mirrors it too. It is null until a photo is loaded, which the
	 * adjustment sliders check.
	 */
	Bitmap bitmap1;
	Bitmap bm = null;
	/**
	 * indexN is newDrawArea's child count right after slot N's view was added, so that view sits
	 * at indexN - 1; -1 means the slot is empty. buttonaccid names the slot (1 to 3) that the grid
	 * and the remove icon act on, and indexObj becomes 1 once a base photo is loaded.
	 */
	int index1 = -1, index2 = -1, index3 = -1, buttonaccid, indexObj;
	ImageView lastselphoto, closeGrid;
	ImageView seekContrast, seekRotate, seekZoom;
	LinearLayout ln, activePanel, linearAcc;
	RelativeLayout rl, drawArea;
	GlobalData gData = GlobalData.getInstance();
	/**
	 * True once a base photo sits at drawArea index 0, so the next camera or gallery result
	 * removes it before adding the new one.
	 */
	boolean ckeckFirstLoad = false;
	/**
	 * Last brightness slider position; only the change from it is added to translate, and the
	 * slider is set back to it whenever the contrast panel opens with a photo loaded.
	 */
	float tempBright = 150;
	Paint paint;
	ColorMatrix cm;
	/**
	 * Color matrix terms shared by both sliders: scale multiplies red, green and blue, and
	 * translate is added to each of them.
	 */
	float scale = 1;
	float translate = 0;
	/**
	 * Last zoom slider position; only the difference from it is applied, so putting the slider
	 * back to 50 undoes the zoom it added.
	 */
	float tempZoom = 50;
	RelativeLayout rlcontrast, newDrawArea;
	Button btngen, btrotate, btcontrast;
	RelativeLayout rlgen, rlrotate;
	ImageView iv1;

	/**
	 * Last rotate slider position; like tempZoom, only the difference is applied, so returning to
	 * 180 undoes the rotation.
	 */
	float tempRotate = 180;

	/**
	 * The picture as currently shown after adjustments and flips; flip mirrors this one so the
	 * applied brightness and contrast are kept.
	 */
	Bitmap gBitmap;

	/**
	 * True while the matching slot holds a view in newDrawArea; it decides between adding a new
	 * view and replacing the existing one.
	 */
	boolean flagacc1 = false;
	boolean flagacc2 = false;
	boolean flagacc3 = false;

	/**
	 * Per-slot markers: the selection helpers set them to 0 and removing a slot's view sets its
	 * marker to 1.
	 */
	int i1, i2, i3, i4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workspaceview);
		// The camera's file path outlives a rebuild of this screen while the camera is open.
		if (savedInstanceState != null)
			path = savedInstanceState.getString("path");

		// Both lock flags live in the shared GlobalData instance, so they are cleared here or a
		// lock left on by an earlier visit would still hold the sliders.
		gData.rotateLockVal = false;
		gData.zoomLockVal = false;
		lastselphoto = (ImageView) findViewById(R.id.imgLastSelected);
		lastselphoto.setOnClickListener(this);

		ImageView ImageFull = (ImageView) findViewById(R.id.imgfull);
		// Shows the resource id stored earlier in GlobalData.globalseldata.
		ImageFull.setImageResource(GlobalData.getInstance().globalseldata);

		newDrawArea = (RelativeLayout) findViewById(R.id.relativeLayout3);
		rlcontrast = (RelativeLayout) findViewById(R.id.relativeLayout5);
		activePanel = (LinearLayout) findViewById(R.id.lnractivepanel);

		rlrotate = (RelativeLayout) findViewById(R.id.relativeLayout6);
		rlgen = (RelativeLayout) findViewById(R.id.relativeLayout7);

		btngen = (Button) findViewById(R.id.button1);
		btrotate = (Button) findViewById(R.id.button2);
		btcontrast = (Button) findViewById(R.id.button3);

		btrotate.setOnClickListener(this);
		btcontrast.setOnClickListener(this);
		btngen.setOnClickListener(this);

		drawArea = (RelativeLayout) findViewById(R.id.rldrawarea);

		imgTakePic = (ImageView) findViewById(R.id.imgtakepic);

		imgzmlock = (ImageView) findViewById(R.id.imgzoomlock);
		imgrotateloc = (ImageView) findViewById(R.id.imgrotatelock);
		imgzm = (ImageView) findViewById(R.id.imgzoom);
		imgrotate = (ImageView) findViewById(R.id.imgrotate);
		imgLibrary = (ImageView) findViewById(R.id.imglibrary);
		imgSave = (ImageView) findViewById(R.id.imgsave);
		imgShare = (ImageView) findViewById(R.id.imgshare);

		imgrotateloc.setOnClickListener(this);
		imgzm.setOnClickListener(this);
		imgrotate.setOnClickListener(this);
		imgzmlock.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgSave.setOnClickListener(this);
		imgTakePic.setOnClickListener(this);
		imgLibrary.setOnClickListener(this);
		imgTakePic.setOnClickListener(this);
		imgcenter = (ImageView) findViewById(R.id.imgcenterofslider);
		imgcenter.setOnClickListener(this);

		imgacc1 = (ImageView) findViewById(R.id.imgaccessories1);
		imgacc2 = (ImageView) findViewById(R.id.imgaccessories2);
		imgacc3 = (ImageView) findViewById(R.id.imgaccessories3);
		flipImg = (ImageView) findViewById(R.id.imgFlip);
		imgRemoveObj = (ImageView) findViewById(R.id.imgremoveobj);

		imgRemoveObj.setOnClickListener(this);
		imgacc1.setOnClickListener(this);
		imgacc2.setOnClickListener(this);
		imgacc3.setOnClickListener(this);

		gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setAdapter(new ImageAdapter(this, mThumbIds));

		closeGrid = (ImageView) findViewById(R.id.closegridimg);
		closeGrid.setOnClickListener(this);

		dselacc1 = (ImageView) findViewById(R.id.deselacc1);
		selacc1 = (ImageView) findViewById(R.id.selacc1);
		dselacc1.setOnClickListener(this);
		selacc1.setOnClickListener(this);

		dselacc2 = (ImageView) findViewById(R.id.deselacc2);
		selacc2 = (ImageView) findViewById(R.id.selacc2);
		dselacc2.setOnClickListener(this);
		selacc2.setOnClickListener(this);

		dselacc3 = (ImageView) findViewById(R.id.deselacc3);
		selacc3 = (ImageView) findViewById(R.id.selacc3);
		dselacc3.setOnClickListener(this);
		selacc3.setOnClickListener(this);

		dselactiveobj = (ImageView) findViewById(R.id.deselactiveobject);
		selactiveobj = (ImageView) findViewById(R.id.selactiveobject);
		dselactiveobj.setOnClickListener(this);
		selactiveobj.setOnClickListener(this);

		flipImg.setOnClickListener(this);

		sp = getSharedPreferences("key", MODE_PRIVATE);
		sp1 = getSharedPreferences("key1", MODE_PRIVATE);
		spdrawArea = getSharedPreferences("drawArea", MODE_PRIVATE);
		// The default "a" stands for no last photo and hides the last-photo icon.
		if (sp.getString("key", "a").equals("a"))
			lastselphoto.setVisibility(View.INVISIBLE);
		else
			lastselphoto.setVisibility(View.VISIBLE);

		// A grid pick fills the slot named by buttonaccid. The first pick adds a new
		// PhotoSortrView at the end of newDrawArea and records its position; a later pick removes
		// the view at that position and inserts the new one at the same index, so the other slots'
		// indexes stay valid. Example: with two views present, slot 1's first pick makes the count
		// 3, so index1 = 3 and its view is child 2.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dselacc1 = (ImageView) findViewById(R.id.deselacc1);
				dselacc2 = (ImageView) findViewById(R.id.deselacc2);
				dselacc3 = (ImageView) findViewById(R.id.deselacc3);

				int sourceid = mThumbIds[position];
				if (buttonaccid == 1) {

					if (flagacc1 == false) {
						Images images = new Images(buttonaccid, sourceid,
								(ImageView) view);

						// The drawable is taken from a throwaway ImageView so PhotoSortrView
						// receives it already loaded from the resource id.
						ImageView imv = new ImageView(WorkSpaceView.this);
						imv.setImageResource(images.getsourceid());
						Drawable d = imv.getDrawable();

						photoSorter2 = new PhotoSortrView(WorkSpaceView.this,
								null, 0, d);
						photoSorter2.loadImages(WorkSpaceView.this, d);

						newDrawArea.addView(photoSorter2);

						index1 = newDrawArea.getChildCount();
						closeGrid();
						Log.d("INDEX1", String.valueOf(index1));

						// Makes the new accessory the selected object, so the rotate and zoom
						// sliders act on it, and shows the active panel.
						dselacc1Fun();
						activePanel.setVisibility(View.VISIBLE);
						flagacc1 = true;

					} else {
						Images images = new Images(buttonaccid, sourceid,
								(ImageView) view);
						Log.d("INDEX1", String.valueOf(index1));
						// The old view sits at index1 - 1; replacing it in place keeps index2 and
						// index3 pointing at their own views.
						newDrawArea.removeViewAt(index1 - 1);
						ImageView imv = new ImageView(WorkSpaceView.this);
						imv.setImageResource(images.getsourceid());
						Drawable d1 = imv.getDrawable();

						photoSorter2 = new PhotoSortrView(WorkSpaceView.this,
								null, 0, d1);
						photoSorter2.loadImages(WorkSpaceView.this, d1);

						newDrawArea.addView(photoSorter2, index1 - 1);
						closeGrid();
						dselacc1Fun();
						activePanel.setVisibility(View.VISIBLE);
					}

				}

				// Same add-or-replace steps for slot 2, using photoSorter3 and index2.
				if (buttonaccid == 2) {
					if (flagacc2 == false) {

						Images images = new Images(buttonaccid, sourceid,
								(ImageView) view);

						ImageView imv = new ImageView(WorkSpaceView.this);
						imv.setImageResource(images.getsourceid());
						Drawable d = imv.getDrawable();

						photoSorter3 = new PhotoSortrView(WorkSpaceView.this,
								null, 0, d);
						photoSorter3.loadImages(WorkSpaceView.this, d);

						newDrawArea.addView(photoSorter3);

						index2 = newDrawArea.getChildCount();
						Log.d("INDEX2", String.valueOf(index2));

						closeGrid();
						dselacc2Fun();
						activePanel.setVisibility(View.VISIBLE);
						flagacc2 = true;

					} else {
						Images images = new Images(buttonaccid, sourceid,
								(ImageView) view);
						Log.d("INDEX2-1", String.valueOf(index2 - 1));
						newDrawArea.removeViewAt(index2 - 1);
						ImageView imv = new ImageView(WorkSpaceView.this);
						imv.setImageResource(images.getsourceid());
						Drawable d1 = imv.getDrawable();

						photoSorter3 = new PhotoSortrView(WorkSpaceView.this,
								null, 0, d1);
						photoSorter3.loadImages(WorkSpaceView.this, d1);

						newDrawArea.addView(photoSorter3, index2 - 1);
						closeGrid();
						dselacc2Fun();
						activePanel.setVisibility(View.VISIBLE);

					}
				}

				// Same add-or-replace steps for slot 3, using photoSorter4 and index3.
				if (buttonaccid == 3) {
					if (flagacc3 == false) {

						Images images = new Images(buttonaccid, sourceid,
								(ImageView) view);

						ImageView imv = new ImageView(WorkSpaceView.this);
						imv.setImageResource(images.getsourceid());
						Drawable d = imv.getDrawable();

						photoSorter4 = new PhotoSortrView(WorkSpaceView.this,
								null, 0, d);
						photoSorter4.loadImages(WorkSpaceView.this, d);

						newDrawArea.addView(photoSorter4);

						index3 = newDrawArea.getChildCount();
						Log.d("INDEX3", String.valueOf(index3));
						closeGrid();
						dselacc3Fun();
						activePanel.setVisibility(View.VISIBLE);
						flagacc3 = true;

					} else {
						Images images = new Images(buttonaccid, sourceid,
								(ImageView) view);
						Log.d("INDEX3", String.valueOf(index3));
						newDrawArea.removeViewAt(index3 - 1);
						ImageView imv = new ImageView(WorkSpaceView.this);
						imv.setImageResource(images.getsourceid());
						Drawable d1 = imv.getDrawable();

						photoSorter4 = new PhotoSortrView(WorkSpaceView.this,
								null, 0, d1);
						photoSorter4.loadImages(WorkSpaceView.this, d1);

						newDrawArea.addView(photoSorter4, index3 - 1);
						closeGrid();
						dselacc3Fun();
						activePanel.setVisibility(View.VISIBLE);

					}
				}

			}

		});

	}

	/************************************************************************************************************************************
	 * 
	 * Handle the click of the WorkSpace-specific Back button.
	 * 
	 * @param v
	 *            The calling view, in this case the button.
	 ********************************************************************************************************************************** */
	public void onWorkBackClick(View v) {

		onBackPressed();
	}

	/**
	 * Pairs with the restore in onCreate; without it a rebuilt screen would lose the capture's
	 * file path before the result arrives.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	/**
	 * Dispatches on which registered view was clicked. The three tab buttons switch which settings
	 * panel is visible, and the rotate and contrast tabs attach their slider listeners each time
	 * they are pressed.
	 */
	public void onClick(View v) {

		if (v == btngen) {
			rlgen.setVisibility(View.VISIBLE);
			rlrotate.setVisibility(View.INVISIBLE);
			rlcontrast.setVisibility(View.INVISIBLE);
		}

		else if (v == btrotate) {
			rlgen.setVisibility(View.INVISIBLE);
			rlrotate.setVisibility(View.VISIBLE);
			rlcontrast.setVisibility(View.INVISIBLE);
			// Listeners are attached anew on each press, replacing the earlier ones; they read the
			// selected object from gData on every change.
			SeekBar seekbarrotate = (SeekBar) findViewById(R.id.seekBarrotate);
			SeekBar seekbarzoom = (SeekBar) findViewById(R.id.seekBarzoom);
			seekbarrotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					PhotoSortrView ps = gData.selectedPhoto;
					// Only the movement since the last callback is applied. The change is divided
					// by 1.2 and turned from degrees into radians: moving from 180 to 192 gives 12
					// / 1.2 = 10 degrees, about 0.1745 radians added to the angle.
					float diff = progress - tempRotate;
					tempRotate = progress;
					diff = (float) (diff / 1.2f * (Math.PI / 180));
					if (ps != null) {
						// When locked, the slider snaps back to 180; tempRotate already holds the
						// dragged value, so the snap-back fires this listener again, which sets
						// tempRotate to 180 without rotating anything.
						if (!gData.rotateLockVal) {
							// Reads the current transform into mCurrXform, changes only the angle,
							// then writes it back, so position and scale stay as they were.
							ps.getPositionAndScale(ps.img,
									ps.multiTouchController.mCurrXform);

							ps.multiTouchController.mCurrXform.angle = ps.multiTouchController.mCurrXform
									.getAngle()
									+ diff;
							ps.setPositionAndScale(ps.img,
									ps.multiTouchController.mCurrXform,
									ps.multiTouchController.mCurrPt);
						} else
							seekbarrotate.setProgress(180);
					}
				}
			});

			seekbarzoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					PhotoSortrView ps = gData.selectedPhoto;
					// Each slider step adds a hundredth to the scale: moving from 50 to 70 adds
					// 0.2. When zoom is locked the slider jumps back to 50 instead.
					float diff = progress - tempZoom;

					tempZoom = progress;

					if (ps != null) {
						if (!gData.zoomLockVal) {
							ps.getPositionAndScale(ps.img,
									ps.multiTouchController.mCurrXform);
							ps.multiTouchController.mCurrXform.scale += (diff / 100);
							ps.setPositionAndScale(ps.img,
									ps.multiTouchController.mCurrXform,
									ps.multiTouchController.mCurrPt);
						} else
							seekbarzoom.setProgress(50);
					}
				}
			});
		}

		else if (v == btcontrast) {
			rlgen.setVisibility(View.INVISIBLE);
			rlrotate.setVisibility(View.INVISIBLE);
			rlcontrast.setVisibility(View.VISIBLE);
			SeekBar seekbarBright = (SeekBar) findViewById(R.id.seekBarBright);
			SeekBar seekbarContrast = (SeekBar) findViewById(R.id.seekBarContrast);
			// A slider pinned while there was no photo gets its range and its place back.
			if (bitmap1 != null) {
				seekbarBright.setMax(300);
				seekbarBright.setProgress((int) tempBright);
				seekbarContrast.setMax(200);
				seekbarContrast.setProgress(Math.round(scale * 100));
			}
			// Brightness: the slider change is added to translate, so moving from 150 to 170
			// raises each color channel by 20 in the matrix while scale stays the same.
			seekbarBright
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							if (bitmap1 != null) {
								// Works on a mutable copy so bitmap1 stays unadjusted; the
								// adjustment state lives only in scale and translate.
								Bitmap bitmap = bitmap1.copy(
										Bitmap.Config.ARGB_8888, true);

								Canvas canvas = new Canvas(bitmap);
								Paint paint = new Paint();
								paint.setColorFilter(null);

								float diff = progress - tempBright;
								tempBright = progress;

								translate += diff;

								// Rows are red, green, blue and alpha; each color row scales its
								// own channel by scale and adds translate, and alpha passes
								// through unchanged.
								float[] array = { scale, 0, 0, 0, translate, 0,
										scale, 0, 0, translate, 0, 0, scale, 0,
										translate, 0, 0, 0, 1, 0 };
								ColorMatrix cm = new ColorMatrix(array);
								ColorMatrixColorFilter f = new ColorMatrixColorFilter(
										cm);
								paint.setColorFilter(f);

								canvas.drawBitmap(bitmap, 0, 0, paint);

								Drawable d = new BitmapDrawable(bitmap);
								// gBitmap keeps the adjusted result for the flip, which starts
								// from what is shown.
								gBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,
										true);

								// The transform is read before and reapplied after loading the new
								// drawable, so the photo keeps its place, size and angle.
								photoSorter1.img.firstLoad = false;
								photoSorter1.getPositionAndScale(
										photoSorter1.img,
										photoSorter1.multiTouchController.mCurrXform);
								photoSorter1.img.load(d);
								photoSorter1.setPositionAndScale(
										photoSorter1.img,
										photoSorter1.multiTouchController.mCurrXform,
										photoSorter1.multiTouchController.mCurrPt);
							} else {
								// With no photo the slider is pinned at 0 with a range of 0;
								// opening the panel again after a photo loads restores its range
								// and position.
								seekBar.setProgress(0);
								seekBar.setMax(0);

							}

						}
					});

			seekbarContrast
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							if (bitmap1 != null) {
								Bitmap bitmap = bitmap1.copy(
										Bitmap.Config.ARGB_8888, true);

								Canvas canvas = new Canvas(bitmap);
								Paint paint = new Paint();
								paint.setColorFilter(null);

								// Contrast: scale becomes progress / 100 and translate moves by
								// the same amount. Example: from 100 to 120, scale goes from 1.0
								// to 1.2 and translate rises by 0.2.
								float diff = (float) progress / 100 - scale;
								scale = (float) progress / 100;

								translate += diff;

								float[] array = { scale, 0, 0, 0, translate, 0,
										scale, 0, 0, translate, 0, 0, scale, 0,
										translate, 0, 0, 0, 1, 0 };
								ColorMatrix cm = new ColorMatrix(array);
								ColorMatrixColorFilter f = new ColorMatrixColorFilter(
										cm);
								paint.setColorFilter(f);

								canvas.drawBitmap(bitmap, 0, 0, paint);

								Drawable d = new BitmapDrawable(bitmap);
								gBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,
										true);

								photoSorter1.img.firstLoad = false;
								photoSorter1.getPositionAndScale(
										photoSorter1.img,
										photoSorter1.multiTouchController.mCurrXform);
								photoSorter1.img.load(d);
								photoSorter1.setPositionAndScale(
										photoSorter1.img,
										photoSorter1.multiTouchController.mCurrXform,
										photoSorter1.multiTouchController.mCurrPt);
							} else {
								seekBar.setProgress(0);
								seekBar.setMax(0);

							}
						}
					});
		} else if (v == imgTakePic) {

			// The camera writes a full-size JPEG to a new file named by the current time in
			// milliseconds; the path field remembers it for onActivityResult.
			path = Environment.getExternalStorageDirectory() + "/"
					+ System.currentTimeMillis() + ".jpg";

			Uri outputFileUri;
			File file = new File(path);
			outputFileUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else if (v == imgLibrary) {
			// Gallery pick; the result carries a content URI rather than a file path.
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(intent, RQS_GET_IMAGE);
		} else if (v == imgacc1) {
			// buttonaccid records the slot, so the following grid pick and the remove icon act on
			// that slot.
			buttonaccid = 1;
			showGrid();
		} else if (v == closeGrid) {
			closeGrid();

		} else if (v == imgacc2) {
			buttonaccid = 2;
			showGrid();
		} else if (v == imgacc3) {
			buttonaccid = 3;
			showGrid();
		} else if (v == imgRemoveObj) {
			// Removes the current slot's view. Slots added after it shift down by one in
			// newDrawArea, so their stored indexes are lowered first: with index1 = 2 and index2 =
			// 3, removing slot 1 makes index2 = 2.
			if (buttonaccid == 1) {

				if (flagacc1 == true) {
					if (index1 < index2)
						index2--;
					if (index1 < index3)
						index3--;
					newDrawArea.removeViewAt(index1 - 1);
					dselacc1.setVisibility(View.INVISIBLE);
					selacc1.setVisibility(View.GONE);
					flagacc1 = false;
					i1 = 1;
					index1 = -1;
				}
				// Hides the active panel if no slot icon is left showing.
				activepanelVisibility();

				closeGrid();

			}
			if (buttonaccid == 2) {
				if (flagacc2 == true) {
					if (index2 < index1)
						index1--;
					if (index2 < index3)
						index3--;
					Log.d("INDEX2-1", String.valueOf(index2 - 1));
					newDrawArea.removeViewAt(index2 - 1);
					dselacc2.setVisibility(View.INVISIBLE);
					selacc2.setVisibility(View.GONE);
					flagacc2 = false;
					i2 = 1;
					index2 = -1;

				}
				activepanelVisibility();

				closeGrid();

			}
			if (buttonaccid == 3) {
				if (flagacc3 == true) {
					if (index3 < index1)
						index1--;
					if (index3 < index2)
						index2--;
					Log.d("INDEX3-1", String.valueOf(index3 - 1));
					newDrawArea.removeViewAt(index3 - 1);
					dselacc3.setVisibility(View.INVISIBLE);
					selacc3.setVisibility(View.GONE);
					flagacc3 = false;
					i3 = 1;
					index3 = -1;
				}
				activepanelVisibility();

				closeGrid();
			}
		} else if (v == dselacc1) {
			// Selecting a slot icon makes its view the target of the rotate and zoom sliders.
			dselacc1Fun();
		} else if (v == dselacc2) {

			dselacc2Fun();

		} else if (v == dselacc3) {
			dselacc3Fun();

		} else if (v == dselactiveobj) {
			dselaccobjFun();

		}

		else if (v == flipImg) {
			// Needs a loaded photo; gBitmap is null until one is loaded.
			if (gBitmap != null) {
				Bitmap viewBitmap = gBitmap.copy(Bitmap.Config.ARGB_8888, true);
				// Each press mirrors the current gBitmap, the picture as shown, so a second press
				// gives the first orientation back.
				Matrix mirror = new Matrix();
				mirror.postScale(-1, 1);

				Bitmap flipedphoto = Bitmap.createBitmap(viewBitmap, 0, 0,
						viewBitmap.getWidth(), viewBitmap.getHeight(), mirror,
						false);
				// bitmap1, the unadjusted source, is mirrored too, so later brightness and
				// contrast changes apply to the flipped picture.
				bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
						bitmap1.getHeight(), mirror, false);
				gBitmap = flipedphoto;
				Drawable d1 = new BitmapDrawable(flipedphoto);

				photoSorter1.img.firstLoad = false;
				photoSorter1.getPositionAndScale(photoSorter1.img,
						photoSorter1.multiTouchController.mCurrXform);
				photoSorter1.img.load(d1);
				photoSorter1.setPositionAndScale(photoSorter1.img,
						photoSorter1.multiTouchController.mCurrXform,
						photoSorter1.multiTouchController.mCurrPt);
			}

		}

		else if (v == imgSave) {
			try {
				
				saveDrawImage(drawArea);
			} catch (Exception e) {
				Toast.makeText(this, "Image was not saved", Toast.LENGTH_SHORT).show();
			}

		}

		else if (v == imgShare) {
			// The draw area is handed to the share page through the shared GlobalData rather than
			// through the intent.
			Intent intent = new Intent(
					"galnetia.android.Activities.WorkSpaceSharePage");
			startActivity(intent);
			GlobalData.getInstance().globalRl = drawArea;
		} else if (v == imgzmlock) {
			// The lock icons come in pairs: imgzm shows while zoom is unlocked and imgzmlock while
			// it is locked; each press swaps them and flips the shared flag read by the zoom
			// listener.
			if (gData != null) {
				imgzm.setVisibility(View.VISIBLE);
				imgzmlock.setVisibility(View.GONE);
				gData.zoomLockVal = !gData.zoomLockVal;
			}

		} else if (v == imgrotateloc) {
			if (gData != null) {
				imgrotateloc.setVisibility(View.GONE);
				imgrotate.setVisibility(View.VISIBLE);
				gData.rotateLockVal = !gData.rotateLockVal;
			}

		} else if (v == imgzm) {
			if (gData != null) {

				imgzm.setVisibility(View.GONE);
				imgzmlock.setVisibility(View.VISIBLE);
			}
			gData.zoomLockVal = !gData.zoomLockVal;

		} else if (v == imgrotate) {
			if (gData != null) {
				imgrotate.setVisibility(View.GONE);
				imgrotateloc.setVisibility(View.VISIBLE);
				gData.rotateLockVal = !gData.rotateLockVal;
			}
		} else if (v == imgcenter) {
			// Moving the sliders back to their middle values fires their listeners, if attached,
			// which apply the opposite of the accumulated change while the locks are off, so
			// rotation and zoom return to where the sliders started.
			SeekBar seekbarRotate = (SeekBar) findViewById(R.id.seekBarrotate);
			seekbarRotate.setProgress(180);
			SeekBar seekbarzoom = (SeekBar) findViewById(R.id.seekBarzoom);
			seekbarzoom.setProgress(50);

		} else if (v == lastselphoto) {

			// Reloads the last photo from preferences: a camera file is decoded directly, a
			// gallery URI through ShrinkBitmap.
			final String Imgpath = sp.getString("key", "a");

			String source = sp1.getString("key1", "b");
			Bitmap graybmp = null;
			if (source.equals("camera")) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 8 keeps every eighth pixel in each direction, so a 3000 x 4000
				// capture decodes at 375 x 500.
				options.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory.decodeFile(Imgpath, options);
				if (bitmap != null)
					graybmp = toGrayscale(bitmap);

			} else {
				Uri imageUri = Uri.parse(Imgpath);
				Bitmap bm = ShrinkBitmap(imageUri, 300, 300);
				if (bm != null)
					graybmp = toGrayscale(bm);
			}
			// A last photo that was deleted or can no longer be read is not put in.
			if (graybmp == null) {
				Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
				return;
			}
			Drawable d1 = new BitmapDrawable(graybmp);
			photoSorter1 = new PhotoSortrView(WorkSpaceView.this, null, 0, d1);
			photoSorter1.loadImages(WorkSpaceView.this, d1);
			// drawArea's child count decides the insert: 2 is treated as no photo yet, so the
			// photo goes in at 0; 3 as a photo already at index 0, which is replaced.
			int count = drawArea.getChildCount();
			if (count == 2) {
				drawArea.addView(photoSorter1, 0);
			}
			if (count == 3) {
				drawArea.removeViewAt(0);
				drawArea.addView(photoSorter1, 0);
			}

			ckeckFirstLoad = true;
			// bitmap1 and gBitmap start out as the same bitmap object here; adjustments and flips
			// then replace gBitmap with new bitmaps.
			bitmap1 = graybmp;

			gBitmap = bitmap1;
			dselactiveobj = (ImageView) findViewById(R.id.deselactiveobject);
			dselactiveobj.setVisibility(View.GONE);
			selactiveobj.setVisibility(View.VISIBLE);
			// indexObj = 1 lets the selection helpers show the base photo's icon as deselected;
			// dselaccobjFun then selects the base photo.
			indexObj = 1;
			dselaccobjFun();
			lastselphoto.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Handles camera and gallery results. On success the previous base photo, if any, is removed
	 * from index 0, the new picture is decoded, turned grayscale and added at index 0, its path
	 * and source are saved for the last-photo icon, and it becomes the selected object.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, including a cancel, only shows a toast and leaves the current photo in
		// place.
		if (resultCode == RESULT_OK) {

			if (ckeckFirstLoad)
				drawArea.removeViewAt(0);
			if (requestCode == RQS_GET_IMAGE) {

				Uri imageUri = data.getData();
				String path = imageUri.toString();
				// Source and path are saved before decoding, so a picture that then fails to
				// decode is still the one the last-photo icon offers.
				SharedPreferences.Editor e1 = sp1.edit();
				e1.clear();
				e1.putString("key1", "sdcard");
				e1.commit();
				SharedPreferences.Editor e = sp.edit();
				e.clear();
				e.putString("key", path);
				e.commit();

				Bitmap bm = null;
				// The first pass with inJustDecodeBounds only fills outWidth and outHeight; no
				// pixels are decoded and bm stays null.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inJustDecodeBounds = true;
				ContentResolver cr = getContentResolver();

				try {
					InputStream in = cr.openInputStream(imageUri);
					bm = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				// The side further from its target (380 wide, 570 high) sets the sample size,
				// rounded down to a power of two. Example: 3000 x 4000 differs by 2620 in width
				// and 3430 in height, so height wins: 4000 / 570 = 7 in integer division,
				// floor(log2 7) = 2, so inSampleSize = 4 and it decodes at 750 x 1000.
				Boolean scaleByHeight = Math.abs(options.outHeight - maxHeight) >= Math
						.abs(options.outWidth - maxWidth);
				// Only pictures of at least 8192 pixels are sampled. For one below the target,
				// such as 300 x 400, the integer division gives 0, log(0) is negative infinity and
				// the size comes out 0, which BitmapFactory treats as 1.
				if (options.outHeight * options.outWidth * 2 >= 16384) {
					double sampleSize = scaleByHeight ? options.outHeight / maxHeight
							: options.outWidth / maxWidth;
					options.inSampleSize = (int) Math.pow(2d,
							Math.floor(Math.log(sampleSize) / Math.log(2d)));
				}

				options.inJustDecodeBounds = false;

				try {
					InputStream in = cr.openInputStream(imageUri);
					bm = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// Any photo removed above is gone, so the next one is added without a removal.
				if (bm == null) {
					ckeckFirstLoad = false;
					Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
					return;
				}
				Bitmap graybmp = toGrayscale(bm);
				Drawable d = new BitmapDrawable(graybmp);

				photoSorter1 = new PhotoSortrView(WorkSpaceView.this, null, 0,
						d);

				photoSorter1.loadImages(WorkSpaceView.this, d);
				/* Added photoSorter object to Drawarea layout */

				drawArea.addView(photoSorter1, 0);
				ckeckFirstLoad = true;
				// bitmap1 and gBitmap get separate copies, so adjusting and flipping each work on
				// their own bitmap.
				bitmap1 = graybmp.copy(Bitmap.Config.ARGB_8888, true);

				gBitmap = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
				dselactiveobj = (ImageView) findViewById(R.id.deselactiveobject);
				dselactiveobj.setVisibility(View.GONE);
				selactiveobj.setVisibility(View.VISIBLE);
				lastselphoto.setVisibility(View.INVISIBLE);
				indexObj = 1;
				dselaccobjFun();
			} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

				// Camera branch: the picture is read from the path field set before the capture.
				SharedPreferences.Editor e1 = sp1.edit();
				e1.clear();
				e1.putString("key1", "camera");
				e1.commit();
				SharedPreferences.Editor e = sp.edit();
				e.clear();
				e.putString("key", path);
				e.commit();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);

				Bitmap graybmp = toGrayscale(bitmap);
				Drawable d = new BitmapDrawable(graybmp);
				photoSorter1 = new PhotoSortrView(WorkSpaceView.this, null, 0,
						d);

				photoSorter1.loadImages(WorkSpaceView.this, d);

				bitmap1 = graybmp.copy(Bitmap.Config.ARGB_8888, true);

				gBitmap = bitmap1.copy(Bitmap.Config.ARGB_8888, true);

				drawArea.addView(photoSorter1, 0);
				ckeckFirstLoad = true;

				dselactiveobj = (ImageView) findViewById(R.id.deselactiveobject);
				dselactiveobj.setVisibility(View.VISIBLE);
				indexObj = 1;
				dselactiveobj.setVisibility(View.GONE);
				selactiveobj.setVisibility(View.VISIBLE);
				lastselphoto.setVisibility(View.INVISIBLE);
				dselaccobjFun();

			}
		} else if (resultCode == RESULT_CANCELED) {
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Decodes the picture at uri in two passes with the same power-of-two sampling as the gallery
	 * branch of onActivityResult, sized against maxWidth and maxHeight. Returns null when the
	 * stream cannot be opened or decoded; a failure in the second pass also shows a warning
	 * dialog. The result is kept in the field bm as well.
	 */
	Bitmap ShrinkBitmap(Uri uri, int width, int height) {

		bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		ContentResolver cr = getContentResolver();

		try {
			InputStream in = cr.openInputStream(uri);
			bm = BitmapFactory.decodeStream(in, null, options);
			in.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Boolean scaleByHeight = Math.abs(options.outHeight - maxHeight) >= Math
				.abs(options.outWidth - maxWidth);
		if (options.outHeight * options.outWidth * 2 >= 16384) {
			double sampleSize = scaleByHeight ? options.outHeight / maxHeight
					: options.outWidth / maxWidth;
			options.inSampleSize = (int) Math.pow(2d,
					Math.floor(Math.log(sampleSize) / Math.log(2d)));

		}

		options.inJustDecodeBounds = false;
		try {
			InputStream in = cr.openInputStream(uri);
			bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			AlertDialog.Builder alert = new AlertDialog.Builder(WorkSpaceView.this);
	        alert.setTitle("Warning?");
	        alert.setMessage("Android is adjusting runtime memory");
	        alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	        	@Override
     			public void onClick(DialogInterface dialog, int which){
	        	}
	        });
	        
	        alert.show();
			
		}

		return bm;

	}

	/**
	 * Draws the bitmap through a color matrix with saturation 0 into a new bitmap of the same size
	 * and config, leaving the original untouched.
	 */
	public Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				bmpOriginal.getConfig());
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

	/**
	 * Shows the accessory grid with a slide-down animation.
	 */
	public void showGrid() {
		linearAcc = (LinearLayout) findViewById(R.id.layout_accessories);
		linearAcc.setVisibility(View.VISIBLE);
		linearAcc.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_down));
	}

	/**
	 * Hides the accessory grid with a slide-up animation; grid picks and removals call it once
	 * they are done.
	 */
	public void closeGrid() {
		linearAcc = (LinearLayout) findViewById(R.id.layout_accessories);
		linearAcc.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_up));
		linearAcc.setVisibility(View.INVISIBLE);
	}

	/**
	 * Selects slot 1: its view becomes gData.selectedPhoto for the rotate and zoom sliders, and
	 * its icon switches to the selected image. Each other slot whose deselected icon is hidden
	 * stays hidden, otherwise it shows as deselected, and the base photo's icon shows as
	 * deselected once indexObj is 1.
	 */
	public void dselacc1Fun() {
		gData.selectedPhoto = photoSorter2;
		i2 = 0;
		i3 = 0;

		dselacc1.setVisibility(View.GONE);
		selacc1.setVisibility(View.VISIBLE);
		if (index2 != 0) {
			if (i2 == 0) {
				if (dselacc2.getVisibility() == View.INVISIBLE) {
					dselacc2.setVisibility(View.INVISIBLE);
					selacc2.setVisibility(View.GONE);
				} else {
					dselacc2.setVisibility(View.VISIBLE);
					selacc2.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc2.setVisibility(View.INVISIBLE);
			selacc2.setVisibility(View.GONE);
		}
		if (index3 != 0) {
			if (i3 == 0) {
				if (dselacc3.getVisibility() == View.INVISIBLE) {
					dselacc3.setVisibility(View.INVISIBLE);
					selacc3.setVisibility(View.GONE);
				} else {
					dselacc3.setVisibility(View.VISIBLE);
					selacc3.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc3.setVisibility(View.INVISIBLE);
			selacc3.setVisibility(View.GONE);
		}
		if (indexObj == 1) {
			dselactiveobj.setVisibility(View.VISIBLE);
			selactiveobj.setVisibility(View.GONE);
		} else {
			dselactiveobj.setVisibility(View.INVISIBLE);
			selactiveobj.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as dselacc1Fun for slot 2, making photoSorter3 the selected object.
	 */
	public void dselacc2Fun() {
		gData.selectedPhoto = photoSorter3;
		i1 = 0;
		i3 = 0;

		dselacc2.setVisibility(View.GONE);
		selacc2.setVisibility(View.VISIBLE);
		if (index1 != 0) {
			if (i1 == 0) {
				if (dselacc1.getVisibility() == View.INVISIBLE) {
					dselacc1.setVisibility(View.INVISIBLE);
					selacc1.setVisibility(View.GONE);
				} else {
					dselacc1.setVisibility(View.VISIBLE);
					selacc1.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc1.setVisibility(View.INVISIBLE);
			selacc1.setVisibility(View.GONE);
		}
		if (index3 != 0) {
			if (i3 == 0) {
				if (dselacc3.getVisibility() == View.INVISIBLE) {
					dselacc3.setVisibility(View.INVISIBLE);
					selacc3.setVisibility(View.GONE);
				} else {
					dselacc3.setVisibility(View.VISIBLE);
					selacc3.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc3.setVisibility(View.INVISIBLE);
			selacc3.setVisibility(View.GONE);
		}
		if (indexObj == 1) {
			dselactiveobj.setVisibility(View.VISIBLE);
			selactiveobj.setVisibility(View.GONE);
		} else {
			dselactiveobj.setVisibility(View.INVISIBLE);
			selactiveobj.setVisibility(View.GONE);
		}

	}

	/**
	 * Same as dselacc1Fun for slot 3, making photoSorter4 the selected object.
	 */
	public void dselacc3Fun() {
		gData.selectedPhoto = photoSorter4;
		i1 = 0;
		i2 = 0;

		dselacc3.setVisibility(View.GONE);
		selacc3.setVisibility(View.VISIBLE);
		if (index2 != 0) {
			if (i2 == 0) {
				if (dselacc2.getVisibility() == View.INVISIBLE) {
					dselacc2.setVisibility(View.INVISIBLE);
					selacc2.setVisibility(View.GONE);
				} else {
					dselacc2.setVisibility(View.VISIBLE);
					selacc2.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc2.setVisibility(View.INVISIBLE);
			selacc2.setVisibility(View.GONE);
		}
		if (index1 != 0) {
			if (i1 == 0) {
				if (dselacc1.getVisibility() == View.INVISIBLE) {
					dselacc1.setVisibility(View.INVISIBLE);
					selacc1.setVisibility(View.GONE);
				} else {
					dselacc1.setVisibility(View.VISIBLE);
					selacc1.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc1.setVisibility(View.INVISIBLE);
			selacc1.setVisibility(View.GONE);
		}
		if (indexObj == 1) {
			dselactiveobj.setVisibility(View.VISIBLE);
			selactiveobj.setVisibility(View.GONE);
		} else {
			dselactiveobj.setVisibility(View.INVISIBLE);
			selactiveobj.setVisibility(View.GONE);
		}

	}

	/**
	 * Selects the base photo, photoSorter1, and shows every slot that holds a view as deselected,
	 * keeping hidden slot icons hidden.
	 */
	public void dselaccobjFun() {
		gData.selectedPhoto = photoSorter1;
		i1 = 0;
		i2 = 0;
		i3 = 0;

		selactiveobj.setVisibility(View.VISIBLE);
		dselactiveobj.setVisibility(View.GONE);
		if (index1 != 0) {
			if (i1 == 0) {
				if (dselacc1.getVisibility() == View.INVISIBLE) {
					dselacc1.setVisibility(View.INVISIBLE);
					selacc1.setVisibility(View.GONE);
				} else {
					dselacc1.setVisibility(View.VISIBLE);
					selacc1.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc1.setVisibility(View.INVISIBLE);
			selacc1.setVisibility(View.GONE);
		}
		if (index2 != 0) {
			if (i2 == 0) {
				if (dselacc2.getVisibility() == View.INVISIBLE) {
					dselacc2.setVisibility(View.INVISIBLE);
					selacc2.setVisibility(View.GONE);
				} else {
					dselacc2.setVisibility(View.VISIBLE);
					selacc2.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc2.setVisibility(View.INVISIBLE);
			selacc2.setVisibility(View.GONE);
		}
		if (index3 != 0) {
			if (i3 == 0) {
				if (dselacc3.getVisibility() == View.INVISIBLE) {
					dselacc3.setVisibility(View.INVISIBLE);
					selacc3.setVisibility(View.GONE);
				} else {
					dselacc3.setVisibility(View.VISIBLE);
					selacc3.setVisibility(View.GONE);
				}

			}
		} else {
			dselacc3.setVisibility(View.INVISIBLE);
			selacc3.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the active panel only when all six slot icons, selected and deselected, are invisible
	 * or gone.
	 */
	public void activepanelVisibility() {
		if (((selacc1.getVisibility() == View.INVISIBLE) || (selacc1.getVisibility() == View.GONE))
				&& ((dselacc1.getVisibility() == View.INVISIBLE) || (dselacc1
						.getVisibility() == View.GONE))
				&& ((selacc2.getVisibility() == View.INVISIBLE) || (selacc2.getVisibility() == View.GONE))
				&& ((dselacc2.getVisibility() == View.INVISIBLE) || (dselacc2
						.getVisibility() == View.GONE))
				&& ((selacc3.getVisibility() == View.INVISIBLE) || (selacc3.getVisibility() == View.GONE))
				&& ((dselacc3.getVisibility() == View.INVISIBLE) || (dselacc3
						.getVisibility() == View.GONE))) {
			activePanel.setVisibility(View.INVISIBLE);
		} else {

			activePanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders dArea into a bitmap of its on-screen size, scales it to 380 x 570 and writes it as a
	 * quality 100 JPEG named by the current time in milliseconds, then asks the media scanner to
	 * index the file so it appears in the gallery.
	 */
	public void saveDrawImage(RelativeLayout dArea) {

		String fname = "Sample";
		String mname = "Photo";
		String lname = "Studio";
		// dirName comes out as "/Sample Photo Studio/" under the external storage root.
		String dirName = "/" + fname + " " + mname + " " + lname + "/";

		// A draw area that has not been laid out has width or height 0, and createBitmap throws.
		// The caller tells the user the image was not saved.
		Bitmap b = Bitmap.createBitmap(dArea.getWidth(), dArea.getHeight(),
				Bitmap.Config.ARGB_8888);
		b.setDensity(DisplayMetrics.DENSITY_HIGH);
		Canvas c = new Canvas(b);

		// Drawing the layout draws all its children, so every layer shown in dArea ends up in the
		// picture.
		dArea.draw(c);

		// Scales to the fixed size whatever the area's shape, so the aspect ratio is kept only
		// when the area is already 2:3.
		Bitmap scaled = Bitmap.createScaledBitmap(b, maxWidth, maxHeight, true);
		String path = Environment.getExternalStorageDirectory().toString();

		try {
			Date d = new Date();
			File dir = new File(path + dirName);
			dir.mkdirs();
			File file = new File(dir.getAbsolutePath(), d.getTime() + ".JPEG");
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);

			scaled.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.close();
			MediaScannerConnection.scanFile(this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});

		}

		catch (Exception e) {
			Toast.makeText(this, "Image was not saved", Toast.LENGTH_SHORT).show();
			Log.d("FILEEXP", String.valueOf(e.getMessage()));
		}
		// Runs after the try block, so the unscaled render is stored in preferences even when the
		// file could not be written.
		String drawAreastr = convertBitmapToString(b);
		SharedPreferences.Editor e3 = spdrawArea.edit();
		e3.clear();
		e3.putString("drawArea", drawAreastr);
		e3.commit();

	}

	/**
	 * Compresses to JPEG at quality 100 and encodes the bytes as Base64 without the trailing "="
	 * padding.
	 */
	public static String convertBitmapToString(Bitmap src) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 100, os);
		String encodedImage = Base64.encodeToString(os.toByteArray(),
				Base64.NO_PADDING);
		return encodedImage;
	}

}
