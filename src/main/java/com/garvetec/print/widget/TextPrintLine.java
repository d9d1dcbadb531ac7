/*
 * Holds one text line's settings for PrinterLayout.addText, as type 0, centred (position 1) by
 * default. Size is 11, and scale 0 means addText leaves horizontal scaling alone.
 */
package com.garvetec.print.widget;

/**
 * 一行文字：内容、字号、对齐位置、粗体、反白、下划线和横向缩放
 */
public class TextPrintLine extends PrintLine {

	private String content = "";

	private int size = 11;

	private boolean bold = false;

	private boolean invert = false;

	private boolean underLine = false;

	private float scaleWidth = 0;

	public TextPrintLine() {
		type = 0;
		position = 1;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isInvert() {
		return invert;
	}

	public void setInvert(boolean invert) {
		this.invert = invert;
	}

	public boolean isUnderLine() {
		return underLine;
	}

	public void setUnderLine(boolean underLine) {
		this.underLine = underLine;
	}

	public float getScaleWidth() {
		return scaleWidth;
	}

	public void setScaleWidth(float scaleWidth) {
		this.scaleWidth = scaleWidth;
	}
}
