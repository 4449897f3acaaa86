package galnetia.android.com;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads drawable resources off the main thread for the picture lists. A drawable already loaded
 * is handed back at once from the cache; otherwise loadDrawable returns null and the callback
 * gets the drawable on the main thread once it is loaded.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, Integer imageUrl);
	}

	private final Context context;
	/**
	 * Soft references let the collector drop drawables when memory runs low; a dropped entry
	 * counts as a miss and is loaded again.
	 */
	private final HashMap<Integer, SoftReference<Drawable>> imageCache = new HashMap<Integer, SoftReference<Drawable>>();
	/**
	 * Bound to the main looper, so callbacks reach the main thread whichever thread built the
	 * loader.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	public Drawable loadDrawable(final Integer resId, final ImageCallback imageCallback) {
		// Worker threads put while the main thread reads, and HashMap has no locking of its own.
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(resId);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = context.getResources().getDrawable(resId);
				synchronized (imageCache) {
					imageCache.put(resId, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					public void run() {
						// resId comes back with the drawable so the receiver can tell which
						// request this answers.
						imageCallback.imageLoaded(drawable, resId);
					}
				});
			}
		}.start();
		return null;
	}
}
