/*
 * Names four print-job states: idle, waiting, printing, stopped.
 */
package com.garvetec.print;

public enum PrintState {
    IDLE,
    WAITING,
    PRINTING,
    STOPPED
}
