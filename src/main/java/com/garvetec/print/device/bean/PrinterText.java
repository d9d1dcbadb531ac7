/*
 * Wraps one text string that D30 queues with addText and later passes unchanged to the printer's
 * addText.
 */
package com.garvetec.print.device.bean;

public class PrinterText implements PrintCategory {
    private String content;

    public PrinterText(String content) {
        this.content = content;
    }

    public PrinterText() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
