/*
 * Builds the update prompt, which back presses and outside touches cannot close. It shows a title
 * with the new version number, a list of release notes split one line per row from the version's
 * update text, and yes and no buttons that forward clicks to listeners the caller supplies. The
 * Builder collects texts, listeners and a force flag, and each create call wires them into a fresh
 * dialog, with nothing shared between dialogs. The buttons never dismiss the dialog themselves, so
 * the listeners have to do it. With the force flag set, the no button is hidden and only the yes
 * path remains.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.VersionBean;

import com.nortetro.library.utils.DimensUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
    }

    public static class Builder {
        private Context context;
        /**
         * A button is wired only when its listener is set; without one, the button keeps the
         * layout's text and has no click handler.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        /**
         * Hides the no button, but only when a negative listener has also been set.
         */
        private boolean mForceFlag;
        private CharSequence mYesText;
        private String mNoText;
        private TextView mNoView, mYesView;
        private VersionBean version;

        public Builder(Context context, VersionBean version) {
            this.context = context;
            this.version = version;
        }

        public Builder setYesText(CharSequence yesText) {
            mYesText = yesText;
            return this;
        }

        public Builder setForceFlag(boolean forceFlag) {
            this.mForceFlag = forceFlag;
            return this;
        }

        public Builder setNoText(String noText) {
            mNoText = noText;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public UpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final UpdateDialog dialog = new UpdateDialog(context, R.style.CommenDialog);
            View layout = inflater.inflate(R.layout.dialog_update, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleView = (TextView) layout.findViewById(R.id.tv_dialog_update_title);
            // With now_version set to 2.1, for example, the title contains v2.1 between the fixed
            // texts.
            titleView.setText("阿拉丁v" + version.now_version + "诚邀您体验");
            // Splitting on newlines makes each line of update_info one row, so "a\nb" gives two
            // rows and "a\n\nb" gives a blank middle row. When update_info is null, no adapter is
            // set and the list shows nothing.
            if (version.update_info != null) {
                List<String> list = Arrays.asList(version.update_info.split("\n"));
                ListView descriptionView = (ListView) layout.findViewById(R.id.lv_dialog_update_description);
                descriptionView.setAdapter(new DescriptionAdapter(list));
            }

            // Back presses and outside touches never close this dialog, so it goes away only when
            // a listener or another caller dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // set the confirm button

            if (positiveButtonClickListener != null) {
                mYesView = (TextView) layout.findViewById(R.id.dialog_update_yes);
                if (!TextUtils.isEmpty(mYesText)) {
                    mYesView.setText(mYesText);
                }
                mYesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the dialog and BUTTON_POSITIVE so the listener can dismiss it or
                        // tell the buttons apart.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // set the cancel button

            if (negativeButtonClickListener != null) {
                mNoView = (TextView) layout.findViewById(R.id.dialog_update_no);
                // mForceFlag is read only inside this branch, so it has no effect unless a
                // negative listener is set.
                if (mForceFlag) {
                    dialog.setCancelable(false);
                    mNoView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(mNoText)) {
                        mNoView.setText(mNoText);
                    }
                    mNoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            // 设置宽度和位置
            Window window = dialog.getWindow(); //得到对话框窗口
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
            // For example, if dp2px gives 168px for 56dp on a 1080px-wide display, the dialog is
            // 912px wide.
            lp.width = (int) (d.getWidth() - DimensUtils.dp2px(context, 56)); // 宽度为屏幕宽度减去56dp
            window.setAttributes(lp);

            return dialog;
        }

        /**
         * Holds a row's text view on the row's tag, so a recycled row skips the findViewById
         * lookup.
         */
        public static class ViewHolder {
            public TextView description;
        }

        private class DescriptionAdapter extends BaseAdapter {
            /**
             * Keeps its own copy of the notes, so later changes to the caller's list do not alter
             * the rows, and a null list yields zero rows.
             */
            private ArrayList<String> mList = new ArrayList<>();

            public DescriptionAdapter(List<String> list) {
                if (list != null) {
                    mList.addAll(list);
                }
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public String getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Uses the row position as its id, since the rows carry no other identity.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                View v;
                // Inflates and tags a new row only when there is no recycled view; otherwise it
                // reuses the holder stored on the recycled view's tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    v = View.inflate(parent.getContext(), R.layout.item_update_description, null);
                    holder.description = (TextView) v.findViewById(R.id.tv_item_update_description);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (ViewHolder) v.getTag();
                }
                holder.description.setText(getItem(position));
                return v;
            }
        }
    }
}
