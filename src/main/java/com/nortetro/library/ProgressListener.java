package com.nortetro.library;

/**
 * Receives the download progress of one URL, in percent.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
