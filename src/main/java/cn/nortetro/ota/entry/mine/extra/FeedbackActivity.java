/*
 * Builds a feedback form: it loads the feedback types and a default phone number from the server,
 * then lets the user pick one type and enter text, a date and up to nine photos before submitting.
 * initData starts the load, the storage permission request and the keyboard listener. initView
 * fills the type grid, and loadAdapter binds the photo grid to imagePaths, which the picker and
 * preview results replace. commit checks the fields into hashMap, then either sends at once or
 * fetches an upload token and uploads each photo on its own thread. The returned URLs are gathered
 * in imagesBucket, and send runs when every photo has one; commitAttempt ties each upload callback
 * to its submission, and cancel stops uploads once the screen is destroyed.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.FeedBackBean;
import cn.nortetro.ota.api.bean.QiNiuData;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.pickerphoto.PhotoActivity;
import cn.nortetro.ota.entry.pickerphoto.SelectModel;
import cn.nortetro.ota.entry.pickerphoto.intent.PhotoPickerIntent;
import cn.nortetro.ota.entry.pickerphoto.intent.PhotoPreviewIntent;
import cn.nortetro.ota.utils.PhoneUilts;
import cn.nortetro.ota.utils.PhotoUtils;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import com.nortetro.library.base.MBaseAdapter;
import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SoftInputUtils;
import com.nortetro.library.utils.SoftKeyBoardListener;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.ClearEditText;
import com.nortetro.library.widget.CustomGridView;
import com.nortetro.library.widget.ShapeDrawable;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.feedback_gv)
    CustomGridView feedbackGv;
    @BindView(R.id.feedback_inputtext)
    EditText feedbackInputtext;
    @BindView(R.id.feedback_input_desc)
    TextView feedbackInputDesc;
    @BindView(R.id.feedback_imagegv)
    CustomGridView feedbackImagegv;
    @BindView(R.id.feedback_inputphone)
    ClearEditText feedbackInputphone;
    @BindView(R.id.feedback_createtime)
    TextView feedbackCreatetime;
    @BindView(R.id.feedback_commit)
    View commitView;

    /**
     * Request code for the photo picker; onActivityResult matches it to reload the photo grid with
     * the chosen paths.
     */
    private static final int REQUEST_CAMERA_CODE = 11;

    @Override
    protected void initData() {
        // The loading indicator stays up until onNext has filled the type grid.
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().initFeedBack()).compose(bindUntilLife())
                .subscribe(new ApiObserver<FeedBackBean>() {
                    @Override
                    public void onNext(FeedBackBean bean) {
                        initView(bean);
                        hideLoading();
                    }
                });

        feedbackInputtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300, e.g. "12/300" after twelve characters;
                // this listener only reports the length and does not cut the text.
                feedbackInputDesc.setText(s.length() + "/300");
            }
        });


        // The photo grid is created only once storage access is granted; loadAdapter(null) starts
        // it empty, showing just the add tile. On a plain refusal nothing is built.
        PermissionHelper.externalStorage(new RxPermissions(this), new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                loadAdapter(null);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {

            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                SpannableString title = new SpannableString("开启\"手机存储\"访问权限");

                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff9645"));
                // The title has 12 characters, so the span runs from index 2 to 8 and colours the
                // quoted storage name, quotes included.
                title.setSpan(span, title.length() - 10, title.length() - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                new PermissionTipDialog.Builder(FeedbackActivity.this)
                        .setSelectListener(dialog -> {
                            // Opens the app settings for the first refused permission; if the
                            // callback reports it granted, the success path runs and builds the
                            // photo grid.
                            new RxPermissions(FeedbackActivity.this).toAppDetail(permissions.get(0), result -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                if (result) {
                                    onRequestPermissionSuccess();
                                }
                            });
                        })
                        .setDesc("当前操作需访问手机存储权限\n请前往设置开启")
                        .setTilte(title)
                        .setIconRes(R.mipmap.permission_cunchu_icon)
                        .create()
                        .show();
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The submit button is hidden while the keyboard is up and shown again when it
                // closes.
                commitView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                commitView.setVisibility(View.VISIBLE);
                // Clearing focus on keyboard hide takes the cursor out of whichever field was
                // being edited.
                View focusView = getCurrentFocus();


                if (null != focusView) {
                    focusView.clearFocus();
                }
            }
        });
    }

    /**
     * Id of the selected feedback type; an empty string means none is chosen, which commit
     * rejects.
     */
    String choiceFeedType;

    private void initView(FeedBackBean bean) {
        // The date defaults to today as yyyy-MM-dd, the same form that commit sends as
        // happen_time.
        feedbackCreatetime.setText(getTime(new Date()));

        feedbackInputphone.setText(bean.phone);

        // The selection is reset each time the type list is loaded.
        choiceFeedType = "";

        feedbackGv.setAdapter(new MBaseAdapter<FeedBackBean.FeedBackItem>(this, bean.type) {
            @Override
            public int getLayoutRes() {
                return R.layout.item_textview2;
            }

            @Override
            public void convert(MBaseAdapter.ViewHolder holder, FeedBackBean.FeedBackItem item, int position) {
                TextView view = (TextView) holder.getView(R.id.item_text);
                view.setText(item.name);

                // Tapping an item stores its id and redraws the whole grid, so only one type is
                // highlighted at a time.
                view.setOnClickListener(v -> {
                    choiceFeedType = item.id;

                    notifyDataSetChanged();
                });
                // The selected item gets orange text and stroke; every other item gets grey.
                if (TextUtils.equals(choiceFeedType, item.id)) {
                    int style = ContextCompat.getColor(context, R.color.orangeff9645);

                    view.setTextColor(style);
                    view.setBackground(new ShapeDrawable.Builder()
                            .setCornerRadius(4)
                            .setStroke(1, style)
                            .create());
                } else {
                    view.setTextColor(ContextCompat.getColor(context, R.color.gray999));
                    view.setBackground(new ShapeDrawable.Builder()
                            .setCornerRadius(4)
                            .setStroke(1, "#999999")
                            .create());
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


    /**
     * Single handler for the back, submit and date views; the binding class routes all three
     * clicks here.
     */
    @OnClick({R.id.feedback_back, R.id.feedback_commit, R.id.feedback_createtime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_commit:
                commit();
                break;
            case R.id.feedback_createtime:
                selectCreateTime();
                break;
        }
    }

    private void selectCreateTime() {
        SoftInputUtils.closeSoftInput(this);

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        Calendar toDay = Calendar.getInstance();
        // Calendar months are zero-based, so the range is 1 January 2018 to 31 December 2030, and
        // toDay preselects the current date.
        startDate.set(2018, 0, 1);
        endDate.set(2030, 11, 31);

        // The picker shows year, month and day wheels only, and writes the chosen day into the
        // date field in the same format.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                feedbackCreatetime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentSize(18)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setRangDate(startDate, endDate)
                .setDate(toDay)
                .gravity(Gravity.CENTER)
                .setDividerType(WheelView.DividerType.FILL)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setTextXOffset(-16, 0, 16, 0, 0, 0)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Photo limit used by GridAdapter to decide when the add tile disappears.
     */
    private int maxPic = 9;

    /**
     * Uploaded image URLs for the current submission, added in the order uploads complete.
     */
    private List<String> imagesBucket = new ArrayList<>();

    /**
     * Request parameters, rebuilt on each commit and reused by send.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    private void commit() {

        // Checks run in order: type, then phone, then date; the first failure shows a toast or
        // picker and stops.
        if (TextUtils.isEmpty(choiceFeedType)) {
            ToastUtils.show("请选择问题类型");
            return;
        }

        String phone = feedbackInputphone.getText().toString().trim();
        if (!PhoneUilts.isPhoneNums(phone)) {
            ToastUtils.show("请输入有效的手机号");
            return;
        }

        hashMap.clear();

        String createTime = feedbackCreatetime.getText().toString().trim();

        // An empty date opens the picker instead of submitting, and the user has to press submit
        // again.
        if (TextUtils.isEmpty(createTime)) {
            selectCreateTime();
            return;
        }

        hashMap.put("happen_time", createTime);
        hashMap.put("type", choiceFeedType);

        String content = feedbackInputtext.getText().toString().trim();
        // Content is optional and is left out of the request when blank.
        if (!TextUtils.isEmpty(content)) {
            hashMap.put("content", content);
        }

        hashMap.put("phone", phone);

        showLoading();
        // Raising commitAttempt makes callbacks from earlier uploads return without effect, and
        // clearing imagesBucket restarts the URL count at zero.
        commitAttempt++;
        imagesBucket.clear();
        // With no photos the request goes out directly, and its image value is "[]".
        if (imagePaths == null || imagePaths.size() < 1) {
            send();
            return;
        }

        getToken();
    }

    private void send() {
        // The image parameter is a JSON array string built from imagesBucket.
        hashMap.put("image", getImages());

        HttpHelper.convert(HttpHelper.getUserCenterService().commitFeedBack(hashMap)).compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean bean) {
                        // On success the server message is shown and the screen closes.
                        ToastUtils.show(bean.message);
                        hideLoading();
                        finish();
                    }
                });
    }

    /**
     * Builds the JSON array by hand, e.g. URLs a and b give [{"image":"a"},{"image":"b"}]; the
     * loop stops at the first empty URL.
     */
    private String getImages() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("[");

        for (int i = 0; i < imagesBucket.size(); i++) {
            String url = imagesBucket.get(i);
            if (url.equals("")) {
                break;
            }
            stringBuffer.append("{\"image\":\"" + url + "\"}");
            if (i < imagesBucket.size() - 1) {
                stringBuffer.append(",");
            }
        }

        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * Photo grid adapter: one cell per photo plus a trailing add tile until maxPic photos are
     * present.
     */
    private class GridAdapter extends BaseAdapter {
        private ArrayList<String> listUrls;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
        }

        public int getCount() {
            // For example, 3 photos give 4 cells with the add tile last, while 9 photos give 9
            // cells and no add tile.
            if (listUrls.size() == maxPic) {
                return maxPic;
            }
            return listUrls.size() + 1;
        }

        public String getItem(int position) {

            return listUrls.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        /**
         * Cells are reused through a ViewHolder kept in the view tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = getLayoutInflater().inflate(R.layout.item_image, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With the grid full, every cell is a photo with a delete icon.
            if (listUrls.size() == maxPic) {
                Glide.with(FeedbackActivity.this)
                        .load(new File(getItem(position)))
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .into(holder.imageView);

                holder.deleteView.setVisibility(View.VISIBLE);
                // listUrls is the same list object as imagePaths, so removing here also changes
                // what commit uploads.
                holder.deleteView.setOnClickListener(v -> {
                    listUrls.remove(position);
                    notifyDataSetChanged();
                });

            } else if (position != getCount() - 1) {
                // Cells before the last one load the local photo file, falling back to the default
                // image on error.
                Glide.with(FeedbackActivity.this)
                        .load(new File(getItem(position)))
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .into(holder.imageView);

                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(v -> {
                    listUrls.remove(position);
                    notifyDataSetChanged();
                });
            } else {
                // The last cell is the add tile, which has no delete icon.
                holder.deleteView.setVisibility(View.GONE);

                Glide.with(FeedbackActivity.this).load(R.mipmap.tianjiatupian).into(holder.imageView);
            }

            return convertView;
        }
    }

    /**
     * Holds the photo and delete icons of one grid cell.
     */
    static class ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
    }

    /**
     * Stays null until storage access is granted and loadAdapter runs.
     */
    private ArrayList<String> imagePaths = null;
    private GridAdapter gridAdapter;

    /**
     * Replaces the list contents in place instead of assigning a new list, so the adapter keeps
     * the same list reference; only the first call creates the adapter.
     */
    final void loadAdapter(ArrayList<String> paths) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        if (paths != null) {
            imagePaths.addAll(paths);
        }
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(imagePaths);
            feedbackImagegv.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on each call and always reads the current imagePaths.
        feedbackImagegv.setOnItemClickListener((parent, view, position, id) -> {
            // The cell at index equal to the photo count is the add tile; any other cell opens the
            // preview at that photo.
            if (position == imagePaths.size()) {// 点击的是添加按钮
                if (position == 9) {
                    ToastUtils.show("不能继续添加图片");
                } else {
                    PhotoPickerIntent intent = new PhotoPickerIntent(FeedbackActivity.this);
                    intent.setSelectModel(SelectModel.MULTI);
                    intent.setShowCarema(true); // 是否显示拍照
                    intent.setMaxTotal(9); // 最多选择照片数量
                    // The current paths are passed so the picker shows them as selected, and its
                    // result replaces the whole list.
                    intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }
            } else {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(FeedbackActivity.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(imagePaths);
                // The preview can remove photos; its result comes back under REQUEST_PREVIEW.
                startActivityForResult(intent, PhotoActivity.REQUEST_PREVIEW);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are handled only when the called screen returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CODE) {
                loadAdapter(data.getStringArrayListExtra("select_result"));
            } else if (requestCode == PhotoActivity.REQUEST_PREVIEW) {
                ArrayList<String> paths = data.getStringArrayListExtra("PHOTO");

                // A preview result is applied only when the count changed, e.g. 4 photos becoming
                // 3 after a deletion.
                if (paths != null && paths.size() != imagePaths.size()) {
                    imagePaths.clear();
                    imagePaths.addAll(paths);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Upload token and domain prefix; the domain is joined with each returned key to form a stored
     * URL.
     */
    String mToken;
    String mKey;


    /**
     * Fetches the upload token, then starts one upload per photo, passing its index for the file
     * name.
     */
    public void getToken() {
        HttpHelper.convert(HttpHelper.getInitService().getToken()).compose(bindUntilLife())
                .subscribe(new ApiObserver<QiNiuData>() {
                    @Override
                    public void onNext(QiNiuData bean) {
                        mToken = bean.uptoken;
                        mKey = bean.domain;

                        for (int i = 0; i < imagePaths.size(); i++) {
                            upload(imagePaths.get(i), i);
                        }
                    }
                });
    }

    /**
     * Volatile because upload threads read it through the cancellation signal.
     */
    private volatile boolean cancel = false;

    private int commitAttempt = 0;

    @Override
    protected void onDestroy() {
        // Set before super so that uploads still running report themselves as cancelled.
        cancel = true;
        super.onDestroy();
    }

    private void upload(String url, int n) {
        // Captures the attempt number when the upload starts so its callback can tell whether a
        // newer commit has begun.
        final int attempt = commitAttempt;
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                // The remote name is a random name plus the index plus ".jpg", so files in one
                // batch get different names.
                uploadManager.put(url, PhotoUtils.getRandomFileName() + n + ".jpg", mToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        LogUtils.d("qiniu", key + ",\r\n " + info + ",\r\n " + res);

                        // Callbacks from an earlier commit return here and neither add URLs nor
                        // send.
                        if (attempt != commitAttempt) {
                            return;
                        }

                        if (info.isOK()) {
                            try {
                                // Stored URL = domain prefix + the key returned in the response.
                                imagesBucket.add(mKey + res.get("key"));

                                // send runs once the URL count equals the photo count, e.g. the
                                // third success of three photos.
                                if (imagesBucket.size() == imagePaths.size()) {
                                    send();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                            }
                        } else {
                            // On a failed upload the loading indicator is hidden and nothing is
                            // sent, so the user can press submit again.
                            hideLoading();
                        }
                    }
                }, new UploadOptions(
                        null,
                        null,
                        false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                LogUtils.d("photo", "upload progress..." + percent);
                            }
                        }, new UpCancellationSignal() {

                    // The uploader polls this and stops once onDestroy has set cancel.
                    public boolean isCancelled() {
                        return cancel;
                    }
                }));
            }
        }.start();
    }
}
