package galnetia.android.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one drawable (a photo or an accessory) at a centre, scale and angle, and lets the fingers
 * move, pinch and turn it through its MultiTouchController. The view fills its parent, so several
 * of them can be stacked in one draw area; a touch that does not start on the image is left to
 * the views beneath.
 */
public class PhotoSortrView extends View {

	public Img img;
	public MultiTouchController multiTouchController;

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle, Drawable drawable) {
		super(context, attrs, defStyle);
		// Width and height stay 0 until loadImages runs. Until then the image draws at no size and
		// a touch almost never falls on it.
		img = new Img(drawable);
		multiTouchController = new MultiTouchController(this);
	}

	/** Loads the drawable; the first load centres it in the view. */
	public void loadImages(Context context, Drawable drawable) {
		img.load(drawable);
	}

	/** Fills xform with the image's centre, scale and angle (in radians). */
	public void getPositionAndScale(Img img, MultiTouchController.PositionAndScale xform) {
		xform.set(img.centerX, img.centerY, img.scale, img.angle);
	}

	/** Moves the image to the centre, scale and angle of xform and redraws it. */
	public void setPositionAndScale(Img img, MultiTouchController.PositionAndScale xform,
			MultiTouchController.PointInfo pt) {
		img.centerX = xform.centerX;
		img.centerY = xform.centerY;
		img.scale = xform.scale;
		img.angle = xform.angle;
		// The view redraws only on invalidate.
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout gives the view its size, so a first load made before it is centred now.
		if (oldw == 0 && oldh == 0) {
			img.centerX = w / 2f;
			img.centerY = h / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		img.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return multiTouchController.onTouchEvent(event);
	}

	/** The drawable with its place: centre in view pixels, scale, and angle in radians. */
	public class Img {
		private Drawable drawable;
		private int width, height;
		float centerX, centerY, scale = 1, angle;
		/** True until the first load; a load after it is set to false keeps the transform. */
		public boolean firstLoad = true;

		Img(Drawable drawable) {
			this.drawable = drawable;
		}

		public void load(Drawable d) {
			drawable = d;
			width = d.getIntrinsicWidth();
			height = d.getIntrinsicHeight();
			if (firstLoad) {
				// Before the first layout the view size is 0, so this gives (0, 0). onSizeChanged
				// then moves the image to the centre.
				centerX = PhotoSortrView.this.getWidth() / 2f;
				centerY = PhotoSortrView.this.getHeight() / 2f;
				scale = 1;
				angle = 0;
			}
			invalidate();
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		/** Whether the view point (x, y) falls on the image as it is turned and scaled. */
		boolean contains(float x, float y) {
			// The point is turned back by the angle into the image's own axes, then divided by the
			// scale.
			double cos = Math.cos(-angle), sin = Math.sin(-angle);
			double dx = x - centerX, dy = y - centerY;
			double u = (dx * cos - dy * sin) / scale, v = (dx * sin + dy * cos) / scale;
			// Example: a 100x50 image at scale 2, angle 0. A point 90 px right of centre gives u
			// 45, which is inside. A point 60 px below gives v 30, past 25, so it is outside.
			return Math.abs(u) <= width / 2.0 && Math.abs(v) <= height / 2.0;
		}

		void draw(Canvas canvas) {
			if (drawable == null) {
				return;
			}
			// save and restore keep this transform from reaching whatever is drawn after.
			canvas.save();
			// The transform is applied as translate, rotate, scale. The drawable, centred on the
			// origin, is scaled and turned about its own centre, then placed at (centerX,
			// centerY).
			canvas.translate(centerX, centerY);
			canvas.rotate((float) Math.toDegrees(angle));
			canvas.scale(scale, scale);
			// Odd sizes keep every pixel: a width of 101 gives bounds -50 to 51.
			drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
}
