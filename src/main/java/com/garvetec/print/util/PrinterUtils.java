/*
 * Reads the AudioManager ringer mode to decide whether an alert sound may play.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.media.AudioManager;

public class PrinterUtils {

    /**
     * 提示音是否可以响：振动或静音模式下不响
     */
    public static boolean isAlertEnabled(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();
        return ringerMode != AudioManager.RINGER_MODE_VIBRATE && ringerMode != AudioManager.RINGER_MODE_SILENT;
    }
}
