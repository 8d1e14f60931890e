/*
 * Callback a filter panel uses to ask its host to close it.
 */
package cn.nortetro.ota.widget.filter;

public interface OnDismissListener {
    void onDismiss();
}
