package com.garvetec.print.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

public class DialogManager {
    private static DialogManager instance;
    public static boolean dialogShown = false;

    private DialogManager() {

    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public static void showDialog(Context context, String errorString, final AlertSoundPlayer alertPlayer) {
        if (dialogShown != false) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (context == null) {
                return;
            }
            if("D60".equalsIgnoreCase(Build.MODEL) || "M60F".equalsIgnoreCase(Build.MODEL)){
                if(!(context instanceof Application)){
                    context = (Context) context.getApplicationContext();
                }
            }
            if (alertPlayer != null) {
                if ("Overheated".equals(errorString)) {
                    alertPlayer.play(100,10);
                } else if ("ContentOverload".equals(errorString)) {
                    alertPlayer.play(101,10);
                } else {
                    alertPlayer.play(99,10);
                }
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(errorString)
                    .setIcon(17301659)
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
                            dialog.dismiss();

                        }
                    })
                    .create();
            if("D60".equalsIgnoreCase(Build.MODEL) || "M60F".equalsIgnoreCase(Build.MODEL)){
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        dialogShown = true;
    }
}
