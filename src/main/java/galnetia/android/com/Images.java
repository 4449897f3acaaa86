/*
 * Pairs a button number and a source id with the ImageView for that button.
 */
package galnetia.android.com;

import android.widget.ImageView;

public class Images
{  private int buttonid;
    private int sourceid;
    private ImageView imgview1;
    private ImageView imgview2;
    private ImageView imgview3;
    private ImageView imgview4;





    /**
     * buttonid picks the slot: values 1 to 4 store pView in imgview1 to imgview4, so only the
     * matching getter returns it; any other value stores no view, and all four getters then return
     * null.
     */
    public Images (int buttonid, int sourceid,ImageView pView) {
        this.buttonid=buttonid;
        this.sourceid=sourceid;
        if (buttonid==1) imgview1=pView;
        if (buttonid==2) imgview2=pView;
        if (buttonid==3) imgview3=pView;
        if (buttonid==4) imgview4=pView;



    }
    public int getbuttonid ()
    {
        return buttonid;
    }
    public int getsourceid ()
    {
        return sourceid;
    }
    public ImageView getiv4 ()
    {
        return imgview4;
    }
    public ImageView getiv1 ()
    {
        return imgview1;
    }
    public ImageView getiv2 ()
    {
        return imgview2;
    }
    public ImageView getiv3 ()
    {
        return imgview3;
    }
}
