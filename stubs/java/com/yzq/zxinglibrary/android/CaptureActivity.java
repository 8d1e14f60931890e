/*
 * Stand-in for yzq zxing's CaptureActivity (camera scanner), not the real library: there is no
 * camera, so the host hands decoded text to onDecoded, which reaches handle() as the decoder's would.
 */
package com.yzq.zxinglibrary.android;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends AppCompatActivity {
    /** The extra carrying the text when handle() leaves the result to this activity. */
    public static final String CODED_CONTENT = "codedContent";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView viewfinder = new TextView(this);
        viewfinder.setText("将二维码放入框内，即可自动扫描");
        viewfinder.setTextColor(Color.WHITE);
        viewfinder.setBackgroundColor(Color.BLACK);
        viewfinder.setGravity(Gravity.CENTER);
        setContentView(viewfinder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
    }

    @Override
    protected void onPause() {
        scanning = false;
        super.onPause();
    }

    /** Called with the text a decode produced; posts it to the main thread. Ignored while not scanning. */
    public void onDecoded(final String text) {
        handler.post(() -> {
            if (!scanning) {
                return;
            }
            // One result per scan: decoding waits for restartScan().
            scanning = false;
            if (!handle(text)) {
                setResult(RESULT_OK, getIntent().putExtra(CODED_CONTENT, text));
                finish();
            }
        });
    }

    /** Returns true when the subclass dealt with the result; false returns it to the caller and closes. */
    public boolean handle(String result) {
        return false;
    }

    /** Scans again after a result. */
    public void restartScan() {
        scanning = true;
    }
}
