package com.action.printerservice.barcode;

public enum Barcode1D {
    /**
     * CODE128
     */
    CODE_128,
    /**
     * CODABAR
     */
    CODABAR,
    /**
     * CODE39
     */
    CODE_39,
    /**
     * EAN8
     */
    EAN_8,
    /**
     * EAN13
     */
    EAN_13,
    /**
     * UPCA
     */
    UPC_A,
    /**
     * UPCE
     */
    UPC_E
}
