/*
 * Renders the shared layout held in GlobalData into a JPEG on external storage as soon as the
 * screen is created, then lets the user share that image by email, by the messaging app, as a
 * Facebook photo, or through TwitPic. convertBitmap fills the shared fields file, uri and bytes,
 * which the share handlers read later, so it must run before any button is tapped. TwitPic
 * credentials are kept in the "twitter" preferences through the editor GlobalData.e1. That editor
 * is cleared by logout and by the error alert, which brings the credential dialog back on the next
 * Twitter tap.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.harrison.lee.twitpic4j.TwitPic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import galnetia.android.com.GlobalData;
import galnetia.android.com.facebook.android.DialogError;
import galnetia.android.com.facebook.android.Facebook;
import galnetia.android.com.facebook.android.Facebook.DialogListener;
import galnetia.android.com.facebook.android.FacebookError;

public class WorkSpaceSharePage extends Activity implements OnClickListener{
        /**
         * The activity's own onClick serves backimg, imgsharebyemail and wstumblr; the other views
         * get anonymous listeners in onCreate.
         */
        ImageView backimg,wstumblr,wsfb,wstwitter,imgsharebyemail,wslogoutsevices;
        /**
         * uri, file and bytes all describe the one JPEG written by convertBitmap: a file Uri for
         * intents, the File for TwitPic, and the encoded bytes for Facebook.
         */
        Uri uri=null;
        File file=null;
        byte[] bytes=null;
        EditText eduser,edpwd,wstextshare;
        SharedPreferences wsSPTwitter;
        /**
         * Holds the credential form; its submit and cancel listeners are attached again on each
         * Twitter tap that finds no stored credentials.
         */
        Dialog dialog1;
        Button submit,cancel;
	   Dialog pd;
	   
/** FB, Replace the facebook APP ID here */
public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
/**
 * Built in onCreate and shared by authorize, authorizeCallback, logout and the wall post.
 */
Facebook mfacebook = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workspacesharepage);
		GlobalData.getInstance().spTwitter = getSharedPreferences("twitter", Context.MODE_PRIVATE);
		// e1 is an editor on the "twitter" preferences; the dialogs below clear and commit through
		// it.
		GlobalData.getInstance().e1 = GlobalData.getInstance().spTwitter.edit();
		mfacebook = new Facebook(APP_ID);
		wsSPTwitter =getSharedPreferences("twitter", Context.MODE_PRIVATE);
		//getting id's from xml file
		dialog1 =new Dialog(WorkSpaceSharePage.this);
	    dialog1.setContentView(R.layout.wstwitterdialog);
        // These lookups go through dialog1 because the fields and buttons live in the dialog's
        // layout, not the activity's.
        eduser=(EditText)dialog1.findViewById(R.id.wsedittext1);
        edpwd=(EditText)dialog1.findViewById(R.id.wsedittext2);
        wstumblr=(ImageView)findViewById(R.id.wsshareontumblr);
        wsfb=(ImageView)findViewById(R.id.wsshareonfb);
        wstwitter=(ImageView)findViewById(R.id.wsshareontwitter);
        backimg=(ImageView)findViewById(R.id.wsshareimg);
        wstextshare=(EditText)findViewById(R.id.wstextshare);
        submit=(Button)dialog1.findViewById(R.id.wsbtnsubmit);
        cancel=(Button)dialog1.findViewById(R.id.wsbtncancel);
        imgsharebyemail=(ImageView)findViewById(R.id.imgsharebyemail);
        wslogoutsevices=(ImageView)findViewById(R.id.wsservicelogout);
        				
      		//bitmap conversion code.And it is used for saving image into sdcard
        		
        		convertBitmap(GlobalData.getInstance().globalRl);
        		
        		
        	
			//setting listeners
			
			imgsharebyemail.setOnClickListener(this);
			wstumblr.setOnClickListener(this);
	        backimg.setOnClickListener(this);	
	        
	               // Clearing every key makes the "u"/"p" defaults come back, so the next Twitter
	               // tap asks for credentials again; the Facebook logout runs off the main thread.
	               wslogoutsevices.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GlobalData.getInstance().e1.clear();
		   			GlobalData.getInstance().e1.commit();
		   			
		   			//facebook logout code
		   			 new Thread(new Runnable() {
		                 
		                 @Override
		                 public void run() {
		                         try {
		                                 mfacebook.logout(WorkSpaceSharePage.this);
		                         } catch(MalformedURLException e) {
		                                 e.printStackTrace();
		                         }catch(IOException e) {
		                                 e.printStackTrace();
		                         }catch(Exception e) {
		                                 e.printStackTrace();
		                         }
		                 }
		         }).start();
				}
			});
		   			
				   //on click code for facebook
		wsfb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for the publish_stream permission; onComplete receives the token in the
				// "access_token" key and hands it to postToWall, while errors show nothing.
				mfacebook.authorize(WorkSpaceSharePage.this, new String[] {"publish_stream"}, new DialogListener() {
					
					@Override
					public void onFacebookError(FacebookError e) {
					}
					
					@Override
					public void onError(DialogError e) {
					}
					
					@Override
					public void onComplete(Bundle values) {
						postToWall(values.getString("access_token"));
					}
					
					@Override
					public void onCancel() {
						Log.d("Error","dfgfghjkhjlkjl;kl'lhghjgjghk");
						
					}
				});
			}
		});
		
		//on click code for twitter
        wstwitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // Emptied so a previous entry does not reappear in the dialog.
				   eduser.setText("");
				   edpwd.setText("");
				   dialog1.setTitle("             Account Detail");
				   
				   String uname=GlobalData.getInstance().spTwitter.getString("keyuser", "u");
					String pwd=GlobalData.getInstance().spTwitter.getString("keypass", "p");
					
					// "u" and "p" are the defaults returned for missing keys, so both matching
					// means nothing is stored; a saved user "u" with password "p" would also land
					// here.
					if(uname.equals("u")&&pwd.equals("p"))
				   {
					   
					   dialog1.show();
						
				// Set again on every tap, replacing the previous listener, so one submit does one
				// upload.
				submit.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Both fields must be non-empty, otherwise only the blank-field
								// alert appears.
								if((!eduser.getText().toString().equals(""))&&(!edpwd.getText().toString().equals("")))
								{
									// Clear then put replaces the whole stored set; it is
									// committed before the upload, so it survives even if posting
									// fails.
									GlobalData.getInstance().e1.clear();
									GlobalData.getInstance().e1.putString("keyuser",eduser.getText().toString());
					   			GlobalData.getInstance().e1.putString("keypass",edpwd.getText().toString());
									GlobalData.getInstance().e1.commit();
									try{
										Thread.sleep(1000);
										}catch(Exception e){}
									
									TwitPic tpRequest=new TwitPic(eduser.getText().toString(),edpwd.getText().toString());
									try {
										
										 // pd is created on this click's thread and the upload
										 // runs right after it, in the same handler.
										 pd = ProgressDialog.show(WorkSpaceSharePage.this,"Please wait...", "Processing data ...",true);
										tpRequest.uploadAndPost(file,wstextshare.getText().toString());
										setAlertDialog2("Successfully Posted");
									} catch (Exception e) {
										setAlertDialog("Either User name,password,storage or Network error");
									
									}finally{
										// Runs whatever the outcome, closing both the progress and
										// the credential dialog.
										pd.dismiss();
										dialog1.dismiss();
									}
									
								}
								else
								{
									setAlertDialog("field should not be blank");
									
								}
								
							}
						});
				
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});

				}
				else
				{
					// Stored credentials are reused directly, with no dialog and no progress
					// indicator.
					TwitPic tpRequest=new TwitPic(uname,pwd);
					try {
						tpRequest.uploadAndPost(file,wstextshare.getText().toString());
						setAlertDialog2("Successfully Posted");
					} catch (Exception e) {
						setAlertDialog("Either User name,password,storage or Network error");
					}
					
				}
			}
		});
	}

 // on click for back,share by email,share by tumblr
	@Override
	public void onClick(View v) {
		 // Three separate tests; the views are distinct, so at most one branch runs per click.
		 if(v==backimg)
		  {
			onBackPressed();
		  }
		
		  if(v==imgsharebyemail)
		   {
			    Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, "");
				email.putExtra(Intent.EXTRA_TEXT, wstextshare.getText());
				email.putExtra(Intent.EXTRA_SUBJECT, "Vintage Photo Sharing");
				email.setType("image/jpeg");
				email.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(email);
				
		   }
		   
		   if(v==wstumblr)
		   {
	        Intent intent = new Intent(Intent.ACTION_SEND);  
	       // An explicit component sends this straight to the messaging app's compose screen
	       // instead of showing a chooser.
	       intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");  
	        intent.putExtra(Intent.EXTRA_TEXT, wstextshare.getText().toString());  
	      intent.putExtra(Intent.EXTRA_STREAM, uri);  
	       intent.putExtra(Intent.EXTRA_SUBJECT, wstextshare.getText().toString());  
		    // Prefills the recipient field with a single blank.
		    intent.putExtra("address", " "); 
		    intent.setType("image/png");  
	    startActivity(intent);
			
		   }		
	}
	
	// function for alertdialog
	private void setAlertDialog(String r)
	{
		// Pressing OK clears all "twitter" preferences, so every failure reported here, including
		// the storage failure from convertBitmap, also drops saved credentials.
		AlertDialog.Builder alert=new AlertDialog.Builder(WorkSpaceSharePage.this);
		alert.setMessage(r);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				GlobalData.getInstance().e1.clear();
	   			GlobalData.getInstance().e1.commit();
		
				}
			});
			
		
		alert.show();
	}

	//create bitmap to create bitmap image
	
	private void convertBitmap(RelativeLayout rl)
	{
		
		// create a bitmap with dimensions.

		String fname="Absolute";
		String mname="Vintage";
		String lname="Creations";
		
		// The three parts join to "/Absolute Vintage Creations/", which is appended to the
		// external storage root.
		String dirName = "/"+fname+" "+mname+" "+lname+"/";
		// The layout must already have a non-zero size; createBitmap throws
		// IllegalArgumentException for a width or height of 0, and this line sits outside the try.
		Bitmap b = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
		b.setDensity(DisplayMetrics.DENSITY_HIGH);
		Canvas c = new Canvas(b);
		rl.draw(c);
		// Stretched to WorkSpaceView.maxWidth by maxHeight, so the aspect ratio is not kept.
		Bitmap scaled = Bitmap.createScaledBitmap(b, WorkSpaceView.maxWidth, WorkSpaceView.maxHeight, true);
		file=null;
		String path = Environment.getExternalStorageDirectory().toString();
		try {
			
						
			Date d=new Date();
			File dir =new File( path+dirName);
			dir.mkdirs(); 
		// Named by the current epoch milliseconds, so a time of 1234567 gives 1234567.JPEG and
		// each save gets a new name.
		file =new File(dir.getAbsolutePath(),d.getTime()+".JPEG");
			
		file.createNewFile();
		FileOutputStream fout=new FileOutputStream(file);
		ByteArrayOutputStream ba=new ByteArrayOutputStream();
		// Encoded twice at quality 100: into memory for the Facebook upload, then into the file
		// used by the intents and TwitPic.
		scaled.compress(Bitmap.CompressFormat.JPEG,100, ba);
		scaled.compress(Bitmap.CompressFormat.JPEG,100, fout);
		
		fout.close();
		bytes=ba.toByteArray();
		uri=Uri.fromFile(file);

		// Lets the media store index the new file; the callback only logs the path and its content
		// Uri.
		MediaScannerConnection.scanFile(this,
		new String[] { file.toString() }, null,
		new MediaScannerConnection.OnScanCompletedListener() {
		@Override
		public void onScanCompleted(String path, Uri uri) {
		Log.i("ExternalStorage", "Scanned " + path + ":");
		Log.i("ExternalStorage", "-> uri=" + uri);
		}

		});
	
			}catch(Exception e)
			{
				// Any failure nulls file, while uri and bytes keep whatever they held, which is
				// null on a first run; the message blames storage whatever the cause.
				file=null;
				setAlertDialog("no space in sdcard");
				
			}
		

	}
	
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Passes login results back to the Facebook object so the listener given to authorize can
    	// fire when login went through another activity.
    	mfacebook.authorizeCallback(requestCode, resultCode, data);
    }
    
    /** use to post to wall */
    private void postToWall(String accessToken){
    	 final Bundle params = new Bundle();
         params.putString("access_token", accessToken);
         // The text is read here, on the main thread, before the worker starts.
         final String text = wstextshare.getText().toString();
         // The post goes over the network, which Android allows only off the main thread.
         new Thread(new Runnable() {
           @Override
           public void run() {
         try{
             // bytes is the in-memory JPEG from convertBitmap; the same text serves as both
             // message and description.
             params.putByteArray("picture",bytes );
 			params.putString("message", text);
 			params.putString("description", text);
            // A POST to the Graph path me/photos uploads the picture to the user's photos; success
            // shows no message.
            mfacebook.request("me/photos", params, "POST");
         }catch(Exception e){
        	 
             // Goes through setAlertDialog1, which moves to the UI thread and whose OK leaves
             // stored credentials untouched.
             setAlertDialog1("Either User name,password,storage or Network error");
         }
           }
         }).start();
    }
    
    /** FB end */
    
 // function for alertdialog1
 	private void setAlertDialog1(final String r)
 	{
 		// Called from the posting thread: the dialog is shown on the main thread.
 		runOnUiThread(new Runnable() {
 		@Override
 		public void run() {
 		AlertDialog.Builder alert=new AlertDialog.Builder(WorkSpaceSharePage.this);
 		alert.setMessage(r);
 		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 			

 			@Override
 			public void onClick(DialogInterface dialog, int whichButton) {
 				}
 			});
 			
 		
 		alert.show();
 		}
 		});
 	}
 	// function for alertdialog2
 	private void setAlertDialog2(String r)
 	{
 		AlertDialog.Builder alert=new AlertDialog.Builder(WorkSpaceSharePage.this);
 		alert.setMessage(r);
 		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 			

 			@Override
 			public void onClick(DialogInterface dialog, int whichButton) {
 	   			// Only commits the editor, so the saved TwitPic credentials stay for the next
 	   			// post.
 	   			GlobalData.getInstance().e1.commit();
 		
 				}
 			});
 			
 		
 		alert.show();
 	}
 
}
