/*
 * Caches the two image views of one list row, looking each up by id on its first request and
 * reusing it afterwards, so recycled rows skip findViewById.
 */
package galnetia.android.com;

import android.view.View;
import android.widget.ImageView;

import galnetia.android.Activities.R;

public class ViewCache {
    private View baseView;
    private ImageView imgfirst;
    private ImageView imgSec;
    public ViewCache(View baseImageView){
        this.baseView = baseImageView;
    }
    public ImageView getImgFirst(){
        if(imgfirst == null){
            imgfirst = (ImageView)baseView.findViewById(R.id.imglst1);
       }
       return imgfirst;
    }

    public ImageView getImgSec(){
        if(imgSec == null){
            imgSec = (ImageView)baseView.findViewById(R.id.imglst2);
        }
        return imgSec;
    }
}
