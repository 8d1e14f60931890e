package cn.nortetro.ota.entry.pickerphoto;

import java.io.Serializable;

/**
 * Image options handed to the picker through PhotoPickerIntent.setImageConfig.
 */
public class ImageConfig implements Serializable {
}
