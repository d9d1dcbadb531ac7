package com.garvetec.print.device;

public interface PrinterInitListener {

    /**
     * Printer initialization connection is complete
     */
    void connected();

    /**
     * Printer disconnected
     */
    void disconnected();
}
