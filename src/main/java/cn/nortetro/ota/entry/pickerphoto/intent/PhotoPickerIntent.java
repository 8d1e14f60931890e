/*
 * PhotoPickerIntent is an Intent aimed at PhotoPickerActivity. Its setters store picker options as
 * extras under fixed string keys. Call them before the intent is started, because extras added
 * afterwards do not reach the launched activity.
 */
package cn.nortetro.ota.entry.pickerphoto.intent;

import android.content.Context;
import android.content.Intent;

import cn.nortetro.ota.entry.pickerphoto.ImageConfig;
import cn.nortetro.ota.entry.pickerphoto.PhotoPickerActivity;
import cn.nortetro.ota.entry.pickerphoto.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
   public PhotoPickerIntent(Context packageContext) {
      super(packageContext, PhotoPickerActivity.class);
   }

   public void setShowCarema(boolean showCarema) {
      this.putExtra("show_camera", showCarema);
   }

   public void setMaxTotal(int maxTotal) {
      this.putExtra("max_select_count", maxTotal);
   }

   public void setSelectModel(SelectModel model) {
      // The model's toString() must be a decimal integer such as "1", or Integer.parseInt throws
      // NumberFormatException.
      this.putExtra("select_count_mode", Integer.parseInt(model.toString()));
   }

   public void setSelectedPaths(ArrayList<String> paths) {
      // The paths are stored as a String ArrayList extra, and null is accepted.
      this.putStringArrayListExtra("default_result", paths);
   }

   public void setImageConfig(ImageConfig imageConfig) {
      this.putExtra("image_config", imageConfig);
   }
}
