/*
 * Shows a remote info image in a zoomable WebView, with a progress dialog from the start of
 * onCreate until the page finishes loading; the back image leaves the screen.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class InfoModule extends Activity {
	WebView infowv;
	Dialog d;
	ImageView infoBack;	
	LinearLayout lnr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.info);
		
		d = ProgressDialog.show(this,"Please Wait","data is retrieving...");
		
		infowv=(WebView)findViewById(R.id.webView1);
		
		infoBack=(ImageView)findViewById(R.id.imginfoback); 
		infoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	    // Overview mode with a wide viewport first fits the image to the screen width; the
	    // built-in controls then let the user zoom in.
	    infowv.getSettings().setLoadWithOverviewMode(true);
		infowv.getSettings().setUseWideViewPort(true);
		infowv.getSettings().setBuiltInZoomControls(true);
    	infowv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	infowv.setScrollbarFadingEnabled(true);		
		String url="http://info.example/android/infoPage_WebTESTpage.jpg";
		infowv.loadUrl(url);	
				
		// onPageFinished dismisses the progress dialog opened at the top of onCreate, which
		// otherwise stays up over the page.
		infowv.setWebViewClient(new WebViewClient() {
		     public void onPageFinished(WebView view, String url) {
		        InfoModule.this.d.dismiss();
		     }
		});
	}	
}
