/*
 * Shows the start screen and turns a tap on one of six set images into a photo list. Each set
 * listener owns a fixed 13-row table of drawable ids. On a tap it replaces the contents of the
 * shared GlobalData.globalImageList with that table's rows, then starts the activity registered
 * for the SelectPhoto action, which reads the list back. The frame and info images go through the
 * activity's own onClick and start the FrameModule or InfoModule action. The shared list must be
 * filled before the next activity is started, because that activity builds its list from it on
 * creation.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import galnetia.android.com.GlobalData;

/**
 * Acts as click listener for the frame and info images only, while each of the six set images gets
 * its own anonymous listener.
 */
public class MainPage extends Activity implements OnClickListener{
	
	
	/**
	 * Kept as fields, unlike the set images, because onClick identifies the tapped view by
	 * comparing it with these references.
	 */
	ImageView frameStd ;
	ImageView infoimg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		// Each id looked up here must exist in the start layout, otherwise findViewById returns
		// null and the setOnClickListener call below throws.
		ImageView imgset1sx = (ImageView) findViewById(R.id.imgSet1Sx);
		ImageView imgset1dx = (ImageView) findViewById(R.id.imgSet1dx);
		ImageView imgset2sx = (ImageView) findViewById(R.id.imgSet2sx);
		ImageView imgset2dx = (ImageView) findViewById(R.id.imgset2dx);
		ImageView imgset3sx = (ImageView) findViewById(R.id.imgset3sx);
		ImageView imgset3dx = (ImageView) findViewById(R.id.imgset3dx);
		
		//FrameModule
		frameStd= (ImageView)findViewById(R.id.imgframestd);
		// Sends taps on this image to the onClick method at the end of this class.
		frameStd.setOnClickListener(this);
		
		//InfoModule
		infoimg= (ImageView)findViewById(R.id.imginfo);
		infoimg.setOnClickListener(this);
		
		imgset1sx.setOnClickListener(new OnClickListener() {

			// Each row is {row number, img drawable, matching imgfull drawable, second img
			// drawable, second imgfull drawable}. SelectPhoto reads column 2 for a tap on the
			// first image of a row and column 4 for the second, so row {1, img1, imgfull1, img2,
			// imgfull2} yields imgfull1 or imgfull2. Row 13 has 0 in columns 1 and 2, which gives
			// 25 pictures per set instead of 26. Any row added must keep this five-column order.
			private final int[][] IMAGE1 = { { 1,R.drawable.img1,	 R.drawable.imgfull1, R.drawable.img2, R.drawable.imgfull2 },
										{2,R.drawable.img3,   R.drawable.imgfull3, R.drawable.img4, R.drawable.imgfull4 },
										{ 3,R.drawable.img5,  R.drawable.imgfull5,  R.drawable.img6, R.drawable.imgfull6 },
										{ 4,R.drawable.img7,  R.drawable.imgfull7,  R.drawable.img8, R.drawable.imgfull8 },
										{ 5,R.drawable.img9,  R.drawable.imgfull9,  R.drawable.img10, R.drawable.imgfull10 },
										{ 6,R.drawable.img11,  R.drawable.imgfull11,  R.drawable.img12, R.drawable.imgfull12 },
										{ 7,R.drawable.img13, R.drawable.imgfull13,  R.drawable.img14, R.drawable.imgfull14 },
										{ 8,R.drawable.img15,  R.drawable.imgfull15,  R.drawable.img16, R.drawable.imgfull16 },
										{ 9,R.drawable.img17,  R.drawable.imgfull17,  R.drawable.img18, R.drawable.imgfull18 },
										{ 10,R.drawable.img19,  R.drawable.imgfull19,  R.drawable.img20, R.drawable.imgfull20 },
										{ 11,R.drawable.img21,  R.drawable.imgfull21,  R.drawable.img22, R.drawable.imgfull22 },
										{ 12,R.drawable.img23,  R.drawable.imgfull23,  R.drawable.img24, R.drawable.imgfull24 },
										{ 13,0,  0,  R.drawable.img25, R.drawable.imgfull25 }									
													};
 // set1


			@Override
			public void onClick(View v) {
				// The target is chosen by action string, so if no activity declares this action,
				// startActivity throws ActivityNotFoundException.
				Intent set1intentdata = new Intent("galnetia.android.Activities.SelectPhoto");			
				
				// Clearing first drops the rows of the set chosen earlier; without it the rows
				// would accumulate and SelectPhoto would list both sets.
				GlobalData.getInstance().globalImageList.clear();
				// Adds the row arrays themselves, so the list shares IMAGE1's int[] objects rather
				// than copies.
				Collections.addAll(GlobalData.getInstance().globalImageList,IMAGE1);
				// Started only after the list is filled, since SelectPhoto takes its rows from
				// GlobalData in onCreate.
				startActivity(set1intentdata);
				
			}
		});
		imgset1dx.setOnClickListener(new OnClickListener() {

			// Same five-column layout as IMAGE1, with drawables numbered from 26 to 50.
			private final int[][] IMAGE2 =     { { 1, R.drawable.img26, R.drawable.imgfull26, R.drawable.img27, R.drawable.imgfull27 },
										{ 2, R.drawable.img28, R.drawable.imgfull28, R.drawable.img29, R.drawable.imgfull29 },
										{ 3, R.drawable.img30, R.drawable.imgfull30, R.drawable.img31, R.drawable.imgfull31 },
										{ 4, R.drawable.img32, R.drawable.imgfull32, R.drawable.img33, R.drawable.imgfull33 },
										{ 5, R.drawable.img34, R.drawable.imgfull34, R.drawable.img35, R.drawable.imgfull35 },
										{ 6, R.drawable.img36, R.drawable.imgfull36, R.drawable.img37, R.drawable.imgfull37 },
										{ 7, R.drawable.img38, R.drawable.imgfull38, R.drawable.img39, R.drawable.imgfull39 },
										{ 8, R.drawable.img40, R.drawable.imgfull40, R.drawable.img41, R.drawable.imgfull41 },
										{ 9, R.drawable.img42, R.drawable.imgfull42, R.drawable.img43, R.drawable.imgfull43 },
										{ 10, R.drawable.img44, R.drawable.imgfull44, R.drawable.img45, R.drawable.imgfull45 },
										{ 11, R.drawable.img46, R.drawable.imgfull46, R.drawable.img47, R.drawable.imgfull47 },
										{ 12, R.drawable.img48, R.drawable.imgfull48, R.drawable.img49, R.drawable.imgfull49 },
										{ 13, 0, 0, R.drawable.img50, R.drawable.imgfull50 }};
 // set2

			@Override
			public void onClick(View v) {
				Intent set1intentdata = new Intent("galnetia.android.Activities.SelectPhoto");

				// Replaces the shared rows exactly as the other set listeners do.
				GlobalData.getInstance().globalImageList.clear();
				Collections.addAll(GlobalData.getInstance().globalImageList,IMAGE2);
				
				// Builds a second, raw-typed list holding the same row arrays.
				ArrayList imageList = new ArrayList();
				Collections.addAll(imageList, IMAGE2);
								
				
				// Attaches that list under the key set1data, in addition to filling the shared
				// GlobalData list.
				set1intentdata.putStringArrayListExtra("set1data",imageList);
				

				startActivity(set1intentdata);

			}

		    
			
		});

		imgset2sx.setOnClickListener(new OnClickListener() {

			// Rows for imgset2sx, with drawables numbered from 51 to 75, in the same column
			// layout.
			private final int[][] IMAGE3 = { { 1,R.drawable.img51, R.drawable.imgfull51, R.drawable.img52, R.drawable.imgfull52 },
										{ 2,R.drawable.img53, R.drawable.imgfull53, R.drawable.img54, R.drawable.imgfull54 },
										{ 3,R.drawable.img55, R.drawable.imgfull55, R.drawable.img56, R.drawable.imgfull56 },
										{ 4,R.drawable.img57, R.drawable.imgfull57, R.drawable.img58, R.drawable.imgfull58 },
										{ 5,R.drawable.img59, R.drawable.imgfull59, R.drawable.img60, R.drawable.imgfull60 },
										{ 6,R.drawable.img61, R.drawable.imgfull61, R.drawable.img62, R.drawable.imgfull62 },
										{ 7,R.drawable.img63, R.drawable.imgfull63, R.drawable.img64, R.drawable.imgfull64 },
										{ 8,R.drawable.img65, R.drawable.imgfull65, R.drawable.img66, R.drawable.imgfull66 },
										{ 9,R.drawable.img67, R.drawable.imgfull67, R.drawable.img68, R.drawable.imgfull68 },
										{ 10,R.drawable.img69, R.drawable.imgfull69, R.drawable.img70, R.drawable.imgfull70 },
										{ 11,R.drawable.img71, R.drawable.imgfull71, R.drawable.img72, R.drawable.imgfull72 },
										{ 12,R.drawable.img73, R.drawable.imgfull73, R.drawable.img74, R.drawable.imgfull74 },
										{ 13,0, 0, R.drawable.img75, R.drawable.imgfull75 }	};

 			// set3
			
			@Override
			public void onClick(View v) {
				Intent set1intentdata = new Intent("galnetia.android.Activities.SelectPhoto");

				// Clearing and then filling keeps only this set's 13 rows in the shared list.
				GlobalData.getInstance().globalImageList.clear();
				Collections.addAll(GlobalData.getInstance().globalImageList,IMAGE3);
				startActivity(set1intentdata);
				
			}
		});
		imgset2dx.setOnClickListener(new OnClickListener() {

			// Rows for imgset2dx, with drawables numbered from 76 to 100.
			private final int[][] IMAGE4 = { { 1,R.drawable.img76, R.drawable.imgfull76, R.drawable.img77, R.drawable.imgfull77 },
										{ 2,R.drawable.img78, R.drawable.imgfull78, R.drawable.img79, R.drawable.imgfull79 },
										{ 3,R.drawable.img80, R.drawable.imgfull80, R.drawable.img81, R.drawable.imgfull81 },
										{ 4,R.drawable.img82, R.drawable.imgfull82, R.drawable.img83, R.drawable.imgfull83 },
										{ 5,R.drawable.img84, R.drawable.imgfull84, R.drawable.img85, R.drawable.imgfull85 },
										{ 6,R.drawable.img86, R.drawable.imgfull86, R.drawable.img87, R.drawable.imgfull87 },
										{ 7,R.drawable.img88, R.drawable.imgfull88, R.drawable.img89, R.drawable.imgfull89 },
										{ 8,R.drawable.img90, R.drawable.imgfull90, R.drawable.img91, R.drawable.imgfull91 },
										{ 9,R.drawable.img92, R.drawable.imgfull92, R.drawable.img93, R.drawable.imgfull93 },
										{ 10,R.drawable.img94, R.drawable.imgfull94, R.drawable.img95, R.drawable.imgfull95 },
										{ 11,R.drawable.img96, R.drawable.imgfull96, R.drawable.img97, R.drawable.imgfull97 },
										{ 12,R.drawable.img98, R.drawable.imgfull98, R.drawable.img99, R.drawable.imgfull99 },
										{ 13,0, 0, R.drawable.img100, R.drawable.imgfull100 }	 };
// set4
			
			@Override
			public void onClick(View v) {
				// Same action as the other sets; only the table that is published differs.
				Intent set1intentdata = new Intent("galnetia.android.Activities.SelectPhoto");

				GlobalData.getInstance().globalImageList.clear();
				Collections.addAll(GlobalData.getInstance().globalImageList,IMAGE4);
				startActivity(set1intentdata);
				
			}
		});
		imgset3sx.setOnClickListener(new OnClickListener() {

			// Rows for imgset3sx, with drawables numbered from 101 to 125.
			private final int[][] IMAGE5 = { { 1,R.drawable.img101, R.drawable.imgfull101, R.drawable.img102, R.drawable.imgfull102 },
										{ 2,R.drawable.img103, R.drawable.imgfull103, R.drawable.img104, R.drawable.imgfull104 },
										{ 3,R.drawable.img105, R.drawable.imgfull105, R.drawable.img106, R.drawable.imgfull106 },
										{ 4,R.drawable.img107, R.drawable.imgfull107, R.drawable.img108, R.drawable.imgfull108 },
										{ 5,R.drawable.img109, R.drawable.imgfull109, R.drawable.img110, R.drawable.imgfull110 },
										{ 6,R.drawable.img111, R.drawable.imgfull111, R.drawable.img112, R.drawable.imgfull112 },
										{ 7,R.drawable.img113, R.drawable.imgfull113, R.drawable.img114, R.drawable.imgfull114 },
										{ 8,R.drawable.img115, R.drawable.imgfull115, R.drawable.img116, R.drawable.imgfull116 },
										{ 9,R.drawable.img117, R.drawable.imgfull117, R.drawable.img118, R.drawable.imgfull118 },
										{ 10,R.drawable.img119, R.drawable.imgfull119, R.drawable.img120, R.drawable.imgfull120 },
										{ 11,R.drawable.img121, R.drawable.imgfull121, R.drawable.img122, R.drawable.imgfull122 },
										{ 12,R.drawable.img123, R.drawable.imgfull123, R.drawable.img124, R.drawable.imgfull124 },
										{ 13,0, 0, R.drawable.img125, R.drawable.imgfull125 }		};

 	// set5
			
			@Override
			public void onClick(View v) {
				Intent set1intentdata = new Intent("galnetia.android.Activities.SelectPhoto");

				GlobalData.getInstance().globalImageList.clear();
				Collections.addAll(GlobalData.getInstance().globalImageList,IMAGE5);
				startActivity(set1intentdata);
				
			}
		});
		imgset3dx.setOnClickListener(new OnClickListener() {

			// Rows for imgset3dx, with drawables numbered from 126 to 150. As in every table here,
			// row 13 carries only the second pair.
			private final int[][] IMAGE6 = { { 1,R.drawable.img126, R.drawable.imgfull126, R.drawable.img127, R.drawable.imgfull127 },
										{ 2,R.drawable.img128, R.drawable.imgfull128, R.drawable.img129, R.drawable.imgfull129 },
										{ 3,R.drawable.img130, R.drawable.imgfull130, R.drawable.img131, R.drawable.imgfull131 },
										{ 4,R.drawable.img132, R.drawable.imgfull132, R.drawable.img133, R.drawable.imgfull133 },
										{ 5,R.drawable.img134, R.drawable.imgfull134, R.drawable.img135, R.drawable.imgfull135 },
										{ 6,R.drawable.img136, R.drawable.imgfull136, R.drawable.img137, R.drawable.imgfull137 },
										{ 7,R.drawable.img138, R.drawable.imgfull138, R.drawable.img139, R.drawable.imgfull139 },
										{ 8,R.drawable.img140, R.drawable.imgfull140, R.drawable.img141, R.drawable.imgfull141 },
										{ 9,R.drawable.img142, R.drawable.imgfull142, R.drawable.img143, R.drawable.imgfull143 },
										{ 10,R.drawable.img144, R.drawable.imgfull144, R.drawable.img145, R.drawable.imgfull145 },
										{ 11,R.drawable.img146, R.drawable.imgfull146, R.drawable.img147, R.drawable.imgfull147 },
										{ 12,R.drawable.img148, R.drawable.imgfull148, R.drawable.img149, R.drawable.imgfull149 },
										{ 13, 0, 0, R.drawable.img150, R.drawable.imgfull150 }	 };
// set6

			
			@Override
			public void onClick(View v) {
				Intent set1intentdata = new Intent("galnetia.android.Activities.SelectPhoto");

				GlobalData.getInstance().globalImageList.clear();
				// After this call the shared list holds exactly the 13 rows of IMAGE6 until
				// another set is tapped.
				Collections.addAll(GlobalData.getInstance().globalImageList,IMAGE6);
				startActivity(set1intentdata);
				
			}
		});

	}
	/**
	 * Handles only the frame and info images registered with this in onCreate. Taps on the set
	 * images never reach here because those images have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		// Compares by identity with the stored fields; a view other than these two matches neither
		// branch and nothing is started.
		if (v==frameStd) {
			Intent intent = new Intent("galnetia.android.Activities.FrameModule");
			startActivity(intent);
		}
		if (v==infoimg) {
			Intent intent = new Intent("galnetia.android.Activities.InfoModule");
			startActivity(intent);
		}
	}
	
}
