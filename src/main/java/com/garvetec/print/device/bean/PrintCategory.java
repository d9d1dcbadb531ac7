/*
 * Common type that lets styles, texts and bitmaps share D30's single print queue.
 */
package com.garvetec.print.device.bean;

public interface PrintCategory {
    int printType =0;
}
