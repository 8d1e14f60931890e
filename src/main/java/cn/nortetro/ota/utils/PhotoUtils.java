package cn.nortetro.ota.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Photo file helpers.
 */
public class PhotoUtils {

    /**
     * A file name without extension: the current time and a random part, e.g.
     * "20240305143012_9f3c2a1b". Callers use it for local photo files and upload keys.
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return time + "_" + UUID.randomUUID().toString().substring(0, 8);
    }
}
