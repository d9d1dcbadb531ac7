/*
 * Implements QPOSPrintService.QposEventListener with every callback left empty. Connection, error,
 * print, density, speed, temperature, voltage and state events all arrive here and are ignored, so
 * registering this listener consumes every event without reacting to any of them.
 */
package com.garvetec.print;

import com.garvetec.print.device.PrinterDevice;

public class CQPOSPrintService implements QPOSPrintService.QposEventListener {
    @Override
    public void onRequestQposConnected() {

    }

    @Override
    public void onRequestQposDisconnected() {

    }


    @Override
    public void onError(QPOSPrintService.Error errorState) {

    }

    /**
     * Print results are dropped here, along with the other callbacks; because the class is not
     * final, a subclass can override only the callbacks it needs.
     */
    @Override
    public void onQposReturnPrintResult(boolean isSuccess, String status, PrinterDevice.ResultType type) {

    }

    @Override
    public void onQposReturnPrintDensityResult(boolean isSuccess, String value, PrinterDevice.ResultType type) {

    }

    @Override
    public void onQposReturnPrintSpeedResult(boolean isSuccess, String value, PrinterDevice.ResultType type) {

    }

    @Override
    public void onQposReturnPrintTemperatureResult(boolean isSuccess, String value) {

    }

    @Override
    public void onQposReturnPrintVoltageResult(boolean isSuccess, String value) {

    }

    @Override
    public void onQposReturnPrintStateResult(boolean isSuccess, String value) {

    }
}
