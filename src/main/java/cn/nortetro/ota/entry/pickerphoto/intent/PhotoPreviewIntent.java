/*
 * PhotoPreviewIntent is an Intent aimed at PhotoActivity. It always sets the "candelete" flag to
 * true and lets callers attach the photo path list and the starting index before launch.
 */
package cn.nortetro.ota.entry.pickerphoto.intent;

import android.content.Context;
import android.content.Intent;

import cn.nortetro.ota.entry.pickerphoto.PhotoActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {
   public PhotoPreviewIntent(Context packageContext) {
      super(packageContext, PhotoActivity.class);
      this.putExtra("candelete", true);
   }

   public void setPhotoPaths(ArrayList<String> paths) {
      this.putStringArrayListExtra("PHOTO", paths);
   }

   public void setCurrentItem(int position) {
      this.putExtra("position", position);
   }
}
