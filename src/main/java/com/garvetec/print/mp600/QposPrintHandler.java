/*
 * Builds printer command frames for a POS device, sends them through a VposPrint connection and
 * turns the device's replies into QPOSPrintService callbacks. print picks the frame by printState:
 * "01" sends hex image data, split into several frames when it exceeds one frame's capacity. "02"
 * sends a single command byte, and "03" sends a head built from optional field pairs. The last
 * reply is checked with printService.checkCmdId and decoded by handlePrintState according to its
 * first byte. setPrintService must be called before print or reportPrintError, because both report
 * through that service.
 */
package com.garvetec.print.mp600;

import android.text.TextUtils;

import com.garvetec.print.ByteUtil;
import com.garvetec.print.PrintCommand;
import com.garvetec.print.PrintLog;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.Response;
import com.garvetec.print.VposPrint;
import com.garvetec.print.device.PrinterDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QposPrintHandler {

	/**
	 * Shared handler, created on the first getInstance call.
	 */
	private static QposPrintHandler instance = null;
	/**
	 * Receives every result callback and validates replies; set through setPrintService.
	 */
	private QPOSPrintService printService;

	/** 数据RespID */
	public static final String TYPE_DATA = "01";

	/** 查询RespID */
	public static final String TYPE_QUERY = "02";

	/** 设置RespID */
	public static final String TYPE_SETTING = "03";

	/** 预留RespID */
	public static final String TYPE_RESERVED = "04";

	/**
	 * 打印机命令回传ResultCode
	 */
	public static final String RESULT_SUCCESS = "00";

	private QposPrintHandler() {

	}

	public static QposPrintHandler getInstance() {
		if (instance == null) {
			instance = new QposPrintHandler();
		}
		return instance;
	}

	/**
	 * Rows per image frame for a budget of maxLength bytes, after 15 bytes of overhead, at 48
	 * bytes per row: 2048 gives 2033/48 = 42.
	 */
	private int getRowHeight(int maxLength) {
		return (maxLength - 15) / 48;
	}

	/**
	 * Capacity in hex characters, two per byte: for 2048 that is 42 rows of 48 bytes, or 4032
	 * characters.
	 */
	private int getMaxDataLength(int maxLength) {
		int rowCount = (maxLength - 15) / 48;
		int maxDataLength = rowCount * 48 * 2;
		return maxDataLength;
	}

	/**
	 * 16进制字符串转换成 int
	 * 
	 * @param hex
	 * @return
	 */
	private int hexToInt(String hex) {
		// Accumulates digits left to right, so "1F" gives 1*16+15 = 31 and an empty string gives
		// 0; hexCharValue maps uppercase A to F and treats every other character as a decimal
		// digit.
		int result = 0;
		for (int i = 0; i < hex.length(); i++) {
			result = result * 16 + hexCharValue(hex.charAt(i));
		}
		return result;
	}

	private int hexCharValue(char ch) {
		if (ch >= 'A' && ch <= 'F') {
			return ch - 'A' + 10;
		}
		return ch - '0';
	}

	/**
	 * 处理设置信息
	 * 
	 * @param response
	 *            打印回传包
	 */
	private void handlePrintState(Response response) {
		// Reply layout: byte 0 selects the reply kind, byte 1 is the result code ("00" means
		// success) and the fields after it depend on the kind; dataIndex walks through them in
		// order.
		int dataIndex = 0;
		byte dataType = response.getByteAt(dataIndex);
		PrintLog.debug("handlePrintState dataType=" + dataType);
		dataIndex++;
		String result = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
		boolean resultBoolean = RESULT_SUCCESS.equals(result);
		dataIndex++;
		if (dataType == 0x01) {
			// 返回 状态
			byte[] stateValueBytes = response.getBytes(dataIndex, 1);

			PrintLog.debug("handlePrintState; type 1 isSuccess=" + resultBoolean
					+ ", stateValue: " + Arrays.toString(stateValueBytes));
			// NORMAL and PRINTING pass on the result code's verdict, while NO_PAPER and OVERHEATED
			// report failure whatever the result code says.
			if (stateValueBytes[0] == PrintConstants.PrintStatus.NORMAL) {
				// 正常空闲状态
				printService.onQposReturnPrintResult(resultBoolean, PrinterConstants.STATE_NORMAL,
						PrinterDevice.ResultType.PRINT_RESULT);

			} else if (PrintConstants.PrintStatus.PRINTING == stateValueBytes[0]) {
				// 正在打印数据包
				printService.onQposReturnPrintResult(resultBoolean, PrinterConstants.STATE_PRINTING,
						PrinterDevice.ResultType.PRINT_RESULT);
			} else if (PrintConstants.PrintStatus.NO_PAPER == stateValueBytes[0]) {
				// 打印机缺纸
				printService.onQposReturnPrintResult(false, PrinterConstants.STATE_NO_PAPER,
						PrinterDevice.ResultType.PRINT_RESULT);
			} else if (PrintConstants.PrintStatus.OVERHEATED == stateValueBytes[0]) {
				// 打印机过热报错
				printService.onQposReturnPrintResult(false, PrinterConstants.STATE_OVERHEATED,
						PrinterDevice.ResultType.PRINT_RESULT);
			} else {
				PrintLog.debug("handlePrintState; type 1 Undefined stateValue0 = " + stateValueBytes[0]);
				printService.onQposReturnPrintResult(resultBoolean, PrinterConstants.STATE_UNDEFINED,
						PrinterDevice.ResultType.PRINT_RESULT);
			}

		} else if (dataType == 0x02) {
			// 返回 停止打印结果
			if (resultBoolean) {
				PrintLog.error("handlePrintState stop print success");
				printService.onQposReturnPrintResult(true, "Print stopped",
						PrinterDevice.ResultType.PRINT_STOP);
			} else {
				PrintLog.error("handlePrintState stop print return error code="
						+ result);
				printService.onQposReturnPrintResult(false,
						"stop print error: " + result,
						PrinterDevice.ResultType.PRINT_STOP);
			}
		}
		// 返回 一组设备配置信息
		else if (dataType == 0x03) {
			// 返回设备当前的浓度
			String printDensityFlag = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
			// Kind 0x03 is a run of flag-and-value groups; when every flag is "01" the offsets are
			// density 2-3, speed 4-5, temperature 6-8, voltage 9-11 and state 12-13, and a "00"
			// flag still skips its value bytes.
			PrintLog.debug("handlePrintState; printDensityFlag="
					+ printDensityFlag);
			dataIndex++;
			if (RESULT_SUCCESS.equals(printDensityFlag)) {
				// 失败
				dataIndex++;
			} else if ("01".equals(printDensityFlag)) {
				// 返回设置的浓度(成功)
				String printDensityValue = ByteUtil.bytesToHex(response
						.getBytes(dataIndex, 1));
				PrintLog.debug("handlePrintState; get printDensityValue="
						+ printDensityValue);
				dataIndex++;
				// Density and speed values are passed on as hex strings, not converted to numbers.
				printService.onQposReturnPrintDensityResult(resultBoolean,
						printDensityValue, PrinterDevice.ResultType.GET_DENSITY);
			} else if ("02".equals(printDensityFlag)) {
				// 返回浓度设置结果(成功)
				String printDensityValue = ByteUtil.bytesToHex(response
						.getBytes(dataIndex, 1));
				PrintLog.debug("handlePrintState; set printDensityValue="
						+ printDensityValue);
				dataIndex++;
				printService.onQposReturnPrintDensityResult(resultBoolean,
						printDensityValue, PrinterDevice.ResultType.SET_DENSITY);
			}
			// 返回设备打印速度
			String printSpeedFlag = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
			PrintLog.debug("handlePrintState; printSpeedFlag=" + printSpeedFlag);
			dataIndex++;
			if (RESULT_SUCCESS.equals(printSpeedFlag)) {
				// 失败
				dataIndex++;
			} else if ("01".equals(printSpeedFlag)) {
				// 返回设置打印速度(成功)
				String printSpeedValue = ByteUtil
						.bytesToHex(response.getBytes(dataIndex, 1));
				PrintLog.debug("handlePrintState; get printSpeedValue="
						+ printSpeedValue);
				dataIndex++;
				printService.onQposReturnPrintSpeedResult(resultBoolean,
						printSpeedValue, PrinterDevice.ResultType.GET_SPEED);
			} else if ("02".equals(printSpeedFlag)) {
				// 返回速度设置结果(成功)
				String printSpeedValue = ByteUtil
						.bytesToHex(response.getBytes(dataIndex, 1));
				PrintLog.debug("handlePrintState; set printSpeedValue="
						+ printSpeedValue);
				dataIndex++;
				printService.onQposReturnPrintSpeedResult(resultBoolean,
						printSpeedValue, PrinterDevice.ResultType.SET_SPEED);
			}
			// 返回打印头的温度
			String printTempFlag = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
			PrintLog.debug("handlePrintState; printTempFlag=" + printTempFlag);
			dataIndex++;
			// Temperature takes two value bytes, a sign and a magnitude, so the "00" flag skips
			// both.
			if (RESULT_SUCCESS.equals(printTempFlag)) {
				// 失败
				dataIndex++;
				dataIndex++;
			} else if ("01".equals(printTempFlag)) {
				// 成功,返回温度数据
				String printTempSymbol = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
				dataIndex++;
				String printTempValue = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
				dataIndex++;
				PrintLog.debug("handlePrintState; printTempSymbol="
						+ printTempSymbol + ", printTempValue=" + printTempValue);

				// Sign byte "01" means negative: sign "01" with value "1E" gives "-30", and any
				// other sign gives "+30".
				String temp = "01".equals(printTempSymbol) ? "-"
						+ hexToInt(printTempValue) : "+"
						+ hexToInt(printTempValue);
				printService.onQposReturnPrintTemperatureResult(resultBoolean, temp);
			}
			// update voltage
			String printVoltageFlg = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
			PrintLog.debug("handlePrintState; printVoltageFlg=" + printVoltageFlg);
			dataIndex++;
			if (RESULT_SUCCESS.equals(printVoltageFlg)) {

			} else if ("01".equals(printVoltageFlg)) {
				String printVoltageValue = ByteUtil.bytesToHex(response
						.getBytes(dataIndex, 2));
				PrintLog.error("handlePrintState printVoltageValue="
						+ printVoltageValue);
				// Both value bytes are read as one hex number, so "0C80" gives 3200, reported as a
				// decimal string.
				int voltage = hexToInt(printVoltageValue);
				printService.onQposReturnPrintVoltageResult(resultBoolean, voltage
						+ "");
			}
			// the voltage value always occupies two bytes
			dataIndex++;
			dataIndex++;

			String printStateFlg = ByteUtil.bytesToHex(response.getBytes(dataIndex, 1));
			PrintLog.debug("handlePrintState; printStateFlg=" + printStateFlg);
			dataIndex++;
			if (RESULT_SUCCESS.equals(printStateFlg)) {

			} else if ("01".equals(printStateFlg)) {
				// Same status mapping as reply kind 0x01, but reported as a state string through
				// onQposReturnPrintStateResult.
				byte[] stateValueBytes = response.getBytes(dataIndex, 1);
				String status = "";
				if (stateValueBytes[0] == PrintConstants.PrintStatus.NORMAL) {
					// 正常空闲状态
					status = PrinterConstants.STATE_NORMAL;
				} else if (PrintConstants.PrintStatus.PRINTING == stateValueBytes[0]) {
					// 正在打印数据包
					status = PrinterConstants.STATE_PRINTING;
				} else if (PrintConstants.PrintStatus.NO_PAPER == stateValueBytes[0]) {
					// 打印机缺纸
					status = PrinterConstants.STATE_NO_PAPER;
				} else if (PrintConstants.PrintStatus.OVERHEATED == stateValueBytes[0]) {
					// 打印机过热报错
					status = PrinterConstants.STATE_OVERHEATED;
				} else {
					PrintLog.error("handlePrintState: Undefined stateValue0 = " + stateValueBytes[0]);
					status = PrinterConstants.STATE_UNDEFINED;
				}
				printService.onQposReturnPrintStateResult(resultBoolean, status);
				PrintLog.debug("handlePrintState status=" + status);
			}

		}
	}

	/**
	 * Matches the string values of TYPE_QUERY and TYPE_SETTING, so "02" maps to no paper, "03" to
	 * overheated and anything else to undefined.
	 */
	public String getPrintStateName(String value) {
		switch (value) {
		case TYPE_QUERY:
			return PrinterConstants.STATE_NO_PAPER;
		case TYPE_SETTING:
			return PrinterConstants.STATE_OVERHEATED;
		default:
			return PrinterConstants.STATE_UNDEFINED;
		}
	}

	/**
	 * 打印错误信息
	 * 
	 * @param result
	 */
	public void reportPrintError(String result) {
		// Every call reports a failed PRINT_RESULT; only the state text depends on result.
		PrintLog.debug(result);
		String sb = getPrintStateName(result);
		printService.onQposReturnPrintResult(false, sb, PrinterDevice.ResultType.PRINT_RESULT);
	}

	public void setPrintService(QPOSPrintService printService) {
		this.printService = printService;
	}

	/**
	 * 打印图片
	 * 
	 * @param timeout
	 * @param printState
	 *            打印状态(停止打印数据、查询状态、设置浓度、查询浓度、设置打印速度、查询打印速度、查询打印温度、查询打印电压、查询打印状态)
	 * @param width
	 *            图片宽(圖片寬)
	 * @param height
	 *            图片高(圖片高)
	 * @param imageData
	 *            图片ascii码(圖片ASCII字符串)
	 */
	public void print(VposPrint pos, int timeout, String printState, String width,
			String height, String imageData, String printDensity,
			String printDensityLevel, String printingSpeed,
			String printSpeedLevel, String tempMarking, String tempValue,
			String voltageMarking, String voltageValue,
			String printOperationStatus, String printOperationStatusValue) {
		Response response = null;
		String packetResult = "";
		PrintCommand cmd;
		// Image printing: the frame budget is fixed at 2048, which gives 42 rows and 4032 hex
		// characters per frame.
		if (PrinterConstants.CODE_HEX_01.equals(printState)) {
			int maxDataLength = getMaxDataLength(2048);
			PrintLog.debug("print; maxDataLength:" + maxDataLength);
			int iRowHeight = getRowHeight(2048);
			PrintLog.debug("print; rowHeight " + iRowHeight + ", height=" + height);
			// An empty height falls back to one frame's row count; the height then has 10 added
			// and is re-encoded with intToTwoBytes, so a height of 100 is sent as 110.
			String heightHex = height;
			if (TextUtils.isEmpty(heightHex)) {
				heightHex = ByteUtil.intToHexString(iRowHeight);
			}
			heightHex = ByteUtil.bytesToHex(ByteUtil.intToTwoBytes((ByteUtil.bytesToInt(ByteUtil.hexToBytes(heightHex)) + 10)));
			PrintLog.debug("print; data Height:" + heightHex + ", printState=" + printState);
			PrintLog.debug(imageData);
			int allLength = imageData.length();
			PrintLog.debug("print; allLength " + allLength);
			// Data longer than one frame is cut into chunks of maxDataLength characters, each
			// prefixed with "01", the width and its own height.
			if (allLength > maxDataLength) {
				int m = allLength / maxDataLength;
				int n = allLength % maxDataLength;
				PrintLog.debug("print; count m=" + m + "" + n);
				int startLen = 0;
				List<String> dataList = new ArrayList<String>();
				// With a remainder, m full frames carry the row height and a last frame carries
				// the rest: 10000 characters give 4032, 4032 and 1936, and a height of 110 gives a
				// last-frame height of 110 % 42 = 26.
				if (n != 0) {
					int iHeight = ByteUtil.bytesToInt(ByteUtil.hexToBytes(heightHex));
					int h = iHeight % iRowHeight;
					// A height that is an exact multiple of the row height would give 0, so the
					// full row height is used instead.
					if (h < 1) {
						h = iRowHeight;
					}
					String
							lastHeightStr = ByteUtil.bytesToHex(ByteUtil.intToTwoBytes(h));

					// Counts down so i reaches 0 on the last pass, which takes the remaining data
					// up to the end.
					for (int i = m; i >= 0; i--) {
						if (i == 0) {
							PrintLog.debug("print; m=0, width=" + width
									+ ", iHeight=" + iHeight + ", height="
									+ lastHeightStr);
							String imgData = "01" + width + lastHeightStr
									+ imageData.substring(startLen, allLength);
							dataList.add(imgData);
							startLen += maxDataLength;
						} else {
							String
									rowHeightStr = ByteUtil.bytesToHex(ByteUtil.intToTwoBytes(iRowHeight));
							PrintLog.debug("print; m=" + i + "" + rowHeightStr);
							String imgData = "01" + width + rowHeightStr
									+ imageData.substring(startLen, startLen + maxDataLength);
							dataList.add(imgData);
							startLen += maxDataLength;
						}
					}
				} else {
					// Exact multiples send m equal frames. heightHex shrinks by one row height per
					// frame but is only logged, since every frame carries the row height.
					for (int i = 0; i < m; i++) {
						String
								rowHeightStr = ByteUtil.bytesToHex(ByteUtil.intToTwoBytes(iRowHeight));
						String imgData = "01" + width + rowHeightStr
								+ imageData.substring(startLen,
										startLen + maxDataLength);
						startLen += maxDataLength;
						int iHeight = ByteUtil.bytesToInt(ByteUtil.hexToBytes(heightHex));
						iHeight = iHeight - iRowHeight;
						heightHex = ByteUtil.bytesToHex(ByteUtil.intToTwoBytes(iHeight));
						PrintLog.debug("print; height = " + heightHex);
						dataList.add(imgData);
					}
				}
				int dataSize = dataList.size();
				PrintLog.debug("print; data list size:" + dataSize);
				if (dataSize > 0) {
					for (int i = 0; i < dataSize; i++) {
						// Starting at 1 and looping while it is at least 0 allows one send plus
						// one resend per frame, each waiting 5 for a reply.
						int retryCount = 1;
						PrintCommand frameCommand = new PrintCommand(
								0x20,
								0x0d,
								timeout,
								ByteUtil.hexToBytes(dataList.get(i)
										.trim()));
						PrintLog.debug("print; isCancelPrint="
								+ pos.isCancelPrint());
						PrintLog.debug("print; frame is " + (i + 1) + "/"
								+ dataSize + ", retry=" + retryCount);
						while (!pos.isCancelPrint() && (retryCount >= 0)) {
							retryCount--;
							pos.sendCommand(frameCommand);
							if (pos.isCancelPrint()) {
								response = null;
								break;
							}
							response = pos.receiveCommandWaitResult(5);
							if (response != null) {
								break;
							}
							PrintLog.error("print; response is null, resend frame=" + i);
						}
						// A cancel drops the reply and ends all remaining frames.
						if (pos.isCancelPrint()) {
							response = null;
							break;
						}
						PrintLog.debug("print; response=" + response);
						// A reply with zero timeout, kind 0x01 and code "01" carries a printer
						// state. "00" or "01" lets the next frame go, while no paper, overheating
						// or an unknown value reports failure and returns before the final check.
						if ((response != null) && (0 == response.getTimeOut())) {
							int index = 1;
							byte dataType = response.getByteAt(0);
							PrintLog.debug("print; frame is " + (i + 1) + "/"
									+ dataSize + ", dataType=" + dataType);

							if (dataType == 0x01) {
								String returnCode = ByteUtil
										.bytesToHex(response.getBytes(index, 1));
								PrintLog.debug("print; returnCode="
										+ returnCode);
								index++;
								if ("01".equals(returnCode)) {
									String printStateValue = ByteUtil.bytesToHex(response
											.getBytes(index, 1));
									PrintLog.debug("print; fail! reason is printStateValue=" + printStateValue);
									if ("00".equals(printStateValue) || "01".equals(printStateValue)) {
									} else if ("02"
											.equals(printStateValue)) {
										printService.onQposReturnPrintResult(
												false, PrinterConstants.STATE_NO_PAPER,
												PrinterDevice.ResultType.PRINT_RESULT);
										return;
									} else if ("03".equals(printStateValue)) {
										printService
												.onQposReturnPrintResult(
														false,
														PrinterConstants.STATE_OVERHEATED,
														PrinterDevice.ResultType.PRINT_RESULT);
										return;
									} else {
										printService.onQposReturnPrintResult(
												false, PrinterConstants.STATE_UNDEFINED,
												PrinterDevice.ResultType.PRINT_RESULT);
										return;
									}
								}
							}
						} else {
							// No reply after both tries, or a reply with a nonzero timeout,
							// abandons the remaining frames; the last response still goes on to
							// the final check.
							PrintLog.error("print; send data fail, frame=" + i);
							if (response != null)
								PrintLog.error("print; send data fail, result="
										+ response.getTimeOut());
							break;
						}
					}
				}
			} else {
				PrintLog.debug("ddd paraValueStr else imageData:"
						+ imageData);
				// Fits in one frame, so it is sent with the adjusted height and a wait of 10 for
				// the reply.
				imageData = "01" + width + heightHex + imageData;
				cmd = new PrintCommand(0x20, 0x0d, timeout,
						ByteUtil
								.hexToBytes(imageData.trim()));
				pos.sendCommand(cmd);
				if (!pos.isCancelPrint()) {
					response = pos.receiveCommandWaitResult(10);
				}
			}
		} else {

			byte[] dataHead = new byte[0];

			// "02" sends just its code byte. "03" appends each field pair only when both halves
			// are non-empty, so a pair with one missing half is left out entirely.
			if (PrinterConstants.CODE_HEX_02.equals(printState)) {
				dataHead = ByteUtil.hexToBytes("02");
			} else if (PrinterConstants.CODE_HEX_03.equals(printState)) {
				String baseData = "03";
				if (!TextUtils.isEmpty(printDensity)
						&& !TextUtils.isEmpty(printDensityLevel)) {
					baseData = baseData + printDensity + printDensityLevel;
				}
				if (!TextUtils.isEmpty(printingSpeed)
						&& !TextUtils.isEmpty(printSpeedLevel)) {
					baseData = baseData + printingSpeed + printSpeedLevel;
				}
				if (!TextUtils.isEmpty(tempMarking)
						&& !TextUtils.isEmpty(tempValue)) {
					baseData = baseData + tempMarking + tempValue;
				}
				if (!TextUtils.isEmpty(voltageMarking)
						&& !TextUtils.isEmpty(voltageValue)) {
					baseData = baseData + voltageMarking + voltageValue;
				}
				if (!TextUtils.isEmpty(printOperationStatus)
						&& !TextUtils
								.isEmpty(printOperationStatusValue)) {
					baseData = baseData + printOperationStatus
							+ printOperationStatusValue;
				}

				dataHead = ByteUtil.hexToBytes(baseData.trim());
			}

			// Any other printState leaves the head empty, so nothing is sent and no callback is
			// made.
			if (dataHead.length < 1) {
				PrintLog.error("error printState=" + printState);
				return;
			}
			cmd = new PrintCommand(0x20, 0x0d, timeout, dataHead);
			pos.sendCommand(cmd);
			if (!pos.isCancelPrint())
				response = pos.receiveCommandWaitResult(10);
		}

		// Cancelling discards whatever reply was received before checkCmdId decides whether to
		// continue.
		if (pos.isCancelPrint())
			response = null;
		boolean isSuccess = printService.checkCmdId(response);
		PrintLog.debug("print check success is " + isSuccess);
		if (!isSuccess) {
			return;
		}
		packetResult = ByteUtil.bytesToHex(response.getPacketBytes());
		PrintLog.debug("print allBytes=" + packetResult + ", response.result()=" + response.getTimeOut());
		// Only a reply with zero timeout is decoded into callbacks; otherwise just an error is
		// logged.
		if (response.getTimeOut() == 0) {
			handlePrintState(response);
		} else {
			PrintLog.error("print result is fail");
		}

	}

}
