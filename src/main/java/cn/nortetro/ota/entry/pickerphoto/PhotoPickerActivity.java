/*
 * Runs an image picker. initData reads the camera flag, the limit (default 9) and any earlier
 * picks, queries the media store on an io thread, and shows the result in a three-column grid. The
 * selected list is the shared state: cell taps add or remove paths up to maxCount, the done label
 * shows its size, and done() returns it. A camera shot is written to photoFile under DCIM/Camera.
 * When the camera reports success, the file is scanned, appended to the selection, and the picker
 * closes.
 */
package cn.nortetro.ota.entry.pickerphoto;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.utils.PhotoUtils;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, newest first, for picking up to "max_select_count" of them (the first
 * cell takes a photo when "show_camera" is set); returns the paths as "select_result".
 */
public class PhotoPickerActivity extends BaseActivity {
    /**
     * Each cell is a square of screen width divided by this, e.g. 1080 / 3 = 360 px.
     */
    private static final int COLUMNS = 3;
    /**
     * Request code of the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    /**
     * Paths in the order they were picked, seeded from "default_result" so earlier picks show
     * checked.
     */
    private ArrayList<String> selected;
    private int maxCount;
    private boolean showCamera;
    /**
     * Target of the latest camera launch; onActivityResult reads the new photo from here rather
     * than from the result intent.
     */
    private File photoFile;
    private TextView doneView;
    private AbsRlvAdapter<String> adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", false);
        maxCount = intent.getIntExtra("max_select_count", 9);
        ArrayList<String> paths = intent.getStringArrayListExtra("default_result");
        // Copied into a new list that this screen edits and finally returns.
        selected = paths != null ? new ArrayList<>(paths) : new ArrayList<>();
        findViewById(R.id.picker_back).setOnClickListener(v -> finish());
        doneView = findViewById(R.id.picker_done);
        doneView.setOnClickListener(v -> done());
        // Sets the label before any image loads, e.g. (0/9) with nothing chosen.
        updateDone();

        int size = DimensUtils.getScreenWidth() / COLUMNS;
        RecyclerView rlv = findViewById(R.id.picker_rlv);
        rlv.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        // A null item is the camera cell.
        adapter = new AbsRlvAdapter<String>(this, null) {
            @Override
            public int getLayoutRes() {
                return R.layout.item_photo_picker;
            }

            @Override
            public void convert(ViewHolder holder, String path) {
                // Forces the cell height to the column width so every cell is square.
                holder.getConvertView().getLayoutParams().height = size;
                holder.setVisible(R.id.item_picker_camera, path == null)
                        .setVisible(R.id.item_picker_check, path != null);
                // The camera cell has no image or check mark; a tap on it opens the camera.
                if (path == null) {
                    holder.setOnClickListener(R.id.item_picker_root, v -> takePhoto());
                    return;
                }
                ImageLoader.load(mContext, holder.getView(R.id.item_picker_image), path);
                // The check mark follows membership in selected, compared by path string.
                holder.setImageResource(R.id.item_picker_check, selected.contains(path) ? R.mipmap.check : R.mipmap.uncheck)
                        .setOnClickListener(R.id.item_picker_root, v -> toggle(path));
            }
        };
        rlv.setAdapter(adapter);

        // The media store is read off the main thread, and the list is delivered on the main
        // thread to fill the adapter.
        Observable.fromCallable(this::queryImages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> list) {
                        adapter.updateList(list, false);
                    }
                });
    }

    private List<String> queryImages() {
        List<String> list = new ArrayList<>();
        // The camera cell goes first, so it sits top-left ahead of the newest image.
        if (showCamera) {
            list.add(null);
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor; a null cursor from query just yields no rows
        // because of the loop guard.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped.
                if (path != null && new File(path).exists()) {
                    list.add(path);
                }
            }
        }
        return list;
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtils.show("最多选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        // Every cell is redrawn because check state lives in selected, not in the items.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(String.format("完成(%s/%s)", selected.size(), maxCount));
    }

    private void takePhoto() {
        // A photo would add one more path, so the camera is refused when the selection is already
        // full.
        if (selected.size() >= maxCount) {
            ToastUtils.show("最多选择" + maxCount + "张图片");
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoFile = new File(dir, PhotoUtils.getRandomFileName() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "cn.nortetro.ota.provider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            // When no app handles the capture intent, a toast is shown instead of a crash.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            ToastUtils.show("无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo just taken joins the selection, which is returned at once.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            // Asks the media scanner to index the new file so it shows up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
            selected.add(photoFile.getAbsolutePath());
            done();
        }
    }

    /**
     * Returns the selection under "select_result" with RESULT_OK. Leaving through the back button
     * sets no result.
     */
    private void done() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", selected);
        setResult(RESULT_OK, intent);
        finish();
    }
}
