/*
 * Package-private reply-code ints, each suffix matching its decimal value (0x23 is 35). VposPrint
 * compares them with the command-id byte at index 3 of received frames.
 */
package com.garvetec.print;

/**
 * This class is intended for internal use only
 * 
 */
class ReplyCode {

	protected static final int REPLY_CODE_85 = 85;
	protected static final int REPLY_CODE_53 = 53;
	protected static final int REPLY_CODE_54 = 54;

	protected static final int REPLY_CODE_0 = 0;
	protected static final int REPLY_CODE_32 = 0x20;
	protected static final int REPLY_CODE_34 = 0x22;
	protected static final int REPLY_CODE_35 = 0x23;
	protected static final int REPLY_CODE_36 = 0x24;
	protected static final int REPLY_CODE_37 = 0x25;
	protected static final int REPLY_CODE_38 = 0x26;

}
