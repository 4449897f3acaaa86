/*
 * Supplies list rows that each show one frame image from a resource-id array over a background
 * taken from the stored drawing area. The background comes from the "drawArea" preference, which
 * holds a Base64 string that getBitMapFromString decodes into a bitmap, or from a fixed
 * placeholder when nothing is stored. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package galnetia.android.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import galnetia.android.Activities.R;

public class FrameImageAdapter extends ArrayAdapter {
	private final Activity context;
	private Integer[] names;
	SharedPreferences spdraw;

	public FrameImageAdapter(Activity context, Integer[] fnames) {
		super(context, R.layout.frameimgcomp, fnames);
		this.context = context;
        // Opened once here, and read by getView each time a new row is inflated.
        spdraw = context.getSharedPreferences("drawArea", Context.MODE_PRIVATE);
		this.names = fnames;

	}

	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		ViewHolder viewHolder;
		// The background is picked only when a row is inflated, so a recycled row keeps the
		// background it got then, while its foreground image is reset below for every position.
		if (rowView == null) {
			rowView = context.getLayoutInflater().inflate(R.layout.frameimgcomp, null, true);
            viewHolder = new ViewHolder();
			viewHolder.imageView1 = (ImageView) rowView.findViewById(R.id.imgframelst1);
            viewHolder.imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
            // "c" marks that no drawing area image has been stored
            String draw = spdraw.getString("drawArea", "c");
            if(draw.equals("c")) {
                viewHolder.imageView1.setBackgroundResource(R.drawable.selphoto);
            }
            else {
                Bitmap b = getBitMapFromString(draw);
                Drawable d = new BitmapDrawable(b);
                viewHolder.imageView1.setBackgroundDrawable(d);
            }

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// names must hold more than position entries; it is the same array passed to the
		// superclass, so the row count matches it.
		viewHolder.imageView1.setImageResource(names[position]);

	return rowView;
	}

	static class ViewHolder {
		public ImageView imageView1;

	}
    /**
     * Decodes the text as Base64 with default flags, then decodes the bytes as an image;
     * BitmapFactory returns null when the bytes are not a decodable image.
     */
    public static Bitmap getBitMapFromString(String src) {
        byte[] decodedString = Base64.decode(src, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
}
