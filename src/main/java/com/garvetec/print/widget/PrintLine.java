package com.garvetec.print.widget;

/**
 * 打印行的基类：类型(0 文字, 1 图片)和对齐位置(0 左, 1 中, 2 右)
 */
public class PrintLine {

	protected int type;

	protected int position;

	public int getType() {
		return type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
