/*
 * Package-private table of int constants, each named CODE_ followed by the hexadecimal spelling of
 * its value, so CODE_2A is 42 (0x2A) and CODE_6B is 107 (0x6B). The values fall in runs that break
 * at hex boundaries (0x20–0x2A, 0x30–0x3A, 0x40–0x49 and so on), so a new entry must keep its name
 * and its value in step.
 */
package com.garvetec.print;

/**
 * This class is intended for internal use only
 * 
 */
class CommandCode {

	/**
	 * The fields are protected inside a package-private class, so only code in this package can
	 * read them. They are plain ints, and passing one to PrintCommand truncates it to a byte.
	 */
	protected static final int CODE_0 = 0;
	protected static final int CODE_20 = 32;
	protected static final int CODE_21 = 33;
	protected static final int CODE_22 = 34;
	protected static final int CODE_23 = 35;
	protected static final int CODE_24 = 36;
	protected static final int CODE_25 = 37;
	protected static final int CODE_26 = 38;
	protected static final int CODE_27 = 39;
	protected static final int CODE_28 = 40;
	protected static final int CODE_29 = 41;
	protected static final int CODE_2A = 42;
	protected static final int CODE_30 = 48;
	protected static final int CODE_31 = 49;
	protected static final int CODE_32 = 50;
	protected static final int CODE_33 = 51;
	protected static final int CODE_34 = 52;
	protected static final int CODE_35 = 53;
	protected static final int CODE_36 = 54;
	protected static final int CODE_37 = 55;
	protected static final int CODE_38 = 56;
	protected static final int CODE_39 = 57;
	protected static final int CODE_3A = 58;
	protected static final int CODE_40 = 64;
	protected static final int CODE_41 = 65;
	protected static final int CODE_42 = 66;
	protected static final int CODE_43 = 67;
	protected static final int CODE_44 = 68;
	protected static final int CODE_45 = 69;
	protected static final int CODE_46 = 70;
	protected static final int CODE_47 = 71;
	protected static final int CODE_48 = 72;
	protected static final int CODE_49 = 73;
	protected static final int CODE_50 = 80;
	protected static final int CODE_51 = 81;
	protected static final int CODE_52 = 82;
	protected static final int CODE_53 = 83;
	protected static final int CODE_54 = 84;
	protected static final int CODE_55 = 85;
	protected static final int CODE_56 = 86;
	protected static final int CODE_57 = 87;
	protected static final int CODE_60 = 96;
	protected static final int CODE_61 = 97;
	protected static final int CODE_62 = 98;
	protected static final int CODE_63 = 99;
	protected static final int CODE_64 = 100;
	protected static final int CODE_65 = 101;
	protected static final int CODE_66 = 102;
	protected static final int CODE_67 = 103;
	protected static final int CODE_68 = 104;
	protected static final int CODE_69 = 105;
	protected static final int CODE_6A = 106;
	protected static final int CODE_6B = 107;
	protected static final int CODE_70 = 112;
	protected static final int CODE_71 = 113;
	/**
	 * 0x88 and 0x89 are above 127, so as Java bytes they become −120 and −119. To compare one with
	 * a byte read from a packet, mask that byte with 0xFF or cast the constant to byte.
	 */
	protected static final int CODE_88 = 136;
	protected static final int CODE_89 = 137;
}
