/*
 * Plain mutable holder for one print item, keeping width, height, image data, type and value all
 * as strings. Nothing here parses or checks them, so any conversion to numbers or bytes is left to
 * the code that reads the fields.
 */
package com.garvetec.print;

/**
 * printdata对象
 */
public class PrintData {

	private String width;             // 需要打印的图片的宽度
	private String height;            // 需要打印的图片的高度
	private String imageData;         // 图片数据
	private String type;              // 打印数据类型
	private String value;             // 打印的值


	public PrintData(String width, String height, String imageData, String type, String value) {
		this.width = width;
		this.height = height;
		this.imageData = imageData;
		this.type = type;
		this.value = value;
	}

	public PrintData () {
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Includes the full imageData string, so logging an image item can produce very long output.
	 */
	@Override
	public String toString() {
		return "Print{" +
				"width='" + width + '\'' +
				", height='" + height + '\'' +
				", imageData='" + imageData + '\'' +
				", type='" + type + '\'' +
				", value='" + value + '\'' +
				'}';
	}
}
