/*
 * Assigns integer status codes to printer conditions and renders any code as a readable label
 * followed by its number.
 */
package com.action.printerservice;

import android.annotation.SuppressLint;

public interface ErrorCode {
		//Normal operation
		static final int NORMAL = 0;
		//No paper
		static final int NO_PAPER = 1;
		//Over hot
		static final int OVERHEATING = 2;
		//printer device not found
		static final int NOT_FOUNT = 3;
		//argument error
		static final int ARGUMENT_ERROR = 4;
		//add data to buffer timeout
		static final int ADD_TO_BUFFER_TIMEOUT = 8;
		//no paper timeout
		static final int NO_PAPER_TIMEOUT = 9;
		//overheat timeout
		static final int OVERHEATING_TIMEOUT = 10;
		//printing
		static final int PRINTING = 11;
		//battery low
		static final int BATTERY_LOW = 12;
		//Unkown error
		static final int UNKOWN_ERROR = 99;
		
		/**
		 * Silences the Lint warning that String.format below runs without an explicit Locale; only
		 * %s and %d are formatted here.
		 */
		@SuppressLint("DefaultLocale")
		static String valueOfString(int errorCode){
			// Codes with no case, such as 5, 6 or 7, fall to default and keep this initial value.
			String result = "";
			switch(errorCode){
			case NORMAL:
				result = "NORMAL";
				break;
			case NO_PAPER:
				result = "NO PAPER";
				break;
			case OVERHEATING:
				result = "OVERHEATING";
				break;
			// The label differs from the constant name: code 3 reports as PRINTER_NOT_FOUND.
			case NOT_FOUNT:
				result = "PRINTER_NOT_FOUND";
				break;
			case ARGUMENT_ERROR:
				result = "ARGUMENT_ERROR";
				break;
			case ADD_TO_BUFFER_TIMEOUT:
				result = "ADD_TO_BUFFER_TIMEOUT";
				break;
			case NO_PAPER_TIMEOUT:
				result = "NO_PAPER_TIMEOUT";
				break;
			case OVERHEATING_TIMEOUT:
				result = "OVERHEATING_TIMEOUT";
				break;
			case PRINTING:
				result = "PRINTING";
				break;
			case BATTERY_LOW:
				result = "BATTERY_LOW";
				break;
			case UNKOWN_ERROR:
				result = "UNKOWN_ERROR";
				break;
            default:
                break;
			}
			// Appends the code in parentheses, so NO_PAPER yields "NO PAPER(1)" and BATTERY_LOW
			// yields "BATTERY_LOW(12)".
			return String.format("%s(%d)", result, errorCode);
		}
	}
