package galnetia.android.com;

import android.view.MotionEvent;

/**
 * Turns touches on a PhotoSortrView into moves of its image: one finger drags it, two fingers
 * pinch to scale it and turn to rotate it. Scale stays while GlobalData.zoomLockVal is set and
 * the angle stays while GlobalData.rotateLockVal is set.
 */
public class MultiTouchController {

	/** An image's centre in view pixels, its scale and its angle in radians. */
	public static class PositionAndScale {
		public float centerX, centerY, scale = 1, angle;

		public void set(float centerX, float centerY, float scale, float angle) {
			this.centerX = centerX;
			this.centerY = centerY;
			this.scale = scale;
			this.angle = angle;
		}

		public float getAngle() {
			return angle;
		}
	}

	/** The fingers down: how many (one or two), their midpoint, their distance and angle. */
	public static class PointInfo {
		public int count;
		public float x, y, span, angle;

		void set(MotionEvent event) {
			// Fingers past the second are ignored.
			count = Math.min(event.getPointerCount(), 2);
			x = event.getX(0);
			y = event.getY(0);
			span = 0;
			angle = 0;
			if (count == 2) {
				float dx = event.getX(1) - x, dy = event.getY(1) - y;
				// Midpoint example: fingers at (100,100) and (200,300) give dx 100, dy 200, centre
				// (150,200), span about 223.6 and angle atan2(200,100), about 1.107 rad.
				x += dx / 2;
				y += dy / 2;
				span = (float) Math.hypot(dx, dy);
				angle = (float) Math.atan2(dy, dx);
			}
		}

		void set(PointInfo other) {
			count = other.count;
			x = other.x;
			y = other.y;
			span = other.span;
			angle = other.angle;
		}
	}

	private final PhotoSortrView view;
	public final PositionAndScale mCurrXform = new PositionAndScale();
	public final PointInfo mCurrPt = new PointInfo();
	/** Where the fingers and the image were when the present gesture (or finger count) began. */
	private final PointInfo startPt = new PointInfo();
	private final PositionAndScale startXform = new PositionAndScale();
	private boolean dragging;

	public MultiTouchController(PhotoSortrView view) {
		this.view = view;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A touch that misses the image returns false, so the rest of that gesture goes to the
			// views beneath.
			dragging = view.img.contains(event.getX(), event.getY());
			if (dragging) {
				mCurrPt.set(event);
				anchor();
			}
			return dragging;
		}
		if (!dragging) {
			return false;
		}
		// After the last finger lifts, events are ignored until a new touch lands on the image.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// Re-anchoring here keeps the image still while the centre jumps from one finger to
			// the midpoint of two.
			mCurrPt.set(event);
			anchor();
		} else if (action == MotionEvent.ACTION_MOVE) {
			mCurrPt.set(event);
			if (mCurrPt.count != startPt.count) {
				// A finger came or went: the gesture goes on from here.
				anchor();
				return true;
			}
			// A locked scale or angle stays as it is now.
			GlobalData gData = GlobalData.getInstance();
			// Starting from the image's present values is what lets locked scale and angle, and
			// both with one finger, stay as they are.
			view.getPositionAndScale(view.img, mCurrXform);
			float scale = mCurrXform.scale, angle = mCurrXform.angle;
			if (mCurrPt.count == 2) {
				// A zero start span, two fingers on one point, would divide by zero.
				if (!gData.zoomLockVal && startPt.span > 0) {
					// Scale example: start scale 1 with span 200 growing to 300 gives 1.5.
					scale = startXform.scale * mCurrPt.span / startPt.span;
				}
				if (!gData.rotateLockVal) {
					angle = startXform.angle + mCurrPt.angle - startPt.angle;
				}
			}
			// The image moves with the midpoint's offset from the anchor rather than step by step,
			// so small rounding does not build up.
			mCurrXform.set(startXform.centerX + mCurrPt.x - startPt.x,
					startXform.centerY + mCurrPt.y - startPt.y, scale, angle);
			view.setPositionAndScale(view.img, mCurrXform, mCurrPt);
		}
		return true;
	}

	/**
	 * Records the fingers and the image as they are now. Later moves are measured from this point.
	 */
	private void anchor() {
		startPt.set(mCurrPt);
		view.getPositionAndScale(view.img, startXform);
	}
}
