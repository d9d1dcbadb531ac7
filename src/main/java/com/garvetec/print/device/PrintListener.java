package com.garvetec.print.device;

public interface PrintListener {

    /**
     * Print result callback interface。
     * @param success True is success，false is fail
     * @param errorMsg  success="true" return empty ,success="fail" return errorMsg not empty
     * @param resultType kind of operation the result belongs to
     */
    void printResult(boolean success, String errorMsg,PrinterDevice.ResultType resultType);
}
