/*
 * Groups string and byte constants for printer handling: model names, package names of related
 * apps, a retry limit, code strings spelled in hex, status bytes and status labels in two naming
 * schemes. Nothing is computed here; the values only matter where other code compares against
 * them.
 */
package com.garvetec.print;

/**
 * 打印常量类
 */
public class PrinterConstants {

	/**
	 * These model fields are public static but not final, so an assignment anywhere changes the
	 * value every reader sees. Each uppercase model except D60 has a lowercase twin.
	 */
	public static String MODEL_D30 = "D30";
	public static String MODEL_D60 = "D60";
	public static String MODEL_M60F = "M60F";
	public static String MODEL_D30_LOWER = "d30";
	public static String MODEL_MP600 = "MP600";
	public static String MODEL_MP600_LOWER = "mp600";
	public static String MODEL_M60F_LOWER = "m60f";
	public static String MODEL_MP5801_LOWER = "mp5801";
	public static String MODEL_MP5801 = "MP5801";

	// --------------------------------------------------------------- 包名 --------------------------------------------------------------

	/**
	 * 包名：守护进程
	 */
	public static final String PACKAGE_SPDAEMON = "com.gardazo.spdaemon";

	/**
	 * 包名
	 */
	public static final String PACKAGE_NEW = "com.gardazo.new";

	/**
	 * 包名：SDK服务
	 */
	public static final String PACKAGE_SDKSERVICE = "com.gardazo.sdkservice";

	// --------------------------------------------------------------- 全局参数 --------------------------------------------------------------
	public static final int MAX_RETRY = 10;

	// --------------------------------------------------------------- 打印功能出入参 --------------------------------------------------------------
	public static final String CODE_HEX_01 = "0x01";
	/**
	 * These values are text spelled as hex, so they match text such as "0x02" through
	 * String.equals, not numeric bytes.
	 */
	public static final String CODE_HEX_02 = "0x02";
	public static final String CODE_HEX_03 = "0x03";

	// --------------------------------------------------------------- 返回打印机状态参数 --------------------------------------------------------------
	public static final byte STATE_BYTE_0 = 0x00;
	public static final byte STATE_BYTE_1 = 0x01;
	public static final byte STATE_BYTE_2 = 0x02;
	public static final byte STATE_BYTE_3 = 0x03;
	/**
	 * Stored as the bit pattern 0xFF, so reading it unsigned with b & 0xFF gives 255, not −1.
	 */
	public static final byte STATE_BYTE_MINUS_1 = -0x01;

	public static final String STATE_NORMAL = "Normal";                         // 正常（无状态）
	public static final String STATE_PRINTING = "Printing";                     // 打印中
	public static final String STATE_NO_PAPER = "NoPaper";                      // 缺纸
	public static final String STATE_OVERHEATED = "Overheated";                 // 打印机过热
	public static final String STATE_UNDEFINED = "Undefined";                   // 未知
	public static final String STATE_CONTENT_OVERLOAD = "ContentOverload";      // 打印内容过载
	/**
	 * The STATUS_*_NAME values use upper-case underscore names, unlike the mixed-case STATE_*
	 * labels above, so no value from one group equals one from the other.
	 */
	public static final String STATUS_IDLE_NAME = "STATUS_IDLE";                        // 空闲
	public static final String STATUS_NO_PAPER_NAME = "STATUS_NO_PAPER";                // 缺纸
	public static final String STATUS_NO_PRINTER_NAME = "STATUS_NO_PRINTER";            // 打印机未找到
	public static final String STATUS_OVERHEAT_NAME = "STATUS_OVERHEAT";                // 打印机过热
	public static final String STATUS_PRINTING_NAME = "STATUS_PRINTING";                // 打印中


	/**
	 * These hold the same text as STATUS_IDLE_NAME and STATUS_NO_PAPER_NAME, so equals matches
	 * either one. As compile-time constants, the identical literals are also the same interned
	 * object.
	 */
	public static final String STATUS_IDLE_ALT = "STATUS_IDLE";
	public static final String STATUS_NO_PAPER_ALT = "STATUS_NO_PAPER";
}
