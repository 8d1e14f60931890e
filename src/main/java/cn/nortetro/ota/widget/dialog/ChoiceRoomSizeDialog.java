/*
 * Shows a bottom-anchored list dialog where the user picks one row, reports the choice as a
 * 1-based index, and then closes itself. showChoiceRoomNumDialog builds the dialog through
 * Builder.create, which inflates the layout, wires the close controls and finds the RecyclerView.
 * It then attaches the listener and fills the list through setData. One static mDialog and one
 * static layout are shared by all callers; create sets them and dismissal resets them to null, so
 * only one instance exists at a time. setData needs create to have run first, because the
 * RecyclerView is only looked up there.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.widget.SelectedListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChoiceRoomSizeDialog extends Dialog {
    public ChoiceRoomSizeDialog(@NonNull Context context) {
        super(context);
    }

    public ChoiceRoomSizeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Static handle to the open dialog: non-null from create until dismissal, and used as the
     * "already open" guard.
     */
    static ChoiceRoomSizeDialog mDialog;

    public static void showChoiceRoomNumDialog(Activity context, SelectedListener<Integer> listener, List<String> data, int currentSelect) {
        // While an earlier dialog has not been dismissed, a second call does nothing, so repeated
        // taps open only one dialog.
        if (mDialog != null) {
            return;
        }
        Builder builder = new Builder(context);
        mDialog = builder.create();
        mDialog.show();

        // The listener and data are applied after create, because the adapter can only be built
        // once initView has found recyclerView.
        builder.setSelectListener(listener);
        builder.setData(data, currentSelect);
    }

    /**
     * Inflated content view shared with Builder.initView; it is released together with mDialog on
     * dismissal.
     */
    private static View layout;

    public static class Builder {

        SelectedListener<Integer> listener;
        RecyclerView recyclerView;

        private WeakReference<Activity> reference;

        public Builder(Activity context) {
            reference = new WeakReference(context);
        }

        @SuppressLint("InflateParams")
        public ChoiceRoomSizeDialog create() {

            // Replaces the static mDialog, so the outer guard and every click handler act on this
            // newest instance.
            mDialog = new ChoiceRoomSizeDialog(reference.get(), R.style.DownToUp);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_roomnum, null);
            initView();
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();

            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DownToUp);

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Resetting the statics lets showChoiceRoomNumDialog open a fresh dialog next
                    // time; clearing the reference drops the activity from this builder.
                    mDialog = null;
                    layout = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });

            Display mDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = mDisplay.getWidth();
            // The dialog fills the full display width and two-thirds of its height, e.g. a 1920 px
            // tall display gives a 1280 px tall dialog.
            layoutParams.height = (int) (mDisplay.getHeight() * 2.0 / 3);
            window.setAttributes(layoutParams);
            return mDialog;
        }

        private void initView() {
            layout.findViewById(R.id.dialog_choiceroom_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
            PullScrollLayout scrollLayout = layout.findViewById(R.id.scrolllayout);
            // The scroll layout reports through this callback; only a true value closes the
            // dialog, and false is ignored.
            scrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean s) {
                    if (s) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            });
            recyclerView = layout.findViewById(R.id.dialog_roomnum_rlv);

        }

        public void setSelectListener(SelectedListener<Integer> listener) {
            this.listener = listener;
        }

        /**
         * 1-based index of the checked row, compared in convert against the adapter position plus
         * one.
         */
        int currentSelect;

        public ChoiceRoomSizeDialog.Builder setData(List<String> data, int currentSelect) {
            this.currentSelect = currentSelect;
            // Zero is treated as "nothing chosen yet" and mapped to 1, so the first row shows the
            // check mark; e.g. currentSelect 0 marks row 1, and 3 marks the third row.
            if (this.currentSelect == 0) {
                this.currentSelect = 1;
            }
            // If create has not run, recyclerView is null, so only currentSelect is stored and no
            // list is shown.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(new AbsRlvAdapter<String>(recyclerView.getContext(), data) {
                    @Override
                    public void convert(AbsRlvAdapter.ViewHolder holder, String s) {
                        // Rows are numbered from 1 so that the value matches currentSelect and
                        // what the listener receives.
                        int position = holder.getAdapterPosition() + 1;
                        holder.setText(R.id.item_choice_room_text, s);
                        ImageView mFlag = (ImageView) holder.getView(R.id.item_choice_room_flag);
                        if (Builder.this.currentSelect == position) {
                            mFlag.setVisibility(View.VISIBLE);
                        } else {
                            mFlag.setVisibility(View.INVISIBLE);
                        }
                        // A tap reports the 1-based row to the listener, moves the check mark to
                        // that row and redraws all rows, then closes the dialog.
                        holder.itemView.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.select(position);
                            }
                            Builder.this.currentSelect = position;
                            notifyDataSetChanged();
                            // Dismissal is posted 20 ms later on the row's check-mark view, so it
                            // runs after this click handler and the data-set change have returned;
                            // the null and showing check covers a dialog that was already closed
                            // by then.
                            mFlag.postDelayed(() -> {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }, 20);
                        });
                    }

                    @Override
                    public int getLayoutRes() {
                        return R.layout.item_choice_roomsize;
                    }
                });
            }
            return this;
        }
    }

}
