package cn.nortetro.ota.api.http;

import java.util.Locale;

/**
 * Progress of a download: bytes received so far and the total (-1 when unknown).
 */
public class DownProgress {
    private long totalSize = -1;
    private long downloadSize;

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * "1.2MB/3.4MB (35%)", or only the received size when the total is unknown.
     */
    public String getFormatStatusString() {
        if (totalSize <= 0) {
            return format(downloadSize);
        }
        return String.format(Locale.US, "%s/%s (%d%%)", format(downloadSize), format(totalSize), downloadSize * 100 / totalSize);
    }

    private static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
