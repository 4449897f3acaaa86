/*
 * Holds app-wide mutable state that screens share through one lazily created instance: the
 * selected and frame photo views, their layouts, preferences and social login objects, image
 * lists, frame data and lock flags.
 */
package galnetia.android.com;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import galnetia.android.com.facebook.android.Facebook;

public class GlobalData {
    /** Singleton Implementation **/
    private static GlobalData _instance;
    /**
     * Creates the instance on the first call and returns that same one afterwards; every field is
     * public, so callers read and write them directly.
     */
    public static GlobalData getInstance() {
        if (_instance == null)
            _instance = new GlobalData();
        return _instance;
    }

    public PhotoSortrView selectedPhoto;
    public SharedPreferences spTwitter;
    public SharedPreferences.Editor e1;
    public Facebook gFacebook;

    public int globalseldata;
    public int globalframedata;

    public PhotoSortrView framePhoto;
    public RelativeLayout globalfRl ;
    public RelativeLayout globalRl ;
    public int index =0;
    public Integer[] frames = null;

    public ArrayList globalImageList = new ArrayList();
    public ArrayList globalFImageList = new ArrayList();
    public boolean zoomLockVal = false;
    public boolean rotateLockVal = false;
    public boolean loadImg = false;
    public Bitmap globalBmp = null;
}
