package galnetia.android.com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Fills the accessory grid: item N shows the drawable at position N of the given array, in an
 * ImageView, so the grid's click handler can cast the clicked view.
 */
public class ImageAdapter extends BaseAdapter {
	private final Context mContext;
	private final Integer[] mThumbIds;

	public ImageAdapter(Context c, Integer[] thumbIds) {
		mContext = c;
		mThumbIds = thumbIds;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		// The position doubles as the id, since the array may repeat a drawable.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only a new view gets its size and scale type; a recycled one keeps them and only changes
		// picture.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// 64 dp in pixels: at density 1.5 this is 96 px square.
			int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
