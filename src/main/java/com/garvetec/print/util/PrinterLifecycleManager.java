/*
 * Ties a printer-service binding to a lifecycle. ON_START binds through the ActionPrinter instance
 * for the application context unless already connected. ON_STOP tells the callback it is
 * disconnected and unbinds if a connection was made. The connected flag is set and cleared by the
 * binding callbacks, which also forward to the caller's callback when one is given.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.action.printerservice.ActionPrinter;

public class PrinterLifecycleManager implements LifecycleObserver {
    private final Context appContext;

    private ActionPrinter printer;
    private ActionPrinter.Callback callback;

    private boolean connected = false;

    public PrinterLifecycleManager(Context context, ActionPrinter.Callback callback) {
        // Only the application context is kept, not the one passed in.
        this.appContext = context.getApplicationContext();
        this.callback = callback;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void bindService() {
        if (!connected) {
            ActionPrinter.getInstance(appContext).bind(
                    new ActionPrinter.Callback() {
                        @Override
                        public void connected() {
                            connected = true;
                            if (callback != null) {
                                callback.connected();
                            }
                        }

                        @Override
                        public void disconnected() {
                            connected = false;
                            if (callback != null) {
                                callback.disconnected();
                            }
                        }
                    }
            );
            // Stays null until the first ON_START, so getPrinter returns null before then.
            printer = ActionPrinter.getInstance(appContext);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unbindService() {
        // Runs on every stop, even when no connection was made.
        if(callback != null){
            callback.disconnected();
        }

        if (connected && printer != null) {
            try {
                printer.unbind();
                // Stays true if unbind throws, so a later start will not rebind and a later stop
                // tries to unbind again.
                connected = false;
            } catch (Exception e) {
                Log.e("PrinterLifecycle", "Error unbinding printer", e);
            }
        }
    }

    public ActionPrinter getPrinter() {
        return printer;
    }
}
