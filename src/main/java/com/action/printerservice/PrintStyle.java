/*
 * Integer codes for print layout: Key values choose which setting to change, and Alignment and
 * FontStyle give its values. FontStyle flags combine by OR, e.g. BOLD 1 | ITALIC 2 = BOLD_ITALIC
 * 3.
 */
package com.action.printerservice;

/**
 *
 * @Description 打印排版设置信息
 *
 */
public interface PrintStyle {

    //使用Key设置字体格式
    public interface Key {
        int ALIGNMENT = 100;//对应Alignment
        int FONT_SIZE = 101;//取值1-255
        int LINE_SPACING = 102;//单位px
        int WORD_SPACING = 103;//单位px
        int FONT_STYLE = 105;//对应FontStyle
        int TEXT_UNDER_LINE = 106;//0 关闭 1 启用
    }

    //字体居中方式
    public interface Alignment {
        int NORMAL = 0;
        int CENTER = 1;
        int ALIGN_OPPOSITE = 2;
    }

    //存样式可通过或运算存多种样式
    public interface FontStyle {
        int NORMAL = 0;
        int BOLD = 1;
        int ITALIC = 2;
        int BOLD_ITALIC = 3;
    }
}
