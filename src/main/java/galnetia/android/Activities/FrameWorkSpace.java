/*
 * Lists the frame images from GlobalData and opens the design screen for the one tapped.
 * onImglst1Click is a click handler bound to an item view: it climbs to the ListView, finds the
 * row position, stores that frame resource in GlobalData and starts FrameDesign by its action
 * string.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import galnetia.android.com.FrameImageAdapter;
import galnetia.android.com.GlobalData;

public class FrameWorkSpace extends Activity implements View.OnClickListener{

	RelativeLayout drawArea;
	ImageView imgfwback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawArea=(RelativeLayout)findViewById(R.id.rldrawarea);
		setContentView(R.layout.frameworkspace);
		
		imgfwback=(ImageView)findViewById(R.id.fwback);
		imgfwback.setOnClickListener(this);
		
		ListView frameImagelst=(ListView)findViewById(R.id.framelstview);
	    frameImagelst.setAdapter(new FrameImageAdapter(this,GlobalData.getInstance().frames));
	}
	
		
	public void onImglst1Click(View v){

		Intent intent1 = new Intent("galnetia.android.Activities.FrameDesign");
		// The casts expect the view inside a RelativeLayout inside a LinearLayout inside the
		// ListView; any other row layout throws ClassCastException.
		RelativeLayout lr=(RelativeLayout)v.getParent();
			LinearLayout lr2=(LinearLayout)lr.getParent();
				ListView showlst=(ListView)lr2.getParent();
				int i=showlst.getPositionForView(v);
		Integer[] imgvalue=GlobalData.getInstance().frames;
		// Stored before startActivity so the design screen can read the chosen frame.
		GlobalData.getInstance().globalframedata=imgvalue[i];
		startActivity(intent1);
	}
	@Override
	public void onClick(View v) {
		if(v==imgfwback)
		{
			onBackPressed();
		}
	}
}
