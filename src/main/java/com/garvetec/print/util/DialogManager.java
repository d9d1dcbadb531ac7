/*
 * Shows one modal alert dialog at a time for printer error states, paired with an alert sound
 * chosen from the error text. The static dialogShown flag blocks new dialogs until the dismiss
 * listener or the YES button clears it, so the flag and the dialog's lifetime must stay in step.
 * On two named device models the dialog is built from an application context and raised as an
 * overlay window, so it can appear without an Activity.
 */
package com.garvetec.print.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.garvetec.print.PrinterConstants;

public class DialogManager {
    private static DialogManager instance;
    public static boolean dialogShown = false;

    private DialogManager() {

    }

    /**
     * This is a lazy singleton without synchronization. showDialog is static and does not depend
     * on this instance.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public static void showDialog(Context context, String errorString, final AlertSoundPlayer alertPlayer) {
        if (dialogShown) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (context == null) {
                return;
            }
            // On these models an Activity context is swapped for the application context. The
            // overlay window type set further down is what lets a dialog built on that
            // non-Activity context show.
            if(PrinterConstants.MODEL_D60.equalsIgnoreCase(Build.MODEL) || PrinterConstants.MODEL_M60F.equalsIgnoreCase(Build.MODEL)){
                if(!(context instanceof Application)){
                    context = context.getApplicationContext();
                }
            }
            if (alertPlayer != null) {
                // Overheated and content-overload states get their own sounds, and any other text
                // falls back to MSG_ALERT_3.
                if (PrinterConstants.STATE_OVERHEATED.equals(errorString)) {
                    alertPlayer.play(AlertSoundPlayer.MSG_ALERT_5,10);
                } else if (PrinterConstants.STATE_CONTENT_OVERLOAD.equals(errorString)) {
                    alertPlayer.play(AlertSoundPlayer.MSG_ALERT_2,10);
                } else {
                    alertPlayer.play(AlertSoundPlayer.MSG_ALERT_3,10);
                }
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(errorString)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (alertPlayer != null) alertPlayer.stop();
                            dialogShown = false;
                        }
                    })
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogShown = false;
                            if (alertPlayer != null) alertPlayer.stop();
                            // dismiss() also fires the dismiss listener, so stop() and the flag
                            // reset run twice on this path.
                            dialog.dismiss();

                        }
                    })
                    .create();
            if(PrinterConstants.MODEL_D60.equalsIgnoreCase(Build.MODEL) || PrinterConstants.MODEL_M60F.equalsIgnoreCase(Build.MODEL)){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        dialogShown = true;
    }
}
