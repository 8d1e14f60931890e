/*
 * Shows a bottom-sheet dialog for picking one arrival-time string from a list laid out in a
 * three-column grid. The static entry point does nothing while a dialog is held in the static
 * field; otherwise it builds and shows the dialog, sets the listener, then fills the grid with the
 * current choice highlighted. Tapping an item reports it to the listener, moves the highlight and
 * closes the dialog 200ms later. The dismiss listener clears the static dialog and layout so the
 * next call can open a new one.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChoiceArrivalHoursDialog extends Dialog {

    public ChoiceArrivalHoursDialog(@NonNull Context context) {
        super(context);
    }

    public ChoiceArrivalHoursDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * A non-null value means a dialog is open and blocks new ones; it is cleared only in the
     * dismiss listener.
     */
    static ChoiceArrivalHoursDialog mDialog;
    private static View layout;

    public static void showChoiceArrivalHoursDialog(Activity activity, SelectedListener<String> listener, List<String> dataList, String currentSelect) {
        if (mDialog != null) return;

        Builder mBuilder = new Builder(activity);
        mBuilder.create().show();
        // The listener and data are set after create because setData needs the RecyclerView that
        // create's initView found.
        mBuilder.setSelectListener(listener);
        mBuilder.setData(dataList, currentSelect);


    }

    public static class Builder {

        private WeakReference<Activity> reference;
        SelectedListener<String> listener;

        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @SuppressLint("InflateParams")
        public ChoiceArrivalHoursDialog create() {
            mDialog = new ChoiceArrivalHoursDialog(reference.get(), R.style.DownToUp);
            layout = LayoutInflater.from(reference.get())
                    .inflate(R.layout.dialog_choicearrivalhour, null);

            initView();

            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();

            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DownToUp);
            // Resetting the statics here lets showChoiceArrivalHoursDialog open a dialog again and
            // releases the activity.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    layout = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });


            // The window spans the display's full pixel width at the bottom of the screen.
            Display display = window.getWindowManager().getDefaultDisplay();
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = window.getAttributes();
            // 设置宽度为屏幕的宽度
            p.width = display.getWidth();
            window.setAttributes(p);

            return mDialog;
        }

        RecyclerView recyclerView;

        private void initView() {
            // Tapping the close area dismisses the dialog without telling the selection listener.
            layout.findViewById(R.id.dialog_close_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            PullScrollLayout pullScrollLayout = (PullScrollLayout) layout.findViewById(R.id.scrolllayout);

            // The pull layout reports a flag, and only true closes the dialog.
            pullScrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean flag) {
                    if (flag && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            recyclerView = (RecyclerView) layout.findViewById(R.id.dialog_hours_rlv);



        }

        public void setSelectListener(SelectedListener<String> listener) {
            this.listener = listener;
        }

        /**
         * If create has not run, recyclerView is null and only currentSelect is stored; no grid is
         * built.
         */
        public Builder setData(List<String> dataList, String currentSelect) {
            this.currentSelect = currentSelect;
            // adapter.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
                recyclerView.setAdapter(new AbsRlvAdapter<String>(recyclerView.getContext(), dataList) {

                    @Override
                    public void convert(ViewHolder holder, String s) {
                        TextView tv = (TextView) holder.getView(R.id.item_choicehours_tv);
                        // This is checked at bind time against the field, so changing
                        // currentSelect and rebinding moves the highlight.
                        boolean selected = TextUtils.equals(s, Builder.this.currentSelect);
                        // The selected cell gets a light-blue fill and every other cell a
                        // transparent one, both with a corner radius of 2.
                        tv.setBackground(new ShapeDrawable.Builder().setCornerRadius(2)
                                .setSolid(selected ? Color.parseColor("#e5f3fd") : Color.TRANSPARENT)
                                .create());
                        tv.setText(s);
                        tv.setOnClickListener(v -> {

                            if (listener != null) {
                                // The listener gets the tapped value before the highlight moves or
                                // the dialog closes.
                                listener.select(s);
                            }
                            Builder.this.currentSelect = s;
                            // Rebinding every cell clears the old highlight and draws the new one.
                            notifyDataSetChanged();
                            // The 200ms delay leaves the new highlight on screen briefly; the
                            // check skips dismissal if the dialog has already closed in the
                            // meantime.
                            tv.postDelayed(() -> {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }, 200);

                        });

                    }

                    @Override
                    public int getLayoutRes() {
                        return R.layout.item_choicehours;
                    }
                });
            }
            return this;
        }

        /**
         * Holds the selected value; each tap updates it, and it is compared by content with
         * TextUtils.equals.
         */
        String currentSelect;
    }
}
