/*
 * Lists the two-dimensional barcode symbologies and, nested, the four error-correction levels from
 * L to H in rising order of the share of data they can recover.
 */
package com.action.printerservice.barcode;

public enum Barcode2D {
    /**
     * 二维码
     */
    QR_CODE,

    /**
     * Aztec編碼
     */
    AZTEC,

    /**
     * DataMatrix編碼
     */
    DATA_MATRIX,

    /**
     * MaxiCode編碼
     */
    MAXICODE,

    /**
     * PDF417編碼
     */
    PDF_417;


    /**
     * 校验等级的枚举类
     */
    public enum ErrorLevel {
        //7%
        L,
        //15%
        M,
        //25%
        Q,
        //30%
        H
    }
}
