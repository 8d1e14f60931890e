package cn.nortetro.ota.entry.pickerphoto;

/**
 * How many photos the picker takes; toString() gives the mode number PhotoPickerIntent stores.
 */
public enum SelectModel {
    MULTI(1);

    private final int mode;

    SelectModel(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return String.valueOf(mode);
    }
}
