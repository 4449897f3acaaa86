/*
 * Supplies list rows that each hold two images, loaded asynchronously by key. Each item is an int
 * array whose entries 1 and 3 give the keys for the first and second image, with zero meaning no
 * image. A ViewCache kept in the row's tag avoids repeated view lookups, and each ImageView is
 * tagged with its key so that a late load callback can find, through the ListView, the view still
 * waiting for that key.
 */
package galnetia.android.com;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import galnetia.android.Activities.R;

public class MyArrayAdapter extends ArrayAdapter {
	private final Activity context;
	private ArrayList names;
	private AsyncImageLoader asyncImageLoader;
	private ListView wsListView;

	public MyArrayAdapter(Activity context, ArrayList fnames,
			ListView showImgList) {
		super(context, R.layout.imagecomp, fnames);
		this.context = context;
		this.names = fnames;
		// The ListView is kept so that load callbacks search it by tag instead of holding a row
		// that may be reused.
		this.wsListView = showImgList;
		asyncImageLoader = new AsyncImageLoader(context);
	}

	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;

		Activity act = (Activity) this.getContext();
		ViewCache viewcache;

		if (rowView == null) {
			rowView = act.getLayoutInflater().inflate(R.layout.imagecomp, null);
			viewcache = new ViewCache(rowView);
			rowView.setTag(viewcache);

		} else {
			viewcache = (ViewCache) rowView.getTag();
		}

		int[] arr = (int[]) names.get(position);

		ImageView imgFirst = viewcache.getImgFirst();
		Integer firstKey = arr[1];
		Integer secondKey = arr[3];

		if (firstKey != 0) {

			// Tagging before the load starts lets the callback's findViewWithTag match this view;
			// if the row is recycled for another key before the load ends, the lookup misses it
			// and the old image is not shown.
			imgFirst.setTag(firstKey);
			Drawable cachedImage = asyncImageLoader.loadDrawable(firstKey,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								Integer imageUrl) {
							ImageView imageViewByTag = (ImageView) wsListView
									.findViewWithTag(imageUrl);

							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);

							}

						}
					});

			imgFirst.setImageDrawable(cachedImage);

		} else {
			// Clears the image and the key left behind by a recycled row when this item has no
			// first image, so a late load for the old key finds no view.
			imgFirst.setTag(null);
			imgFirst.setImageDrawable(null);

		}

		ImageView imgSec = viewcache.getImgSec();
		if (secondKey != 0) {
			imgSec.setTag(secondKey);
			Drawable cachedImage = asyncImageLoader.loadDrawable(secondKey,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								Integer imageUrl) {
							ImageView imageViewByTag = (ImageView) wsListView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);

							}

						}
					});

			imgSec.setImageDrawable(cachedImage);
		} else {

			// Clears the image and the key left behind by a recycled row when this item has no
			// second image.
			imgSec.setTag(null);
			imgSec.setImageDrawable(null);

		}
		return rowView;
	}

}
