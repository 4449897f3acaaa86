/*
 * Lists the rows that the previous screen placed in GlobalData.globalImageList. When one of a
 * row's two images is tapped, it stores that row's matching imgfull drawable id in
 * GlobalData.globalseldata and opens the WorkSpaceView action.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import galnetia.android.com.GlobalData;
import galnetia.android.com.MyArrayAdapter;

public class SelectPhoto  extends Activity {
	ListView showImagelst;
	ArrayList setImages;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.selectphoto);
		
        showImagelst = (ListView)findViewById(R.id.listView1);
		// Holds a reference to the shared list itself, so a row position here is the same index
		// the adapter uses.
		setImages = GlobalData.getInstance().globalImageList;		
		showImagelst.setAdapter(new MyArrayAdapter(this,setImages,showImagelst));

		
		final ImageView imgsel= (ImageView)findViewById(R.id.imgback);
		imgsel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}
	public void onImglst1Click(View v) {
		
		// Climbs three parents to reach the ListView; if the row layout nests the image
		// differently, these casts throw ClassCastException.
		RelativeLayout rl = (RelativeLayout)v.getParent();
		LinearLayout lr = (LinearLayout) rl.getParent();
		ListView showlst = (ListView) lr.getParent();
		// Maps the tapped view back to its row index; for example, row 0 of the first set gives
		// imgfull1 at column 2.
		int i = showlst.getPositionForView(v);
		int imgvalue = ((int[])setImages.get(i))[2];
			
		GlobalData.getInstance().globalseldata = imgvalue;
		Intent intent = new Intent("galnetia.android.Activities.WorkSpaceView");
		startActivity(intent);
		
	}
	public void onImglst2Click(View v) {

		RelativeLayout rl = (RelativeLayout)v.getParent();
		LinearLayout lr = (LinearLayout) rl.getParent();
		ListView showlst = (ListView) lr.getParent();
		int i = showlst.getPositionForView(v);
		// Column 4 holds the second pair's imgfull id. In row 13, column 2 is 0, so only this
		// handler yields a drawable for that row.
		int imgvalue = ((int[])setImages.get(i))[4];		
		
		GlobalData.getInstance().globalseldata = imgvalue;
		Intent intent = new Intent("galnetia.android.Activities.WorkSpaceView");
		startActivity(intent);

	}

	
}
