/*
 * Lets the user place a photo inside a frame, tint it, and save or share the framed result. A
 * photo comes from the camera, the gallery, or a Base64 string kept in the "drawArea" preferences.
 * It is decoded and downsampled, turned grey (camera and gallery only), and wrapped in a
 * PhotoSortrView at index 0 of rldrawImg. That view is also stored as GlobalData.selectedPhoto,
 * which toSepia later redraws using the unfiltered copy kept in bitmap1. The zoom and rotate
 * buttons only flip lock flags on the shared GlobalData instance. The camera file path must be set
 * before the capture intent starts, because onActivityResult decodes from it.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

import galnetia.android.com.GlobalData;
import galnetia.android.com.PhotoSortrView;

public class FrameDesign extends Activity implements View.OnClickListener {

	ImageView imgftakepic, imgflibrary, imgfSave, imgfshare, imgFlastsel,
			imgfzm, imgfzmlock, imgfrotate, imgfrotatelock, imgfactobj,
			imgfdback;
	LinearLayout framebg;
	/**
	 * Unfiltered copy of the current photo; toSepia builds its sepia version from this and
	 * restores the view from it.
	 */
	Bitmap bitmap1;
	RelativeLayout rldrawFrame, rldrawImg;
	GlobalData gData;
	PhotoSortrView photoSorterpic, ps;
	/**
	 * True while the sepia version is showing, so each tap on imgfactobj toggles the tint on or
	 * off.
	 */
	boolean bolsepia;
	/**
	 * Target size used both to pick the gallery decode sample size and as the fixed size of saved
	 * JPEGs.
	 */
	public static final int maxHeight = 570;

	public static final int maxWidth = 380;

	/**
	 * Output file for the camera capture; set in onClick and read back in onActivityResult.
	 */
	String path = null;
	protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;

	SharedPreferences spdrawImg;

	public FrameDesign() {
		gData = GlobalData.getInstance();
	}

	boolean ckeckFirstLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's file path outlives a rebuild of this screen while the camera is open.
		if (savedInstanceState != null)
			path = savedInstanceState.getString("path");
		// Both locks start off on every creation, matching the zoom and rotate buttons that are
		// visible by default.
		gData.rotateLockVal = false;
		gData.zoomLockVal = false;
		setContentView(R.layout.framedesign);

		spdrawImg = getSharedPreferences("drawArea", MODE_PRIVATE);
		// "c" is the fallback when nothing is stored; in that case the last-choice button stays
		// hidden.
		String str = spdrawImg.getString("drawArea", "c");
		// Getting reference of all widgets
		imgfSave = (ImageView) findViewById(R.id.imgfsave);
		imgfshare = (ImageView) findViewById(R.id.imgfshare);
		imgfzm = (ImageView) findViewById(R.id.imgfzoom);
		imgfzmlock = (ImageView) findViewById(R.id.imgfzmlock);
		imgfrotate = (ImageView) findViewById(R.id.imgfrotate);
		imgfrotatelock = (ImageView) findViewById(R.id.imgfrotatelock);
		imgftakepic = (ImageView) findViewById(R.id.imgftakephoto);
		imgflibrary = (ImageView) findViewById(R.id.imgflibrary);
		framebg = (LinearLayout) findViewById(R.id.lnrframebg);
		rldrawImg = (RelativeLayout) findViewById(R.id.rldrawimg);
		rldrawFrame = (RelativeLayout) findViewById(R.id.rldrawframe);
		imgFlastsel = (ImageView) findViewById(R.id.imgFlastchoice);
		imgfactobj = (ImageView) findViewById(R.id.imgfactiveobj);
		imgfdback = (ImageView) findViewById(R.id.imgFramedesignback);
		// Registering EventListener on widget
		imgfdback.setOnClickListener(this);
		imgFlastsel.setOnClickListener(this);
		imgfSave.setOnClickListener(this);
		imgftakepic.setOnClickListener(this);
		imgflibrary.setOnClickListener(this);
		imgfrotate.setOnClickListener(this);
		imgfrotatelock.setOnClickListener(this);
		imgfzm.setOnClickListener(this);
		imgfzmlock.setOnClickListener(this);
		imgfshare.setOnClickListener(this);
		imgfactobj.setOnClickListener(this);
		if (str.equals("c"))
			imgFlastsel.setVisibility(View.INVISIBLE);
		else
			imgFlastsel.setVisibility(View.VISIBLE);
		// The frame background resource id is read from the shared GlobalData singleton.
		framebg.setBackgroundResource(GlobalData.getInstance().globalframedata);
		// Puts a placeholder photo view at index 0 so the draw area is never empty before a real
		// photo is chosen.
		defalultselphoto();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera path across a rebuild, so onCreate can restore it before
		// onActivityResult needs it.
		outState.putString("path", path);
	}

	@Override
	public void onClick(View v) {
		if (v == imgFlastsel) {
			// loads the last chosen photo stored in preferences
			if (rldrawImg.getChildCount() > 0) {
				rldrawImg.removeViewAt(0);
			}
			Bitmap bmp;
			String str = spdrawImg.getString("drawArea", "c");
			bmp = getBitMapFromString(str);
			Drawable d = new BitmapDrawable(bmp);
			ps = new PhotoSortrView(this, null, 0, d);
			ps.loadImages(this, d);
			rldrawImg.addView(ps, 0);
			GlobalData.getInstance().selectedPhoto = ps;
			imgFlastsel.setVisibility(View.INVISIBLE);
			// A mutable ARGB_8888 copy gives toSepia a source it can copy and redraw, and the
			// sepia flag resets for the new photo.
			bitmap1 = bmp.copy(Bitmap.Config.ARGB_8888, true);
			bolsepia = false;

		}

		if (v == imgftakepic) {

			// The file name is the current time in milliseconds, so each capture writes to a new
			// file in the external storage root.
			path = Environment.getExternalStorageDirectory()
					+ "/"
					+ String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			File file = new File(path);
			Uri outputFileUri = Uri.fromFile(file);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

			startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

		}

		if (v == imgflibrary) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, RQS_GET_IMAGE);

		}

		if (v == imgfSave) {
			saveDrawImage(rldrawFrame);

		}

		if (v == imgfrotate) {

			imgfrotatelock.setVisibility(View.VISIBLE);
			imgfrotate.setVisibility(View.GONE);
			gData.rotateLockVal = true;
		}
		if (v == imgfrotatelock) {

			imgfrotatelock.setVisibility(View.GONE);
			imgfrotate.setVisibility(View.VISIBLE);
			gData.rotateLockVal = false;
		}
		if (v == imgfzm) {

			imgfzm.setVisibility(View.GONE);
			imgfzmlock.setVisibility(View.VISIBLE);
			gData.zoomLockVal = true;
		}
		if (v == imgfzmlock) {

			imgfzm.setVisibility(View.VISIBLE);
			imgfzmlock.setVisibility(View.GONE);
			gData.zoomLockVal = false;
		}
		if (v == imgfactobj) {

			toSepia(bitmap1);

		}
		if (v == imgfshare) {

			Intent intent = new Intent(
					"galnetia.android.Activities.FrameSharePage");
			startActivity(intent);

			// The frame layout is handed over through the GlobalData singleton.
			GlobalData.getInstance().globalfRl = rldrawFrame;
		}
		if (v == imgfdback) {

			onBackPressed();

		}

	}

	static final int RQS_GET_IMAGE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == RQS_GET_IMAGE) {

				if (rldrawImg.getChildCount() > 0) {
					rldrawImg.removeViewAt(0);
				}
				Uri imageUri = imageReturnedIntent.getData();

				Bitmap bm = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// The first pass decodes only the image bounds into options.outWidth and
				// outHeight.
				options.inJustDecodeBounds = true;
				ContentResolver cr = getContentResolver();
				InputStream in;
				try {
					in = cr.openInputStream(imageUri);
					// reads only the image bounds
					bm = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();

				}

				// Scales along the side farther from its target. For example, a 1140x760 image
				// gives |1140-570|=570 and |760-380|=380, so it scales by height.
				Boolean scaleByHeight = Math.abs(options.outHeight - maxHeight) >= Math
						.abs(options.outWidth - maxWidth);
				// The divisions are integer divisions. In the 1140x760 case 1140/570=2, log2(2)=1,
				// so inSampleSize becomes 2 and the image decodes at 570x380. A 300x200 image
				// gives 0, log of 0 is -infinity, and the result is 0, which BitmapFactory treats
				// as 1.
				if (options.outHeight * options.outWidth * 2 >= 16384) {
					double sampleSize = scaleByHeight ? options.outHeight / maxHeight
							: options.outWidth / maxWidth;

					options.inSampleSize = (int) Math.pow(
							2d,
							Math.floor(Math.log(sampleSize)
									/ Math.log(2d)));
				}

				// The second pass needs a fresh stream, because the first one was consumed and
				// closed.
				options.inJustDecodeBounds = false;
				try {

					in = cr.openInputStream(imageUri);
					bm = BitmapFactory.decodeStream(in, null, options);
					in.close();

				} catch (Exception e) {
				}
				// A null result means the stream could not be opened or decoded, so no view is
				// replaced beyond the removal above.
				if (bm == null) {
					Toast.makeText(this, "Picture was not taken",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Gallery and camera photos are both converted to greyscale before display, so the
				// sepia toggle always starts from a grey image.
				Bitmap graybmp=toGrayscale(bm);
				Drawable d = new BitmapDrawable(graybmp);
				photoSorterpic = new PhotoSortrView(this, null, 0, d);
				photoSorterpic.loadImages(this, d);
				rldrawImg.addView(photoSorterpic, 0);
				GlobalData.getInstance().selectedPhoto = photoSorterpic;
				bitmap1 = graybmp.copy(Bitmap.Config.ARGB_8888, true);
				bolsepia = false;
				imgFlastsel.setVisibility(View.INVISIBLE);

			} else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

				if (rldrawImg.getChildCount() > 0) {
					rldrawImg.removeViewAt(0);
				}
				BitmapFactory.Options options;
				options = new BitmapFactory.Options();
				// The camera file is always decoded at one eighth of each side. For example,
				// 3264x2448 becomes 408x306.
				options.inSampleSize = 8;
				Bitmap bitmap = BitmapFactory
						.decodeFile(path, options);
				Bitmap graybmp=toGrayscale(bitmap);
				Drawable d = new BitmapDrawable(graybmp);
				photoSorterpic = new PhotoSortrView(this, null, 0, d);
				photoSorterpic.loadImages(this, d);
				bitmap1 = graybmp.copy(Bitmap.Config.ARGB_8888, true);
				bolsepia = false;
				rldrawImg.addView(photoSorterpic, 0);
				GlobalData.getInstance().selectedPhoto = photoSorterpic;
				imgFlastsel.setVisibility(View.INVISIBLE);

			}

		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Cancelled and any other non-OK result show the same message.
			Toast.makeText(this, "Picture was not taken",
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this, "Picture was not taken",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Decodes the URI at one eighth of each side; it returns null if the stream cannot be opened
	 * or decoded.
	 */
	Bitmap ShrinkBitmap(Uri uri, int width, int height) {
		ContentResolver cr = getContentResolver();
		Bitmap bitmap = null;
		try {
			InputStream in = cr.openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bitmap;
	}



	/**
	 * The parameter shadows the field of the same name; onClick passes the field, so the sepia
	 * copy is always built from the unfiltered photo.
	 */
	public void toSepia(Bitmap bitmap1) {
		if (bolsepia != true) {
			if (bitmap1 != null) {

				// The copy is both canvas target and draw source, so the filtered pixels are
				// painted over it in place.
				Bitmap bitmap = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				paint.setColorFilter(null);
				// sepia color matrix
				ColorMatrix cm = new ColorMatrix(new float[] { .202f, .202f,
						.202f, .169f, 0.0f, .158f, .158f, .158f, .169f, 0.0f,
						.110f, .110f, .110f, .169f, 0.0f, 0.0f, 0.0f, 0.0f,
						1.0f, 0.0f });

				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
				paint.setColorFilter(f);
				canvas.drawBitmap(bitmap, 0, 0, paint);
				Drawable d = new BitmapDrawable(bitmap);
				// The current position and scale are read from the multi-touch transform before
				// the drawable is swapped, then set back afterwards, so the photo keeps its
				// placement.
				gData.selectedPhoto.img.firstLoad = false;
				gData.selectedPhoto.getPositionAndScale(
						gData.selectedPhoto.img,
						gData.selectedPhoto.multiTouchController.mCurrXform);
				gData.selectedPhoto.img.load(d);
				gData.selectedPhoto.setPositionAndScale(
						gData.selectedPhoto.img,
						gData.selectedPhoto.multiTouchController.mCurrXform,
						gData.selectedPhoto.multiTouchController.mCurrPt);
				bolsepia = true;
			}

		} else {

			// Restores the unfiltered bitmap with the same position-preserving sequence.
			if (bitmap1 != null) {
				Drawable d = new BitmapDrawable(bitmap1);
				gData.selectedPhoto.img.firstLoad = false;
				gData.selectedPhoto.getPositionAndScale(
						gData.selectedPhoto.img,
						gData.selectedPhoto.multiTouchController.mCurrXform);
				gData.selectedPhoto.img.load(d);
				gData.selectedPhoto.setPositionAndScale(
						gData.selectedPhoto.img,
						gData.selectedPhoto.multiTouchController.mCurrXform,
						gData.selectedPhoto.multiTouchController.mCurrPt);
				bolsepia = false;
			}
		}

	}
	/**
	 * Draws the source into a new bitmap of the same size and config through a zero-saturation
	 * filter, which removes all colour.
	 */
	public Bitmap toGrayscale(Bitmap bmpOriginal) {
		int height, width;

		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		Bitmap bmpGrayscale;
		bmpGrayscale = Bitmap.createBitmap(width, height,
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
	 * The placeholder is built from a drawable resource and registered as the selected photo, like
	 * any loaded photo.
	 */
	public void defalultselphoto() {
		ImageView defImg = new ImageView(this);
		defImg.setImageResource(R.drawable.selphoto);
		Drawable d = defImg.getDrawable();
		ps = new PhotoSortrView(this, null, 0, d);
		ps.loadImages(this, d);
		rldrawImg.addView(ps, 0);
		GlobalData.getInstance().selectedPhoto = ps;

	}

	/**
	 * Base64 decodes the string, then decodes the bytes as an image; decodeByteArray returns null
	 * if the bytes are not a valid image.
	 */
	public static Bitmap getBitMapFromString(String src) {
		byte[] decodedString = Base64.decode(src, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length);
		return decodedByte;
	}

	public void saveDrawImage(RelativeLayout dArea) {
		String fname, mname, lname;

		fname = "Absolute";
		mname = "Vintage";
		lname = "Creations";
		String dirName = "/" + fname + " " + mname + " " + lname + "/";
		// Renders the whole frame layout at its on-screen size, so it must already be laid out
		// with a non-zero width and height.
		Bitmap b = Bitmap.createBitmap(dArea.getWidth(), dArea.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		dArea.draw(c);

		// Stretches to exactly maxWidth x maxHeight whatever the layout's aspect ratio.
		Bitmap scaled = Bitmap.createScaledBitmap(b, maxWidth, maxHeight, true);

		String path = Environment.getExternalStorageDirectory().toString();

		try {
			Date d = new Date();
			File dir = new File(path + dirName);
			// Creates the folder on the first save; the file is named after the current time in
			// milliseconds.
			dir.mkdirs();
			File file = new File(dir.getAbsolutePath(), d.getTime() + ".JPEG");
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);

			scaled.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			fout.close();
			// The media scan makes the new JPEG appear in gallery apps; the callback only logs the
			// path and URI.
			MediaScannerConnection.scanFile(this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});

		} catch (Exception e) {
			// Any failure while creating, writing or scanning the file ends here with a toast; no
			// partial file is removed.
			Toast.makeText(this, "Image was not saved", Toast.LENGTH_SHORT).show();
			Log.d("FILEEXP", String.valueOf(e.getMessage()));
		}

	}

}
