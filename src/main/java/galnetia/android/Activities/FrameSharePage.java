/*
 * Turns the frame layout held in GlobalData into a JPEG when the screen opens. The user can then
 * send that image with the typed caption by email, a messaging app, Facebook or TwitPic.
 * convertBitmap fills the shared file, bytes and uri fields that every share path reads, so
 * sharing depends on that render having worked. Twitter credentials live in the "twitter"
 * preferences, reached through the editor kept in GlobalData, which the logout button and the
 * dialog OK buttons clear or commit. Facebook sign-in returns through onActivityResult, and its
 * completion callback posts the image bytes.
 */
package galnetia.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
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
import galnetia.android.com.facebook.android.FacebookError;

public class FrameSharePage extends Activity implements View.OnClickListener {
	
	ImageView imgtwitter,imgsharebyfb,imgShareback,imgfsharebyemail,imgftumlr,imglogoutservice;
	/**
	 * dialog is the Twitter account form built in onCreate; pd is the progress dialog shown while
	 * an upload from that form runs.
	 */
	Dialog dialog,pd;
	EditText eduser, edpwd, textshare;
	Button submit, cancel;
	Context cont;
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * uri and bytes stay null until convertBitmap writes the image; the email and message intents
	 * and postToWall send whatever is held here.
	 */
	Uri uri=null;
	byte[] bytes = null;
	Facebook mfacebook = null;
	/**
	 * The JPEG written by convertBitmap and uploaded to TwitPic; set back to null when writing it
	 * fails.
	 */
	File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.framesharepage);
		
		
		// The preferences and their editor are stored in the GlobalData singleton, and every
		// credential write, clear and commit in this class goes through that one editor.
		GlobalData.getInstance().spTwitter=getSharedPreferences("twitter",Context.MODE_PRIVATE);
		GlobalData.getInstance().e1 = GlobalData.getInstance().spTwitter.edit();	
		mfacebook=new Facebook(APP_ID);
		
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.twitterdialog);
		// textshare is in the activity layout, while the next four views are inside the account
		// dialog, so they are looked up with dialog.findViewById.
		textshare = (EditText) findViewById(R.id.textshare);
		eduser = (EditText) dialog.findViewById(R.id.editText1);
		edpwd = (EditText) dialog.findViewById(R.id.editText2);
		submit = (Button) dialog.findViewById(R.id.btnsubmit);
		cancel = (Button) dialog.findViewById(R.id.btncancel);
		imgtwitter=(ImageView)findViewById(R.id.imgshareontwitter);
		imgsharebyfb=(ImageView)findViewById(R.id.imgshareonfb);
		imgsharebyfb.setOnClickListener(this);
		imgShareback=(ImageView)findViewById(R.id.imgshareback);
		imgfsharebyemail=(ImageView)findViewById(R.id.imgfsharebyemail);
		imgShareback.setOnClickListener(this);
		imgftumlr=(ImageView)findViewById(R.id.imgsharetumblr);
		imgfsharebyemail.setOnClickListener(this);
		imgftumlr.setOnClickListener(this);
		imgtwitter.setOnClickListener(this);
		imglogoutservice=(ImageView)findViewById(R.id.imgservicelogout);
		imglogoutservice.setOnClickListener(this);
		
		// Runs last, after the listeners are set; the layout must already have a nonzero width and
		// height, because Bitmap.createBitmap rejects a zero size.
		convertBitmap(GlobalData.getInstance().globalfRl);
	}
	
		
	/**
	 * The tapped view is compared by identity with each stored image button; the checks are
	 * separate ifs, but a view matches at most one of them.
	 */
	public void onClick(View v) {
		
		if(v==imgShareback)
		{
			onBackPressed();
		}
		if (v==imgfsharebyemail) {
			
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
		    email.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		    email.putExtra(android.content.Intent.EXTRA_TEXT,textshare.getText().toString());
		    email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vintage Photo Sharing");
		    email.setType("image/png");
		    // EXTRA_STREAM carries the file Uri from convertBitmap, so the mail app attaches the
		    // JPEG.
		    email.putExtra(android.content.Intent.EXTRA_STREAM,uri);
		    startActivity(email);
		}
		if (v==imgftumlr) {

			   Intent intent = new Intent(Intent.ACTION_SEND);
			   // setClassName sends the intent straight to the stock messaging app's compose
			   // screen instead of offering a chooser; startActivity throws
			   // ActivityNotFoundException if that component is not installed.
			   intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
			   intent.putExtra(Intent.EXTRA_TEXT, textshare.getText().toString());
			   intent.putExtra(Intent.EXTRA_STREAM, uri);
			   intent.putExtra(Intent.EXTRA_SUBJECT,textshare.getText().toString() );
			   intent.putExtra("address", " ");
			   intent.setType("image/png");
			   startActivity(intent);
		}
		
		if(v==imglogoutservice) {
			
			// Clearing and committing removes the saved TwitPic user and password, so the next
			// Twitter tap shows the account form again.
			GlobalData.getInstance().e1.clear();
			GlobalData.getInstance().e1.commit();
			
			// Facebook logout makes a network request, so it runs on a new thread, and every
			// failure is only printed.
			Thread t=new Thread(new Runnable(){
				@Override
				public void run() {
						try{		
							mfacebook.logout(FrameSharePage.this);
						}
						catch(MalformedURLException e) {
							e.printStackTrace();
						}
						catch(IOException e){
							e.printStackTrace();
						}
						catch(Exception e){
							e.printStackTrace();
						}
				}
			});
			t.start();
		}
		
		
		if (v==imgsharebyfb) {
			 // authorize asks for the publish_stream permission, and its result comes back through
			 // onActivityResult. Only onComplete acts, handing the access token to postToWall;
			 // errors and cancel do nothing.
			 mfacebook.authorize(this, new String[] { "publish_stream" },
		               new Facebook.DialogListener() {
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
		                  }
		               });
			
		}
		
		if (v==imgtwitter) {
			// The form fields are emptied on each tap so an earlier entry does not show.
			eduser.setText("");
		    edpwd.setText("");
		    dialog.setTitle("             Account Detail");
		    		    
		    String uname=GlobalData.getInstance().spTwitter.getString("keyuser", "u");
		    String pwd=GlobalData.getInstance().spTwitter.getString("keypass", "p");
			
		    // "u"/"p" are the defaults, meaning no account has been saved yet
		    if(uname.equals("u")&&pwd.equals("p"))
		    {
		    	dialog.show();	    
			    // The listeners are set again on each tap while no account is saved; each call
			    // replaces the listener set before.
			    submit.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						
						if (eduser.getText().toString().equals("")
								|| edpwd.getText().toString().equals("")) {
							setAlertDialog("field should not be blank");
							
						} else {
												
							// The credentials are saved before the upload is tried, so they stay
							// stored even if it fails, though OK on the error dialog clears them
							// again.
							GlobalData.getInstance().e1.clear();
							GlobalData.getInstance().e1.putString("keyuser", eduser.getText().toString());
							GlobalData.getInstance().e1.putString("keypass", edpwd.getText().toString());
							GlobalData.getInstance().e1.commit();
							
							try{
								Thread.sleep(1000);
							}
							catch(Exception e) {
							}
							
							TwitPic tpRequest = new TwitPic(eduser.getText().toString(),edpwd.getText().toString());
							try {
								 pd = ProgressDialog.show(FrameSharePage.this, "Please wait...", "Processing data ...", true); 
								// uploadAndPost sends file with the caption; any exception it
								// throws leads to the error dialog.
								tpRequest.uploadAndPost(file,textshare.getText().toString());
								
								setAlertDialog2("Successfully Posted");
							}	 
							catch (Exception e) {
								setAlertDialog("Either User name,password,storage or Network error");
							}
							finally {
								// finally closes both the progress dialog and the account form,
								// whether the upload worked or not.
								pd.dismiss();
								dialog.dismiss();
							}
						}
					}
				});
			   
			    cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {							
						dialog.dismiss();							
					}
				});			   		   		
			}
		    else
		    {		    
		    	// A saved account skips the form and uploads at once with the stored user and
		    	// password.
		    	TwitPic tpRequest = new TwitPic(uname,pwd);
				try{
					tpRequest.uploadAndPost(file,textshare.getText().toString());
					
					setAlertDialog2("Successfully Posted");					
				}
				catch (Exception e) {
					setAlertDialog("Either User name,password,storage or Network error");
				}
		    }
		}
	}
	
	
		
		// Renders the layout to a JPEG on external storage and keeps its bytes and Uri for sharing
		private void  convertBitmap(RelativeLayout rl) {
			
			
			String fname="Sample";
			String mname="Frame";
			String lname="Studio";
			// The three parts join into "/Sample Frame Studio/", the folder created under the
			// external storage root.
			String dirName="/"+fname+" "+mname+" "+lname+"/";
			
			
			// Draws the layout into an ARGB_8888 bitmap of its own size, then scales that to
			// FrameDesign.maxWidth by FrameDesign.maxHeight with filtering.
			Bitmap b = Bitmap.createBitmap(rl.getWidth(),rl.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			rl.draw(c);
						
			 Bitmap scaled = Bitmap.createScaledBitmap(b, FrameDesign.maxWidth, FrameDesign.maxHeight, true);
			
		     file=null;
	 		String path = Environment.getExternalStorageDirectory().toString();
	 	    Date d=new Date();   
							
				 	   
	 	    try {
				 File dir=new File(path+dirName);
				 dir.mkdirs();
				 // The name is the current time in milliseconds plus ".JPEG", so each render gets
				 // a new file.
				 file = new File(dir.getAbsolutePath(),""+d.getTime()+".JPEG");
				file.createNewFile();
				
				FileOutputStream fout = new FileOutputStream(file);
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				
				// The same scaled bitmap is compressed twice at quality 100: once into memory for
				// the Facebook bytes and once into the file.
				scaled.compress(Bitmap.CompressFormat.JPEG, 100, ba);
		        scaled.compress(Bitmap.CompressFormat.JPEG, 100, fout);
		        fout.close();
		        
		        bytes=ba.toByteArray();
		        uri=Uri.fromFile(file);
		        			 
			   // scanFile lets the media store index the new JPEG; the callback only logs the path
			   // and Uri.
			   MediaScannerConnection.scanFile(this,
					   new String[] { file.toString() }, null,
					   new MediaScannerConnection.OnScanCompletedListener() {
					   public void onScanCompleted(String path, Uri uri) {
					   Log.i("ExternalStorage", "Scanned " + path + ":");
					   Log.i("ExternalStorage", "-> uri=" + uri);
					          }
					      });
			}
	 	   
	 	   catch(Exception e)
	 	   {
	 		  // Any exception in the block above, not only a full card, leaves file null and shows
	 		  // this message.
	 		  file=null;
	 		  setAlertDialog("no space left in sdcard"); 
	 	   }
		}
	
	
	/**
	 * OK on this error dialog also clears the saved Twitter credentials, so a failed account is
	 * not reused on the next tap.
	 */
	private void setAlertDialog(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GlobalData.getInstance().e1.clear();
				GlobalData.getInstance().e1.commit();
			}
		});

		alert.show();

	}
	
	/**
	 * Passes every activity result on to the Facebook object, so the authorize listener in onClick
	 * gets its callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
	   	 mfacebook.authorizeCallback(requestCode, resultCode, data);		
	}
	
	/**
	 * Posts the JPEG bytes as the picture to the me/photos Graph API path, with the caption as
	 * both message and description.
	 */
	private void postToWall(String accessToken) {
	 	final Bundle parameters = new Bundle();
		parameters.putString("access_token", accessToken);
		parameters.putByteArray("picture",bytes);
		parameters.putString("message", textshare.getText().toString());
		parameters.putString("description",textshare.getText().toString());
		
		// The post goes over the network, which Android allows only off the main thread.
		new Thread(new Runnable() {
			public void run() {
		try {
			
			mfacebook.request("me/photos", parameters, "POST");
		} 
		catch (Exception e) {
			setAlertDialog1("Either User name,password,storage or Network error");
		}
			}
		}).start();
	}
	
	private void setAlertDialog1(final String msg) {
		// Called from the posting thread: the dialog is shown on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
		AlertDialog.Builder alert = new AlertDialog.Builder(FrameSharePage.this);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {	
				GlobalData.getInstance().e1.commit();
			}
		});

		alert.show();
			}
		});
	}
	
	/**
	 * Success dialog: OK only commits, so the saved credentials stay in place.
	 */
	private void setAlertDialog2(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GlobalData.getInstance().e1.commit();
			}
		});
		alert.show();
	}
}
