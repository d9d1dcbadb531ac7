/*
 * Integer codes shared by PrinterController and QposPrintHandler: alignment values and setting
 * keys that applyPrintSetting compares against, and printer status values that are matched against
 * the state byte of device replies.
 */
package com.garvetec.print.mp600;

public interface PrintConstants {

    public interface Alignment {
        public static final int LEFT = 0x00;
        public static final int MIDDLE = 0x01;
        public static final int RIGHT = 0x02;
    }

    public interface  SettingKeys {
        public static final int ALIGNMENT = 100;
        public static final int DATA = 101;
        public static final int BARCODE = 102;
        public static final int IMAGE = 103;
        public static final int CONTROL = 105;
        public static final int DENSITY = 106;

    }

    public interface PrintStatus {
        public static final int NORMAL = 0x00;
        public static final int PRINTING = 0x01;
        public static final int NO_PAPER = 0x02;
        public static final int OVERHEATED = 0x03;
    }

}
