/*
 * Shows the signed-in user's profile and lets the user replace the avatar by camera or gallery,
 * then crop, upload and save. A cached profile is shown at once, then InfoPresenter fetches a
 * fresh one and calls loadView. A new avatar passes through permission checks, the camera or
 * picker, onActivityResult, a square crop into tempFilePath, decoding and re-encoding as PNG, a
 * token request, the Qiniu upload, and finally modify with the stored photo value. The photo file,
 * crop URI and token fields are instance state written by one step and read by the next, so the
 * steps must run in that order.
 */
package cn.nortetro.ota.entry.mine.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.QiNiuData;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.entry.mine.extra.ModifyNickNameActivity;
import cn.nortetro.ota.entry.mine.vip.VipCenterActivity;
import cn.nortetro.ota.utils.PhotoUtils;
import cn.nortetro.ota.widget.dialog.ModifyPhotoDialog;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class InfoActivity extends BaseActivity<InfoPresenter> implements IInfoContract.IView{

    /**
     * 拍照返回码
     */
    private static final int CAMERA_WITH_DATA = 0;
    /**
     * 相册选择
     */
    private static final int PHOTO_PICKED_WITH_DATA = 1;
    /**
     * 裁剪
     */
    private static final int PHOTO_CROP_RESULT = 3;
    /**
     * Shares its case with PHOTO_CROP_RESULT in onActivityResult; because switch labels must
     * differ, ModifyNickNameActivity.CODE cannot be any of 0 to 3.
     */
    private static final int CAMERA_CROP_RESULT = 2;
    /**
     * Set by doTakePhoto just before the camera starts and read when the camera result arrives,
     * where it becomes the crop source.
     */
    private File mCurrentPhotoFile;//当前照片路径
    /**
     * Built in startPhotoZoom from tempFilePath; the crop app writes there and the crop-result
     * case decodes the image from it.
     */
    private Uri uritempFile;//裁剪后图片的路径
    /**
     * One fixed file in the external storage root, overwritten by every crop and deleted in
     * onDestroy.
     */
    private String tempFilePath = Environment.getExternalStorageDirectory().getPath()+"/temp.jpg";//裁剪后图片的路径
    /**
     * Crop output width and height in pixels, so the uploaded avatar is 112 by 112 when the crop
     * app honours the extras.
     */
    private static final int ICON_SIZE = 112;//设置大小

    /**
     * Upload token from the server's token response; it is only valid after getQiNiuToken's
     * onNext, which then calls upload.
     */
    private String mToken;
    /**
     * Filled from the response's domain field and prefixed to the key the upload returns, forming
     * the photo value sent to modify.
     */
    private String mKey;
    /**
     * Polled by the uploader's cancellation signal; it is volatile so the write in onDestroy is
     * seen by the thread doing the upload.
     */
    private volatile boolean isCancelled = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_info;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @BindView(R.id.info_head)
    RoundedImageView infoHead;
    @BindView(R.id.info_nickname)
    TextView infoNickname;
    @BindView(R.id.info_vipname)
    TextView infoVipName;
    @BindView(R.id.info_credentials)
    TextView infoCredentials;
    @BindView(R.id.info_phone)
    TextView infoPhone;

    @Override
    protected InfoPresenter getPresenter() {
        return new InfoPresenter();
    }

    @Override
    protected void initData() {
        // Shows the last cached profile right away; the key is the same one InfoPresenter.loadData
        // writes after each fetch, and nothing is shown if no cache parses.
        UserInfo info =  JsonUtils.jsonToBean(SPUtils.getString("USER_INFO"), UserInfo.class);
        if (info != null){
            loadView(info);
        }
        mPresenter.loadData();//刷新数据最新
    }

    @OnClick({R.id.info_back,R.id.info_head_root,R.id.info_vip_root,R.id.info_nickname_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_back:
                finish();
                break;
            case R.id.info_head_root:
                showModifyPhotoDialog();
                break;
            case R.id.info_vip_root:
                ContextCompat.startActivity(this, new Intent(this, VipCenterActivity.class),null);
                break;
            case R.id.info_nickname_root:
                // Passes the displayed nickname along; that screen's result comes back under
                // ModifyNickNameActivity.CODE, and onActivityResult reloads the profile for it.
                ModifyNickNameActivity.start(this,infoNickname.getText().toString());
                break;
        }
    }

    @Override
    public void loadView(UserInfo info) {
        // The avatar comes from info.photo, the same value modify stores after an upload.
        ImageLoader.loadAndDefault(this,infoHead,info.photo);
        infoNickname.setText(info.nick_name);
        infoVipName.setText(info.level_name);
        // The phone number always gets the verified suffix, whatever the data holds.
        infoPhone.setText(info.phone+"(已验证)");
    }

    /**
     * 修改头像
     */
    private void showModifyPhotoDialog() {
        ModifyPhotoDialog.Builder builder = new ModifyPhotoDialog.Builder(this);
        // The camera path needs two grants in sequence, camera first and then storage, because the
        // photo is written to a file in external storage before cropping.
        builder.setCameraButton("拍照", (dialog, which) -> {
            dialog.dismiss();
            PermissionHelper.launchCamera(new RxPermissions(this), new PermissionCallBack() {
                @Override
                public void onRequestPermissionSuccess() {
                    PermissionHelper.externalStorage(new RxPermissions(InfoActivity.this), new PermissionCallBack() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            doTakePhoto();

                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                            // 构造一个SpannableString对象"开启"手机存储"访问权限"
                            SpannableString ss = new SpannableString("开启\"手机存储\"访问权限");
                            // 给添加文字样式
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), ss.length() - 10, ss.length() - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            // The span above colours the quoted phrase: the title has 12
                            // characters, so length-10 to length-4 gives 2 to 8, covering both
                            // quotes and the four characters between them. Tapping the dialog
                            // opens the app's settings page for the first denied permission.
                            new PermissionTipDialog.Builder(InfoActivity.this)
                                    .setSelectListener(dialog -> new RxPermissions(InfoActivity.this)
                                            .toAppDetail(permissions.get(0), isOk -> {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                // Re-enters the success path once the settings page
                                                // returns with the permission granted.
                                                if (isOk) {
                                                    onRequestPermissionSuccess();
                                                }
                                            }))
                                    .setDesc("当前操作需访问手机存储权限\n请前往设置开启")
                                    .setTilte(ss)
                                    .setIconRes(R.mipmap.permission_cunchu_icon)
                                    .create().show();
                        }
                    });
                }

                @Override
                public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                    // 构造一个SpannableString对象"开启"拍照功能""
                    SpannableString ss = new SpannableString("为\"示例应用\"开启\"拍照功能\"");
                    // 给添加文字样式
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), ss.length() - 6, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The title has 15 characters, so the span from length-6 to length colours the
                    // last six, the quoted feature name including both quotes.
                    new PermissionTipDialog.Builder(InfoActivity.this)
                            .setSelectListener(dialog -> new RxPermissions(InfoActivity.this)
                                    .toAppDetail(permissions.get(0), isOk -> {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        if (isOk) {
                                            // This call runs the enclosing callback's success
                                            // method, so a camera grant made in settings continues
                                            // into the storage check.
                                            onRequestPermissionSuccess();
                                        }
                                    }))
                            .setDesc("当前操作需使用手机摄像头功能\n请前往设置开启")
                            .setTilte(ss)
                            .setIconRes(R.mipmap.permission_camera)
                            .create().show();
                }
            });
        });
        // The gallery path needs only the storage grant before the picker opens.
        builder.setAlbumButton("从手机相册选择", (dialog, which) -> {
            dialog.dismiss();
            PermissionHelper.externalStorage(new RxPermissions(this), new PermissionCallBack() {

                @Override
                public void onRequestPermissionSuccess() {
                    doPickPhotoFromGallery();
                }

                @Override
                public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                    // 构造一个SpannableString对象"开启"手机存储"访问权限"
                    SpannableString ss = new SpannableString("开启\"手机存储\"访问权限");
                    // 给添加文字样式
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), ss.length() - 10, ss.length() - 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Same storage tip dialog as in the camera path; a grant made in settings goes
                    // on to open the picker.
                    new PermissionTipDialog.Builder(InfoActivity.this)
                            .setSelectListener(dialog -> new RxPermissions(InfoActivity.this)
                                    .toAppDetail(permissions.get(0), isOk -> {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        if (isOk) {
                                            onRequestPermissionSuccess();
                                        }
                                    }))
                            .setDesc("当前操作需访问手机存储权限\n请前往设置开启")
                            .setTilte(ss)
                            .setIconRes(R.mipmap.permission_cunchu_icon)
                            .create().show();
                }
            });
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


    //--------------------选择照片---------------------
    protected void doPickPhotoFromGallery() {
        // Any failure to start the picker, such as no app handling ACTION_PICK, ends in a toast
        // instead of a crash.
        try {
            // Launch picker to choose photo
            startActivityForResult(getPhotoPickIntent(), PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            ToastUtils.show("手机中无可用的图片");
        }
    }

    public static Intent getPhotoPickIntent() {
        // Picks from the shared image collection; the chosen item's URI comes back as the result
        // intent's data.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    //--------------------拍摄没加裁剪的原图--------------------
    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            // The folder is created when absent so the camera app has somewhere to write.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is kept in mCurrentPhotoFile because, with EXTRA_OUTPUT set, the camera's
            // result intent does not carry the image.
            mCurrentPhotoFile = new File(dir, PhotoUtils.getRandomFileName() + ".jpg");
            startActivityForResult(getTakePickIntent(mCurrentPhotoFile), CAMERA_WITH_DATA);
        } catch (Exception e) {
            ToastUtils.show("无法打开相机");
        }
    }

    /******************图片处理***********************/
    //用于拍照结果回传
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        // From Android 7.0 a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used with a read grant; the authority must match the
        // provider the app declares.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "cn.nortetro.ota.provider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(f);
        }
        // The camera app writes the full-size picture to this URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                    // Crops the photo the camera just wrote; both camera and gallery end in the
                    // same crop request.
                    doCropPhoto(mCurrentPhotoFile);//拍摄修改
                    break;
                case PHOTO_PICKED_WITH_DATA:// 图库
                    // For the picker, the returned data URI goes to the cropper unchanged.
                    startPhotoZoom(intent.getData());
                    break;
                case CAMERA_CROP_RESULT:
                case PHOTO_CROP_RESULT://裁剪结果
                    try {
                        // Reads what the cropper wrote to uritempFile rather than anything in the
                        // result intent.
                        InputStream in = getContentResolver().openInputStream(uritempFile);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            // The stream is closed even if decoding throws.
                            in.close();
                        }
                        // A null bitmap means the file could not be decoded, so no upload starts.
                        if (bitmap == null) {
                            break;
                        }
                        byte[] list = Bitmap2Bytes(bitmap);
                        uploadImageToQiNiu(list);//上传七牛
                    } catch (IOException e) {
                        // An unreadable crop file only prints the stack trace, and no upload
                        // starts.
                        e.printStackTrace();
                    }
                    break;
                // The nickname screen's result reloads the profile from the server.
                case ModifyNickNameActivity.CODE://刷新
                    mPresenter.loadData();
                    break;
            }
        }

    }

    //上传七牛
    private void uploadImageToQiNiu(byte[] list) {
        // The upload is split into a token request and then the upload itself, with the bytes
        // passed along through both calls.
        getQiNiuToken(list);
    }

    private void getQiNiuToken(byte[] list) {
        // The loading indicator stays up until the upload's completion handler hides it.
        showLoading();
        // The request is tied to the activity's DESTROY event, so a response arriving after the
        // screen closes is dropped.
        HttpHelper.convert(HttpHelper.getInitService().getToken()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiObserver<QiNiuData>() {
            @Override
            public void onNext(QiNiuData data) {
                // Both fields must be set before upload runs, because its completion handler reads
                // mKey.
                mToken = data.uptoken;
                mKey = data.domain;
                upload(list);//七牛上传接口
            }
        });
    }

    /**
     * 上传
     */
    private void upload(byte[] data) {
        LogUtils.d("photo", "upload...");
        // Each call makes a new UploadManager; the object gets a fresh random .jpg name, and the
        // server's key for it comes back in res.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, PhotoUtils.getRandomFileName() + ".jpg", mToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        LogUtils.d("complete", res);
                        // Loading is hidden on every completion, success or failure, before the
                        // result is inspected.
                        hideLoading();
                        try {
                            if (info.isOK()) {
                                // With info.isOK, res should hold a key field; if res is null or
                                // lacks it, the catch below logs and modify is not called.
                                String photoKey = (String) res.get("key");
                                // For example, a domain of img/ and a key of a.jpg give img/a.jpg.
                                photoKey = mKey + photoKey;
                                // modify skips the empty nickname, so only the photo field is
                                // sent.
                                mPresenter.modify("", photoKey);
                            }
                        } catch (Exception e) {
                            LogUtils.e("photo", "Exception..." + e.toString());
                            e.printStackTrace();
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtils.d("photo", "progress..." + percent);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Returning true makes the uploader stop; the flag flips only in
                        // onDestroy.
                        return isCancelled;
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Removes the crop output so it does not linger between visits.
        File file = new File(tempFilePath);
        if (file.exists()){//删除缓存图片
            file.delete();
        }
        super.onDestroy();
        // Signals any Qiniu upload still running to stop.
        isCancelled = true;
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the crop's JPEG is re-encoded into
        // PNG bytes for upload.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    /********************裁剪相关*********************/
    protected void doCropPhoto(File f) {  //拍摄
        try {
            // Registers the new photo with the media scanner so galleries list it; the null MIME
            // type lets the scanner infer it from the file.
            MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, new String[]{null}, null);
            Uri uri = null;
            // Same API-level split as getTakePickIntent: a content URI from 7.0 on, a file URI
            // before.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "cn.nortetro.ota.provider", f);
            } else {
                uri = Uri.fromFile(f);
            }
            startPhotoZoom(uri);
        } catch (Exception e) {

        }
    }
    //裁剪
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // Lets the crop app read a content URI from FileProvider or the picker.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 force a square selection, and outputX and outputY scale it to
        // ICON_SIZE, 112 pixels a side.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", ICON_SIZE);
        intent.putExtra("outputY", ICON_SIZE);
        // Output always goes to the same file, and the crop-result case reopens it through this
        // field.
        uritempFile = Uri.parse("file:///" + tempFilePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Crops from both camera and gallery report back as PHOTO_CROP_RESULT.
        startActivityForResult(intent, PHOTO_CROP_RESULT);
    }


}
