/*
 * Converts between byte arrays, hex strings and integers in big- and little-endian layouts. It
 * also parses length-prefixed card-reader records into string maps, encodes and decodes single TLV
 * items, and computes an XOR MAC, PIN blocks and RSA ciphertext. Most paths start with hexToBytes
 * turning a hex string into bytes. The code then slices fields by a running offset and renders
 * each one back with bytesToHex, or as text with new String using the platform default charset.
 * Every method is static, and the only fields are two constants, so no call order is needed
 * between methods.
 */
package com.garvetec.print;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Byte工具类
 */
public class ByteUtil {

    /**
     * 0123456789ABCDEF
     */
    final static String HEX_CHARS = "0123456789ABCDEF";

    /**
     * Largest number of plaintext bytes passed to a single doFinal call in rsaEncryptHex. Input is
     * cut into chunks of this size, and the final chunk may be shorter.
     */
    private static final int RSA_BLOCK_SIZE = 117;

    /**
     * 字节数组转成16进制
     *
     * @param a 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] a) {
        // A null array gives null rather than an empty string. An empty array gives "".
        if (a == null)
            return null;
        // Each byte becomes exactly two uppercase characters, so the capacity is twice the byte
        // count.
        StringBuilder sb = new StringBuilder(a.length * 2);
        // The byte is masked before the shift so negative bytes do not sign-extend. For example,
        // 0xA7 (-89) gives (0xA0 >> 4) = 10 = 'A' and 0x07 = '7', which is "A7".
        for (byte b : a)
            sb.append(HEX_CHARS.charAt((b & 0xF0) >> 4)).append(
                    HEX_CHARS.charAt((b & 0x0F)));
        return sb.toString();
    }

    /**
     * Encodes only the first len bytes of a, using the same two-character form as bytesToHex. With
     * len 0 the result is "", and a len larger than a.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHexLength(byte[] a, int len) {
        if (a == null)
            return null;
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++)
            sb.append(HEX_CHARS.charAt((a[i] & 0xF0) >> 4)).append(HEX_CHARS.charAt((a[i] & 0x0F)));
        return sb.toString();
    }

    /**
     * Always returns an array of exactly length bytes. A shorter input is copied and right-filled
     * with padding, while a longer or equal input is truncated. Example: {0x01,0x02} with padding
     * 0xFF and length 4 gives {0x01,0x02,0xFF,0xFF}.
     */
    static byte[] padBytes(byte[] valueBytes, byte padding, int length) {
        byte[] tempBytes = new byte[length];
        if (valueBytes.length < length) {
            System.arraycopy(valueBytes, 0, tempBytes, 0, valueBytes.length);
            for (int i = valueBytes.length; i < length; i++) {
                tempBytes[i] = padding;
            }
        } else {
            tempBytes = copyBytes(valueBytes, 0, length);
        }

        return tempBytes;
    }

    /**
     * Returns a new array holding length bytes of src from offset. If offset + length exceeds
     * src.length, System.arraycopy throws.
     */
    public static byte[] copyBytes(byte[] src, int offset, int length) {

        byte[] copyBytes = new byte[length];

        System.arraycopy(src, offset, copyBytes, 0, length);
        return copyBytes;

    }

    /**
     * 正则验证
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // The digit group uses "*", so "", "+" and "-" all match, as do "+12" and "007". The
        // pattern is compiled on every call, and a null str throws from matcher.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 每2个字符串分割组成数组
     *
     * @param hex
     * @return
     */
    public static String[] splitHexPairs(String hex) {
        // Cuts the string into two-character pieces from the left, for example "A1B2" gives
        // {"A1","B2"}. The input must have even length: with an odd length the loop reaches the
        // lone last character and substring(i, i + 2) throws.
        String[] re = new String[hex.length() / 2];
        for (int i = 0, j = 0;
             i < hex.length() && j <= hex.length() / 2; i += 2, j++) {
            re[j] = hex.substring(i, i + 2);
        }
        return re;
    }

    /**
     * 数组反转
     *
     * @param arr 含有2个字符串的数组
     * @return 逆向数组
     */
    public static String[] reverseArray(String[] arr) {
        // Builds a new array with the elements in reverse order, and the argument itself is not
        // changed. j walks down from the last index while i walks up.
        String[] newArr = new String[arr.length];
        int j = newArr.length - 1;
        for (int i = 0; i < newArr.length; i++) {
            newArr[i] = arr[j--];
        }
        return newArr;
    }

    /**
     * byte->unsigned int
     *
     * @param value
     * @return
     */
    public static int toUnsignedInt(byte value) {
        // Masking lifts the signed byte into 0..255, for example (byte) 0xFF (-1) becomes 255.
        return value & 0xFF;
    }

    /**
     * 2字节转无符整型
     *
     * @param value
     * @return
     */
    public static int toUnsignedShort(byte[] value) {
        // Reads the first two bytes as a big-endian unsigned value, for example {0x01,0x02} gives
        // 258. The array must have at least two bytes.
        return ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
    }

    /**
     * 将十六进制的字符串转换成字节数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Null or empty input yields a zero-length array instead of throwing.
        if (null == hexString || hexString.equals("")) {
            return new byte[]{};
        }
        // An odd-length string gets a leading zero so the last digit is not lost. For example,
        // "ABC" becomes "0ABC" and decodes to {0x0A,0xBC}.
        if (hexString.length() == 1 || hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }

        // hexCharValue looks characters up in the uppercase HEX_CHARS table, so lowercase digits
        // must be converted first.
        hexString = hexString.toUpperCase(Locale.ROOT);
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble comes from the even position and the low nibble from the odd one.
            // For example, "3C" gives (3 << 4) | 12 = 0x3C.
            d[i] = (byte) (hexCharValue(hexChars[pos]) << 4 | hexCharValue(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Returns the digit's position in HEX_CHARS, so it only maps uppercase 0-9 and A-F to 0..15.
     */
    private static byte hexCharValue(char ch) {
        return (byte) HEX_CHARS.indexOf(ch);
    }

    /**
     * Every read comes from the original s, and writes go into the copy sb. Positions below
     * length-2 move two places right, and the last two characters land at index i % 2. Even
     * lengths rotate right by two, so "ABCDEF" gives "EFABCD". Odd lengths put the last character
     * first and the second-to-last character second, so "ABCDE" gives "EDABC". Strings of length 0
     * to 2 come back unchanged.
     */
    public static String shuffleChars(String s) {
        StringBuilder sb = new StringBuilder(s);
        for (int i = 0; i < s.length(); i++) {
            if (i > s.length() - 3) {
                sb.replace(i % 2, i % 2 + 1, new String(new char[]{s.charAt(i)}));
            } else {
                sb.replace(i + 2, i + 3, new String(new char[]{s.charAt(i)}));
            }
        }
        return sb.toString();
    }


    /**
     * Each hex pair becomes the char with that code, for example "4142" gives "AB". Because the
     * loop stops at length - 1, a trailing unpaired character is ignored. A non-hex pair throws
     * NumberFormatException.
     */
    public static String hexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }
        return sb.toString();
    }

    /**
     * Appends Integer.toHexString of each char with no padding, in lowercase. "A" gives "41", but
     * a char below 0x10 gives one digit and a char above 0xFF gives three or four. The output
     * therefore does not always split back into pairs for hexToString.
     */
    public static String stringToHexCodes(String sourceStr) {
        char[] ch = sourceStr.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < ch.length; i++)
            hex.append(Integer.toHexString(ch[i]));
        return hex.toString();
    }

    /**
     * Returns the GBK-encoded bytes. If the runtime does not support GBK, the exception is caught
     * and null is returned.
     */
    public static byte[] toGbkBytes(String source) {
        byte[] out = null;
        try {
            out = source.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
        }
        return out;
    }

    /**
     * 将字节数组转为16进制数组文本样式
     *
     * @param arr
     * @return
     */
    public static String toHexLiteralList(byte[] arr) {
        // Each byte is rendered as two lowercase digits by adding 0x100 and dropping the leading
        // '1'. For example, 0x0F gives 0x10F, then "10f", then "0f". The items are joined as
        // "0x0f,0x41".
        StringBuffer sb = new StringBuffer("");
        String temp = "";
        for (int i = 0; i < arr.length; i++) {
            temp = Integer.toString((arr[i] & 0xff) + 0x100, 16).substring(1);
            sb.append("0x" + temp + ",");
        }

        // Removes the trailing comma. An empty array leaves the buffer empty, so substring(0, -1)
        // throws.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Int转16进制字节
     *
     * @param i
     * @return
     */
    public static byte[] intToHexBytes(int i) {
        // Values 0-9 get a leading "0" so they form one byte. Other values use
        // Integer.toHexString, and hexToBytes then left-pads any odd-length result. For example,
        // 300 gives "12c", then "012C", then {0x01,0x2C}. A negative int gives eight hex digits,
        // which is four bytes.
        String hex = "";
        if (i >= 0 && i < 10) {
            hex = "0" + i;
        } else {
            hex = Integer.toHexString(i);
        }
        return hexToBytes(hex);
    }

    /**
     * Returns a hex string rather than bytes, and only 0-9 are padded to two digits. Values from
     * 10 up are lowercase and may have odd length: 10 gives "a" and 256 gives "100".
     */
    public static String intToHexString(int i) {
        String hex = "";
        if (i >= 0 && i < 10) {
            hex = "0" + i;
        } else {
            hex = Integer.toHexString(i);
        }
        return hex;
    }


    /**
     * Pads one- and two-digit hex forms to four digits, and hexToBytes pads three-digit forms. As
     * a result, 0..0xFFFF always yields two big-endian bytes: 5 gives "0005", which is
     * {0x00,0x05}. Larger values give three or more bytes.
     */
    public static byte[] intToHexBytes4(int i) {
        String hex = "";
        if (i >= 0 && i < 10) {
            hex = "0" + i;
        } else {
            hex = Integer.toHexString(i);
        }
        if (hex.length() == 2) {
            hex = "00" + hex;
        } else if (hex.length() == 1) {
            hex = "000" + hex;
        }
        return hexToBytes(hex);
    }

    /**
     * Left-pads the hex form to eight digits, so every int gives four big-endian bytes. For
     * example, 300 gives "0000012c", which is {0x00,0x00,0x01,0x2C}. Negative values already have
     * eight digits and fall through the switch unchanged.
     */
    public static byte[] intToHexBytes8(int i) {
        String hex = "";
        hex = Integer.toHexString(i);
        switch (hex.length()) {
            case 1:
                hex = "0000000" + hex;
                break;
            case 2:
                hex = "000000" + hex;
                break;
            case 3:
                hex = "00000" + hex;
                break;
            case 4:
                hex = "0000" + hex;
                break;
            case 5:
                hex = "000" + hex;
                break;
            case 6:
                hex = "00" + hex;
                break;
            case 7:
                hex = "0" + hex;
                break;
        }
        return hexToBytes(hex);
    }

    /**
     * Writes each byte as two uppercase hex digits to standard output, with no separator and no
     * trailing newline.
     */
    public static void printHex(byte b[]) {
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            System.out.print(hex.toUpperCase(Locale.ROOT));
        }
    }

    /**
     * 将十六进制byte[]转int
     *
     * @param b
     * @return
     */
    public static int bytesToInt(byte[] b) {
        // Folds the bytes big-endian into an int: {0x01,0x2C} gives 300 and an empty array gives
        // 0. With more than four bytes the earliest ones are shifted out. Four bytes whose first
        // byte is 0x80 or higher produce a negative result.
        int mask = 0xff;
        int temp = 0;
        int res = 0;
        for (int i = 0; i < b.length; i++) {
            res <<= 8;
            temp = b[i] & mask;
            res |= temp;
        }
        return res;
    }

    /**
     * 异或校验方法
     */
    public static byte xorChecksum(byte[] data, int start, int size) {
        // XORs size bytes starting at data[start]. A size of 0 returns 0, and {0x01,0x03} gives
        // 0x02. start + size must stay within the array.
        byte chk = 0;
        for (int i = 0; i < size; i++) {
            chk ^= data[start + i];
        }
        return chk;
    }


    /**
     * 从byte[]数组指定的位置开始，复制到数组末尾
     *
     * @param data
     * @param from
     * @return byte[]
     */
    public static byte[] copyFromOffset(byte[] data, int from) {

        // Copies from index from to the end. When from equals data.length the result is an empty
        // array.
        return copyRangeBytes(data, from, data.length - from);
    }

    /**
     * 从byte[]数组指定的位置开始，复制length长度数组
     *
     * @param src
     * @param pos
     * @param length
     * @return byte[]
     */
    public static byte[] copyRangeBytes(byte[] src, int pos, int length) {

        // Same behaviour as copyBytes: a new array of length bytes from pos, and it throws if the
        // range passes the end of src.
        byte[] copyOfRange = new byte[length];

        System.arraycopy(src, pos, copyOfRange, 0, length);
        return copyOfRange;
    }

    /**
     * 调整音量
     *
     * @param context
     * @param rate    音量的倍率,10并将Context.AUDIO_SERVICE分为11个等级(0-10),
     */
    public static void adjustVolume(Context context, int rate) {
        // Works only on the music stream, and the stream's own maximum sets the scale.
        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Multiplying before dividing keeps integer precision. For example, a maximum of 15 with
        // rate 7 gives 105 / 10 = 10, and rate 10 gives the full maximum. FLAG_PLAY_SOUND asks the
        // system to play a feedback tone on the change.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                max * rate / 10, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 解析IC卡数据
     *
     * @param value 十六进制数据
     * @return 解析后的字段
     */
    protected static Hashtable<String, String> parseIccData(String value) {
        // Expected layout: a two-byte big-endian length L, then L ICC bytes, then two skipped
        // bytes. Next comes a one-byte track length n and n track bytes, then fixed blocks of 12,
        // 8, 10 and 8 bytes. After those come five length-prefixed text fields: format ID, masked
        // PAN, expiry date, service code and cardholder name. The card sequence number is read
        // from the last two bytes of the record.
        Hashtable<String, String> result = null;

        byte[] iccData = hexToBytes(value);

        int uclength = iccData.length;

        PrintLog.debug("uclength===" + uclength);

        byte[] data;

        int iccdatalen;

        byte[] len = new byte[2];
        // The first two bytes give the ICC data length big-endian, for example 0x00 0x1A gives 26.
        System.arraycopy(iccData, 0, len, 0, len.length);
        iccdatalen = ByteUtil.bytesToInt(len);

        PrintLog.info("iccdatalen==" + iccdatalen);

        data = new byte[iccdatalen];

        System.arraycopy(iccData, 2, data, 0, iccdatalen);

        String iccdatamsg = bytesToHex(data);

        // Skips the two-byte length, the ICC data and two further bytes. With L = 26, the track
        // length byte is read at offset 30.
        int offset = 2 + iccdatalen + 2;

        byte[] tracklen = new byte[1];

        System.arraycopy(iccData, offset, tracklen, 0, tracklen.length);
        offset = offset + tracklen.length;
        int n = ByteUtil.bytesToInt(tracklen);
        byte[] tracktmp = new byte[n + 1];
        // Starts one byte back so the stored track block includes its own length byte, which is
        // why the array holds n + 1 bytes.
        System.arraycopy(iccData, offset - 1, tracktmp, 0, tracktmp.length);

        String tracktmpmsg = bytesToHex(tracktmp);
        offset = offset + n;
        byte[] psambyte = new byte[12];
        System.arraycopy(iccData, offset, psambyte, 0, psambyte.length);

        String psambytemsg = bytesToHex(psambyte);
        offset = offset + psambyte.length;

        byte[] pinacbyte = new byte[8];
        System.arraycopy(iccData, offset, pinacbyte, 0, pinacbyte.length);

        String pinacbytemsg = bytesToHex(pinacbyte);
        offset = offset + pinacbyte.length;

        byte[] posbyte = new byte[10];
        System.arraycopy(iccData, offset, posbyte, 0, posbyte.length);

        String posbytemsg = bytesToHex(posbyte);
        offset = offset + posbyte.length;

        byte[] macbyte = new byte[8];
        System.arraycopy(iccData, offset, macbyte, 0, macbyte.length);

        String macbytemsg = bytesToHex(macbyte);
        offset = offset + macbyte.length;

        byte[] formatidlen = new byte[1];
        System.arraycopy(iccData, offset, formatidlen, 0, formatidlen.length);
        offset = offset + formatidlen.length;
        n = ByteUtil.bytesToInt(formatidlen);
        byte[] formatid = new byte[n];
        System.arraycopy(iccData, offset, formatid, 0, n);
        offset = offset + n;

        // Text fields are decoded with the platform default charset, not GBK.
        String formatidmsg = new String(formatid);

        byte[] maskedpanlen = new byte[1];
        System.arraycopy(iccData, offset, maskedpanlen, 0, maskedpanlen.length);
        offset = offset + maskedpanlen.length;
        n = ByteUtil.bytesToInt(maskedpanlen);

        byte[] maskedpan = new byte[n];
        System.arraycopy(iccData, offset, maskedpan, 0, n);
        offset = offset + n;

        String maskedpanmsg = new String(maskedpan);

        byte[] expdatelen = new byte[1];
        System.arraycopy(iccData, offset, expdatelen, 0, expdatelen.length);
        offset = offset + expdatelen.length;
        n = ByteUtil.bytesToInt(expdatelen);

        byte[] expdate = new byte[n];
        System.arraycopy(iccData, offset, expdate, 0, n);
        offset = offset + n;

        String expdatemsg = new String(expdate);

        byte[] servicecodelen = new byte[1];
        System.arraycopy(iccData, offset, servicecodelen, 0, servicecodelen.length);
        offset = offset + servicecodelen.length;
        n = ByteUtil.bytesToInt(servicecodelen);
        byte[] servicecode = new byte[n];
        System.arraycopy(iccData, offset, servicecode, 0, n);
        offset = offset + n;

        String servicecodemsg = new String(servicecode);

        byte[] cardnamlen = new byte[1];
        System.arraycopy(iccData, offset, cardnamlen, 0, cardnamlen.length);

        offset = offset + cardnamlen.length;
        n = ByteUtil.bytesToInt(cardnamlen);
        byte[] cardnamecode = new byte[n];
        System.arraycopy(iccData, offset, cardnamecode, 0, n);

        String cardnamemsg = new String(cardnamecode);


        // The next-to-last byte is a signed length, and the value is copied from the last byte
        // onward. Only 0 or 1 fits, because a larger size would run past the end of the array.
        int size = iccData[uclength - 2];
        byte[] capdusqno = new byte[size];
        System.arraycopy(iccData, uclength - 1, capdusqno, 0, capdusqno.length);

        String capdusqnomsg = bytesToHex(capdusqno);

        // The map keys follow the read order as written. psamId gets the 8-byte block read after
        // the 12-byte block, and pinblock gets the 12-byte block.
        result = new Hashtable<String, String>();
        result.put("formatID", formatidmsg);
        result.put("maskedPAN", maskedpanmsg);
        result.put("expiryDate", expdatemsg);
        result.put("cardholderName", cardnamemsg);
        result.put("serviceCode", servicecodemsg);
        result.put("trackblock", tracktmpmsg);
        result.put("psamId", pinacbytemsg);
        result.put("posId", posbytemsg);
        result.put("pinblock", psambytemsg);
        result.put("macblock", macbytemsg);
        result.put("iccdata", iccdatamsg);
        result.put("cardSquNo", capdusqnomsg);
        return result;
    }

    /**
     * Returns a new array with bytes1 followed by bytes2. Both must be non-null, but either may be
     * empty.
     */
    public static byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
        byte[] byteBuf = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, byteBuf, 0, bytes1.length);
        System.arraycopy(bytes2, 0, byteBuf, bytes1.length, bytes2.length);
        return byteBuf;
    }

    /**
     * Returns a new array one byte longer, with b at index 0 and buf shifted right by one.
     */
    public static byte[] prependByte(byte[] buf, byte b) {
        byte[] temp = new byte[buf.length + 1];
        temp[0] = b;
        System.arraycopy(buf, 0, temp, 1, buf.length);
        return temp;
    }

    /**
     * int类型转4字节byte数组,顺序为左低右高，与低字节序一致，例如Windows
     *
     * @param intValue int类型的整数
     * @return byte[]
     */
    public static byte[] intToBytes4(int intValue) {

        // First builds the big-endian form and then reverses it, so the result matches
        // intToLittleEndianBytes. For example, 300 gives {0x2C,0x01,0x00,0x00}.
        byte[] bytes = new byte[4];
        byte[] returnBytes = new byte[4];

        // byte[]索引从小到大，int的移位从高往低
        for (int i = 0; i < bytes.length; i++) {
            // 右移24,16,8,0
            int highest = intValue >> ((bytes.length - 1 - i) * 8);
            // The arithmetic shift copies sign bits into the high positions, but the 0xff mask
            // keeps only the byte being extracted.
            bytes[i] = (byte) (highest & 0xff);
        }

        returnBytes[3] = bytes[0];
        returnBytes[2] = bytes[1];
        returnBytes[1] = bytes[2];
        returnBytes[0] = bytes[3];

        return returnBytes;
    }


    /**
     * Stores the low 16 bits of the int little-endian, for example 789 (0x0315) gives {0x15,0x03}.
     * Higher bits are discarded.
     */
    public static byte[] shortToBytes(int tempShort) {

        byte[] bytes = new byte[2];

        bytes[1] = (byte) ((tempShort >> 8) & 0xff);
        bytes[0] = (byte) (tempShort & 0xff);

        return bytes;
    }

    /**
     * 低字节序的int
     *
     * @param src    源
     * @param offset 偏移
     * @return
     */
    public static int readUnsignedShort(byte[] src, int offset) {

        // Inverse of shortToBytes: the byte at offset is the low byte, so {0x15,0x03} gives 789.
        // Two bytes must be available from offset.
        return (src[offset] & 0xff) | ((src[offset + 1] & 0xff) << 8);

    }

    /**
     * 解析磁道数据
     *
     * @param value 十六进制数据
     * @return 解析后的字段
     */
    protected static Hashtable<String, String> parseTrackData(String value) {
        // Shares the header of parseIccData. After it comes an n-byte track block whose last four
        // bytes are split off, then blocks of 10, 8 and 8 bytes and a length-prefixed PIN block.
        // Then follow the five text fields, three single track-length bytes, and a length-prefixed
        // card sequence number. If bytes remain after that, one more length-prefixed value is
        // read.
        Hashtable<String, String> result = null;

        byte[] iccData = hexToBytes(value);

        byte[] data;

        int uclength = iccData.length;
        int iccdatalen;
        byte[] len = new byte[2];
        System.arraycopy(iccData, 0, len, 0, len.length);
        iccdatalen = ByteUtil.bytesToInt(len);
        data = new byte[iccdatalen];
        System.arraycopy(iccData, 2, data, 0, iccdatalen);
        String iccdatamsg = bytesToHex(data);
        int offset = 2 + iccdatalen + 2;
        byte[] tracklen = new byte[1];
        System.arraycopy(iccData, offset, tracklen, 0, tracklen.length);
        offset = offset + tracklen.length;
        int n = ByteUtil.bytesToInt(tracklen);
        byte[] tracktmp = new byte[n];
        // Unlike parseIccData, the block here starts after the length byte, so the length itself
        // is not included.
        System.arraycopy(iccData, offset, tracktmp, 0, tracktmp.length);
        String tracktmpmsg = bytesToHex(tracktmp);
        byte[] trackRandom = tracktmp;
        // 取最后8个
        String trackRandomNumber = tracktmpmsg.substring(tracktmpmsg.length() - 8, tracktmpmsg.length());
        String trackRandomNumberString = tracktmpmsg.substring(0, tracktmpmsg.length() - 8);

        // trackRandom refers to the same array as tracktmp, so the offset advances past the whole
        // track block, random part included.
        offset = offset + trackRandom.length;


        byte[] posnumber = new byte[10];
        System.arraycopy(iccData, offset, posnumber, 0, posnumber.length);
        String posnumbermsg = bytesToHex(posnumber);
        offset = offset + posnumber.length;


        byte[] psambyte = new byte[8];
        System.arraycopy(iccData, offset, psambyte, 0, psambyte.length);
        String psambytemsg = bytesToHex(psambyte);
        offset = offset + psambyte.length;

        byte[] macbyte = new byte[8];
        System.arraycopy(iccData, offset, macbyte, 0, macbyte.length);
        String macbytemsg = bytesToHex(macbyte);
        offset = offset + macbyte.length;

        byte[] pinbyteLength = new byte[1];
        System.arraycopy(iccData, offset, pinbyteLength, 0, pinbyteLength.length);
        offset = offset + pinbyteLength.length;
        int pinblen = ByteUtil.bytesToInt(pinbyteLength);
        byte[] pinbyte = new byte[pinblen];
        System.arraycopy(iccData, offset, pinbyte, 0, pinblen);
        offset = offset + pinblen;
        String pinbytemsg = bytesToHex(pinbyte);


        byte[] formatidlen = new byte[1];
        System.arraycopy(iccData, offset, formatidlen, 0, formatidlen.length);
        offset = offset + formatidlen.length;
        n = ByteUtil.bytesToInt(formatidlen);
        byte[] formatid = new byte[n];
        System.arraycopy(iccData, offset, formatid, 0, n);
        offset = offset + n;
        String formatidmsg = new String(formatid);
        byte[] maskedpanlen = new byte[1];
        System.arraycopy(iccData, offset, maskedpanlen, 0, maskedpanlen.length);
        offset = offset + maskedpanlen.length;
        n = ByteUtil.bytesToInt(maskedpanlen);
        byte[] maskedpan = new byte[n];
        System.arraycopy(iccData, offset, maskedpan, 0, n);
        offset = offset + n;
        String maskedpanmsg = new String(maskedpan);
        byte[] expdatelen = new byte[1];
        System.arraycopy(iccData, offset, expdatelen, 0, expdatelen.length);
        offset = offset + expdatelen.length;
        n = ByteUtil.bytesToInt(expdatelen);
        byte[] expdate = new byte[n];
        System.arraycopy(iccData, offset, expdate, 0, n);
        offset = offset + n;
        String expdatemsg = new String(expdate);
        byte[] servicecodelen = new byte[1];
        System.arraycopy(iccData, offset, servicecodelen, 0, servicecodelen.length);
        offset = offset + servicecodelen.length;
        n = ByteUtil.bytesToInt(servicecodelen);
        byte[] servicecode = new byte[n];
        System.arraycopy(iccData, offset, servicecode, 0, n);
        offset = offset + n;
        String servicecodemsg = new String(servicecode);
        byte[] cardnamlen = new byte[1];
        System.arraycopy(iccData, offset, cardnamlen, 0, cardnamlen.length);
        offset = offset + cardnamlen.length;
        n = ByteUtil.bytesToInt(cardnamlen);
        byte[] cardnamecode = new byte[n];
        System.arraycopy(iccData, offset, cardnamecode, 0, n);
        offset = offset + n;
        String cardnamemsg = new String(cardnamecode);

        // Concatenating a byte gives its signed decimal value, so 0x90 is stored as "-112".
        String track1Length = iccData[offset++] + "";
        String track2Length = iccData[offset++] + "";
        String track3Length = iccData[offset++] + "";

        byte[] capdusqlen = new byte[1];
        System.arraycopy(iccData, offset, capdusqlen, 0, capdusqlen.length);
        offset = offset + capdusqlen.length;
        // The sequence-number length is taken as a signed byte. A length byte of 0x80 or higher
        // gives a negative array size and throws.
        n = capdusqlen[0];
        byte capdusqno[] = new byte[n];
        System.arraycopy(iccData, offset, capdusqno, 0, n);
        offset = offset + n;

        String capdusqnomsg = bytesToHex(capdusqno);

        // Trailing bytes, when present, are read as one more length-prefixed field. Its hex form
        // replaces the expiry date text already parsed.
        if (offset < uclength) {

            capdusqlen = new byte[1];

            System.arraycopy(iccData, offset, capdusqlen, 0, capdusqlen.length);

            offset = offset + capdusqlen.length;

            n = capdusqlen[0];

            capdusqno = new byte[n];

            System.arraycopy(iccData, offset, capdusqno, 0, n);

            offset = offset + n;

            expdatemsg = bytesToHex(capdusqno);
        }

        result = new Hashtable<String, String>();

        result.put("formatID", formatidmsg);

        result.put("maskedPAN", maskedpanmsg);

        result.put("expiryDate", expdatemsg);

        result.put("cardholderName", cardnamemsg);

        result.put("serviceCode", servicecodemsg);

        result.put("trackblock", trackRandomNumberString);

        result.put("psamId", psambytemsg);

        result.put("posId", posnumbermsg);

        result.put("pinblock", pinbytemsg);

        result.put("macblock", macbytemsg);

        result.put("iccdata", iccdatamsg);

        result.put("cardSquNo", capdusqnomsg);

        result.put("track1Length", track1Length);

        result.put("track2Length", track2Length);

        result.put("track3Length", track3Length);

        result.put("trackRandomNumber", trackRandomNumber);

        return result;
    }

    /**
     * 解析加密磁道数据
     *
     * @param value 十六进制数据
     * @return 解析后的字段
     */
    protected static Hashtable<String, String> parseEncryptedTracks(String value) {
        // Shares the two-byte length header and two-byte gap of the other parsers. After that, 14
        // fields each consist of a one-byte length and its data, followed by three single
        // track-length bytes. Here, unlike parseTrackData, lengths are read unsigned, so 0xC8
        // means 200 bytes.
        Hashtable<String, String> result = null;

        byte[] iccData = hexToBytes(value);


        byte[] data;

        int iccdatalen;

        byte[] len = new byte[2];
        System.arraycopy(iccData, 0, len, 0, len.length);
        iccdatalen = ByteUtil.bytesToInt(len);
        data = new byte[iccdatalen];
        System.arraycopy(iccData, 2, data, 0, iccdatalen);
        String iccdatamsg = bytesToHex(data);

        byte[] tracklen = new byte[1];
        int offset = 2 + iccdatalen + 2;
        // tracklen is only a one-byte holder for the current length. Each step copies the data
        // after that byte and then advances the offset by the data length plus one.
        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String p1msg = bytesToHex(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String p2msg = bytesToHex(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String p3msg = bytesToHex(data);
        offset = offset + data.length + 1;

        tracklen = new byte[1];
        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String formatidmsg = new String(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String maskedpanmsg = new String(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String expiryDate = new String(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String servicecodemsg = new String(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String cardholderName = new String(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String pinBlock = bytesToHex(data);
        offset = offset + data.length + 1;


        // These two length-prefixed fields are read only to advance the offset, and none of their
        // content reaches the result.
        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String trackRandomNumber = bytesToHex(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String pinRandomNumber = bytesToHex(data);
        offset = offset + data.length + 1;

        tracklen[0] = iccData[offset];
        data = new byte[tracklen[0] & 0xFF];
        System.arraycopy(iccData, offset + 1, data, 0, data.length);
        String psamNo = new String(data);
        offset = offset + data.length + 1;

        String track1Length = iccData[offset++] + "";
        String track2Length = iccData[offset++] + "";
        String track3Length = iccData[offset++] + "";

        result = new Hashtable<String, String>();
        result.put("formatID", formatidmsg);
        result.put("maskedPAN", maskedpanmsg);
        result.put("expiryDate", expiryDate);
        result.put("cardholderName", cardholderName);
        result.put("serviceCode", servicecodemsg);
        result.put("track1Length", track1Length);
        result.put("track2Length", track2Length);
        result.put("track3Length", track3Length);

        // The combined value joins track 2 and track 3 in that order; track 1 is left out.
        result.put("encTracks", (p2msg + p3msg).trim());
        result.put("encTrack1", p1msg + "");
        result.put("encTrack2", p2msg);
        result.put("encTrack3", p3msg);
        result.put("pinBlock", pinBlock);
        result.put("trackRandomNumber", trackRandomNumber);
        result.put("pinRandomNumber", pinRandomNumber);
        result.put("psamNo", psamNo);
        result.put("iccdata", iccdatamsg);
        PrintLog.info("--: " + result.toString());
        return result;
    }

    /**
     * Reads the same layout as parseIccData up to the cardholder name, including the track block
     * with its own length byte. It then skips eight bytes and reads a length-prefixed card
     * sequence number. Any bytes left after that are read as one more field, whose hex replaces
     * the expiry date.
     */
    protected static Hashtable<String, String> parseCardFieldsB(String value) {
        Hashtable<String, String> result = null;

        byte[] iccData = hexToBytes(value);

        byte[] data;

        int uclength = iccData.length;

        int iccdatalen;

        byte[] len = new byte[2];
        System.arraycopy(iccData, 0, len, 0, len.length);
        iccdatalen = ByteUtil.bytesToInt(len);

        data = new byte[iccdatalen];

        System.arraycopy(iccData, 2, data, 0, iccdatalen);

        String iccdatamsg = bytesToHex(data);

        int offset = 2 + iccdatalen + 2;

        byte[] tracklen = new byte[1];

        System.arraycopy(iccData, offset, tracklen, 0, tracklen.length);

        offset = offset + tracklen.length;

        int n = ByteUtil.bytesToInt(tracklen);

        byte[] tracktmp = new byte[n + 1];

        System.arraycopy(iccData, offset - 1, tracktmp, 0, tracktmp.length);

        offset = offset + n;

        byte[] psambyte = new byte[12];
        System.arraycopy(iccData, offset, psambyte, 0, psambyte.length);

        String psambytemsg = bytesToHex(psambyte);

        offset = offset + psambyte.length;

        byte[] pinacbyte = new byte[8];
        System.arraycopy(iccData, offset, pinacbyte, 0, pinacbyte.length);
        String pinacbytemsg = bytesToHex(pinacbyte);

        offset = offset + pinacbyte.length;

        byte[] posbyte = new byte[10];
        System.arraycopy(iccData, offset, posbyte, 0, posbyte.length);
        String posbytemsg = bytesToHex(posbyte);

        offset = offset + posbyte.length;

        byte[] macbyte = new byte[8];
        System.arraycopy(iccData, offset, macbyte, 0, macbyte.length);
        String macbytemsg = bytesToHex(macbyte);

        offset = offset + macbyte.length;

        byte[] formatidlen = new byte[1];
        System.arraycopy(iccData, offset, formatidlen, 0, formatidlen.length);
        offset = offset + formatidlen.length;
        n = ByteUtil.bytesToInt(formatidlen);

        byte[] formatid = new byte[n];

        System.arraycopy(iccData, offset, formatid, 0, n);

        offset = offset + n;

        String formatidmsg = new String(formatid);

        byte[] maskedpanlen = new byte[1];
        System.arraycopy(iccData, offset, maskedpanlen, 0, maskedpanlen.length);
        offset = offset + maskedpanlen.length;
        n = ByteUtil.bytesToInt(maskedpanlen);

        byte[] maskedpan = new byte[n];

        System.arraycopy(iccData, offset, maskedpan, 0, n);

        offset = offset + n;

        String maskedpanmsg = new String(maskedpan);

        byte[] expdatelen = new byte[1];

        System.arraycopy(iccData, offset, expdatelen, 0, expdatelen.length);

        offset = offset + expdatelen.length;
        n = ByteUtil.bytesToInt(expdatelen);

        byte[] expdate = new byte[n];

        System.arraycopy(iccData, offset, expdate, 0, n);

        offset = offset + n;

        String expdatemsg = new String(expdate);

        byte[] servicecodelen = new byte[1];

        System.arraycopy(iccData, offset, servicecodelen, 0, servicecodelen.length);

        offset = offset + servicecodelen.length;

        n = ByteUtil.bytesToInt(servicecodelen);

        byte[] servicecode = new byte[n];

        System.arraycopy(iccData, offset, servicecode, 0, n);

        offset = offset + n;

        String servicecodemsg = new String(servicecode);

        byte[] cardnamlen = new byte[1];
        System.arraycopy(iccData, offset, cardnamlen, 0, cardnamlen.length);

        offset = offset + cardnamlen.length;

        n = ByteUtil.bytesToInt(cardnamlen);

        byte[] cardnamecode = new byte[n];

        System.arraycopy(iccData, offset, cardnamecode, 0, n);

        offset = offset + n;

        String cardnamemsg = new String(cardnamecode);

        // The eight bytes after the cardholder name are passed over without being read.
        offset += 8;

        byte[] capdusqlen = new byte[1];

        System.arraycopy(iccData, offset, capdusqlen, 0, capdusqlen.length);

        offset = offset + capdusqlen.length;

        // A signed byte again, so a length byte of 0x80 or more gives a negative array size.
        n = capdusqlen[0];

        byte capdusqno[] = new byte[n];

        System.arraycopy(iccData, offset, capdusqno, 0, n);

        offset = offset + n;

        String capdusqnomsg = bytesToHex(capdusqno);

        if (offset < uclength) {

            capdusqlen = new byte[1];

            System.arraycopy(iccData, offset, capdusqlen, 0, capdusqlen.length);

            offset = offset + capdusqlen.length;

            n = capdusqlen[0];

            capdusqno = new byte[n];

            System.arraycopy(iccData, offset, capdusqno, 0, n);

            offset = offset + n;

            expdatemsg = bytesToHex(capdusqno);
        }

        result = new Hashtable<String, String>();

        result.put("formatID", formatidmsg);

        result.put("maskedPAN", maskedpanmsg);

        result.put("expiryDate", expdatemsg);

        result.put("cardholderName", cardnamemsg);

        result.put("serviceCode", servicecodemsg);

        result.put("trackblock", bytesToHex(tracktmp));

        result.put("psamId", pinacbytemsg);

        result.put("posId", posbytemsg);

        result.put("pinblock", psambytemsg);

        result.put("macblock", macbytemsg);

        result.put("iccdata", iccdatamsg);

        result.put("cardSquNo", capdusqnomsg);

        return result;
    }

    /**
     * 拼接TLV字符串
     *
     * @param type  标签
     * @param value 十六进制值
     */
    private static String encodeTlv(String type, String value) {
        // The value is a hex string, so its byte length is half its character count.
        int valueLen = value.length() / 2;
        String newValue;
        String valueLenHex = "";
        // Lengths up to 127 use a single byte, 128-255 use "81" plus one byte, and 256-65535 use
        // "82" plus two bytes. For example, a 200-byte value gets "81C8" and a 300-byte value gets
        // "82012C". Beyond 65535 the length field is left empty.
        if (valueLen <= 127) {
            valueLenHex = bytesToHex(intToHexBytes(valueLen));
        } else {
            if (127 < valueLen && valueLen <= 255) {
                valueLenHex = "81" + bytesToHex(intToHexBytes(valueLen));
            } else {
                if (255 < valueLen && valueLen <= 65535) {
                    valueLenHex = "82" + bytesToHex(intToHexBytes4(valueLen));
                }
            }
        }

        newValue = type + valueLenHex + value;

        return newValue;
    }

    /**
     * 用于解析HEX 得T ,V 值
     *
     * @param result
     * @return
     */
    private static Hashtable<String, String> parseTlv(String result) {
        // Decodes only the first TLV item, and only a one-byte tag. For example, "5A0412345678"
        // gives T "90" (tag 0x5A in decimal), L "4" and V "12345678". Any bytes after the value
        // are ignored.
        Hashtable<String, String> tlvSet = new Hashtable<String, String>();
        byte[] valueBytes = hexToBytes(result);
        int type = ByteUtil.bytesToInt(new byte[]{valueBytes[0]});
        byte[] value;
        int valueLen = 0;
        int offset = 0;
        // 0x81 means the next byte is the length, 0x82 means the next two bytes are a big-endian
        // length, and any other byte is the length itself. offset is where the value begins in
        // each case.
        if (valueBytes[1] == (byte) 0x81) {
            offset = 3;
            valueLen = ByteUtil.bytesToInt(new byte[]{valueBytes[2]});
        } else if (valueBytes[1] == (byte) 0x82) {
            offset = 4;
            valueLen = ByteUtil.bytesToInt(new byte[]{valueBytes[2]}) * 256
                    + ByteUtil.bytesToInt(new byte[]{valueBytes[3]});

        } else {
            offset = 2;
            valueLen = ByteUtil.bytesToInt(new byte[]{valueBytes[1]});
        }

        value = new byte[valueLen];
        System.arraycopy(valueBytes, offset, value, 0, value.length);

        PrintLog.warn(
                "T: " + type + " ,L: " + valueLen + " ,V: " + bytesToHex(value));

        tlvSet.put("T", String.valueOf(type));
        tlvSet.put("L", String.valueOf(valueLen));
        tlvSet.put("V", bytesToHex(value));
        return tlvSet;
    }

    /**
     * 格式化时间串
     *
     * @param ms 单位是毫秒
     * @return 按照需要返回相应的秒，分，时格式串
     */
    public static String formatDuration(Long ms) {
        String tt = null;
        // Seconds are held as a float, so every output shows a fractional part such as "5.0".
        float s = ms / 1000f;
        // The comparisons are strict. Exactly 60 seconds stays in the seconds-only form, and
        // exactly 60 whole minutes is shown as minutes. For example, 3,725,000 ms gives 3725.0 s,
        // then 62 min and 5.0 s, and finally "1小时2分5.0秒". A null argument throws when it is
        // unboxed.
        if (s > 60) {
            float remainS = s % 60;
            long m = (long) (s / 60);
            if (m > 60) {
                long h = m / 60;
                long remainM = m % 60;

                tt = h + "小时" + remainM + "分" + remainS + "秒";
            } else {
                tt = m + "分" + remainS + "秒";
            }
        } else {
            tt = s + "秒";
        }

        return tt;
    }

    /**
     * MAC运算中，将16进制转换为等长度的Ascii字符
     *
     * @param bin 字节数据
     * @return
     */
    public static byte[] toAsciiHex(byte[] bin) {
        // The output is always twice the input length. A nibble 0-9 adds 0x30 to give '0'-'9', and
        // 10-15 adds 0x37 to give 'A'-'F'. For example, 0x3C gives the bytes '3','C'.
        int i;
        byte[] ascii = new byte[bin.length * 2];
        for (i = 0; i < bin.length; i++) {
            if (((bin[i] & 0xf0) >> 4) <= 9) {
                ascii[i * 2] = (byte) (((bin[i] & 0xf0) >> 4) + 0x30);
            } else {
                ascii[i * 2] = (byte) (((bin[i] & 0xf0) >> 4) + 0x37);
            }

            if ((bin[i] & 0x0f) <= 9) {
                ascii[i * 2 + 1] = (byte) ((bin[i] & 0x0f) + 0x30);
            } else {
                ascii[i * 2 + 1] = (byte) ((bin[i] & 0x0f) + 0x37);
            }
        }
        return ascii;
    }

    /**
     * 计算MAC, 将字节分为8位每组，16进制异或运算， 最后将结果运算成Ascii字符
     *
     * @param dataSource
     * @return 转为Ascii格式的MAC
     */
    public static byte[] computeMac(byte[] dataSource) {

        // Starts from eight zero bytes and XORs in each full 8-byte block. The result is then
        // expanded by toAsciiHex into 16 ASCII hex bytes. Empty input gives sixteen '0'
        // characters.
        int lenData = dataSource.length;
        byte[] gMacBuffer = new byte[8];
        byte[] bufferTemp = new byte[8];
        int i;
        for (i = 0; i < (lenData / 8); i++) {
            System.arraycopy(dataSource, i * 8, bufferTemp, 0, 8);
            // 8个8个地异或运算
            gMacBuffer = xorBlock8(gMacBuffer, bufferTemp);
        }

        byte[] bConvertMac;
        // Padding the tail with zeros leaves the XOR of the real bytes unchanged. For 10 input
        // bytes, bytes 8 and 9 are XORed into positions 0 and 1, and the other six positions are
        // untouched.
        if ((lenData % 8) != 0) {
            // 不够8个，后面补0x0，然后异或运算
            byte[] dataSource1 = new byte[8];
            System.arraycopy(dataSource, i * 8, dataSource1, 0, lenData - (lenData / 8) * 8);
            gMacBuffer = xorBlock8(gMacBuffer, dataSource1);

            bConvertMac = toAsciiHex(gMacBuffer);
            return bConvertMac;
        }

        bConvertMac = toAsciiHex(gMacBuffer);

        return bConvertMac;
    }

    /**
     * 将两个8位字节异或运算
     *
     * @param block1
     * @param block2
     * @return
     */
    public static byte[] xorBlock8(byte[] block1, byte[] block2) {
        // Uses only the first eight bytes of each argument, so both must have at least eight.
        int i = 0;
        byte[] blockResult = new byte[8];

        for (i = 0; i < 8; i++) {
            blockResult[i] = (byte) (block1[i] ^ block2[i]);
        }

        return blockResult;
    }

    /**
     * Same as xorBlock16 but returns the 16-byte result as uppercase hex. Both inputs need at
     * least 16 bytes.
     */
    public static String xorBlock16Hex(byte[] block1, byte[] block2) {
        int i = 0;
        byte[] bufferTemp = new byte[16];

        for (i = 0; i < 16; i++) {
            bufferTemp[i] = (byte) (block1[i] ^ block2[i]);
        }

        return bytesToHex(bufferTemp);
    }


    /**
     * XORs the first 16 bytes of each block into a new array. Longer inputs are truncated and
     * shorter ones throw.
     */
    public static byte[] xorBlock16(byte[] block1, byte[] block2) {
        int i = 0;
        byte[] bufferTemp = new byte[16];

        for (i = 0; i < 16; i++) {
            bufferTemp[i] = (byte) (block1[i] ^ block2[i]);
        }

        return bufferTemp;
    }

    /**
     * Prints three conversions to standard output. The first is 789 as two big-endian bytes,
     * "0315". The second is the code digits of "WWW", "878787", since 'W' is 87. The third is the
     * text decoded from a fixed hex literal.
     */
    public static void runDemo(String[] args) {

        System.out.println("a = " + ByteUtil.bytesToHex(ByteUtil.intToTwoBytes(789)));

        String s = ByteUtil.stringToCodeDigits("WWW");

        System.out.println("s = " + s);

        String d = ByteUtil.hexToString("30303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D203030303030303030480D0A307461736B5F61707031206576656E746964203D203038303030303030480D0A306576656E74735F70726F636573735F7274630D0A303830307461736B5F61707031206576656E746964203D2030303030");
        System.out.println("cc = " + d);
    }


    /**
     * Big-endian counterpart of shortToBytes, keeping the low 16 bits. For example, 789 gives
     * {0x03,0x15}.
     */
    public static byte[] intToTwoBytes(int s) {
        byte[] targets = new byte[2];
        targets[0] = (byte) ((s >> 8) & 0xff);// 最高位
        targets[1] = (byte) (s & 0xff);// 最低位
        return targets;
    }


    public static String rsaEncryptHex(RSAPublicKey publicKey, String data) throws Exception {

        // Registers the Bouncy Castle provider on every call. Security.addProvider does nothing
        // and returns -1 when a provider with the same name is already installed.
        Security.addProvider(new BouncyCastleProvider());
        // With no padding, each chunk is encrypted as a raw number under the key. The ciphertexts
        // of all chunks are concatenated in input order.
        Cipher cipher = Cipher.getInstance("RSA/None/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] rawData = hexToBytes(data);
        byte[] encryptedData;
        int inputLen = rawData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;
        byte[] cache;
        PrintLog.info("inputLen " + inputLen);
        // 按块分段加密
        while ((inputLen - offSet) > 0) {
            // Takes full RSA_BLOCK_SIZE chunks while more remain, then whatever is left. For
            // example, 250 input bytes are sent as 117, 117 and 16 bytes.
            if (inputLen - offSet > RSA_BLOCK_SIZE) {
                cache = cipher.doFinal(rawData, offSet, RSA_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(rawData, offSet, inputLen - offSet);
            }
            PrintLog.warn("cache ++" + cache.length);

            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count rather than accumulated, so it always
            // lands on a multiple of RSA_BLOCK_SIZE.
            offSet = i * RSA_BLOCK_SIZE;
            PrintLog.warn("inputLen ++" + offSet);
        }
        encryptedData = out.toByteArray();

        out.close();

        PrintLog.warn("encryptedData ++" + bytesToHex(encryptedData));
        return bytesToHex(encryptedData);
    }

    /**
     * Gets rsa public key.
     *
     * @param publicModeHex the public mode hex
     * @param publicExpHex  the public exp hex
     * @return the rsa public key
     */
    public static RSAPublicKey buildRsaPublicKey(String publicModeHex,
                                                 String publicExpHex) {
        // Parses the modulus and exponent as base-16 numbers. Invalid hex throws
        // NumberFormatException here, before the try block.
        BigInteger publicModule = new BigInteger(publicModeHex, 16);
        BigInteger publicExp = new BigInteger(publicExpHex, 16);
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(
                publicModule, publicExp);
        KeyFactory keyFactory = null;
        RSAPublicKey key = null;
        // If KeyFactory cannot build the key, the exception is caught and null is returned, so
        // callers must handle a null key.
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            key = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

        } catch (Exception e) {
        }

        return key;
    }

    /**
     * Keeps the first byte of intToHexBytes for each value. For 0-255 that is the value itself;
     * for larger values it is the most significant byte, so 300 gives 0x01. Negative values give
     * 0xFF.
     */
    public static byte[] intsToBytes(int[] input) {
        byte[] bytes = new byte[input.length];

        for (int i = 0; i < input.length; i++)
            bytes[i] = intToHexBytes(input[i])[0];

        return bytes;
    }

    /**
     * Same mask as toUnsignedInt: returns 0..255.
     */
    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Builds a parallel int array of unsigned values, for example {(byte) 0x80} gives {128}.
     */
    public static int[] bytesToUnsignedInts(byte[] command) {

        int[] unsignedInts = new int[command.length];

        for (int i = 0; i < command.length; i++)
            unsignedInts[i] = unsignedByteToInt(command[i]);

        return unsignedInts;
    }

    /**
     * Byte 0 holds the PIN length. The digits follow, packed two per byte as hex, an odd final
     * digit is paired with F, and the rest of the block is filled with 0xFF. For example, "1234"
     * gives 04 12 34 FF FF FF FF FF and "12345" gives 05 12 34 5F FF FF FF FF.
     */
    public static byte[] buildPinBlock(String aPin) {
        int tLength = aPin.length();
        int j = 1;
        byte[] block = new byte[8];
        try {
            // The length byte is written before any parsing, so it is set even if a later step
            // throws.
            block[0] = (byte) tLength;

            if (tLength % 2 == 0) { //如果是偶数
                for (int i = 0; i < tLength; i = i + 2) {
                    block[j] = (byte) Integer.parseInt(
                            aPin.substring(i, i + 2), 16);
                    // Fill starts only after the last pair is written. A 14-digit PIN leaves
                    // nothing to fill.
                    if (i == tLength - 2) {
                        if (j < 7) {
                            for (int k = j + 1; k < 8; k++) {
                                block[k] = (byte) 0xFF;
                            }
                        }
                    }
                    j++;
                }
            } else {
                //减1 是因为最后一位单独处理
                for (int i = 0; i < tLength - 1; i = i + 2) {
                    block[j] = (byte) Integer.parseInt(
                            aPin.substring(i, i + 2),
                            16);
                    if (i == tLength - 3) {
                        String temp = aPin.substring(tLength - 1);
                        temp = temp + "F";
                        block[j + 1] = (byte) Integer.parseInt(temp, 16);
                        if (j + 1 < 7) {
                            for (int k = j + 2; k < 8; k++) {
                                block[k] = (byte) 0xFF;
                            }
                        }
                    }
                    j++;
                }
            }
        } catch (Exception e) {

        }
        return block;
    }

    public static String xorPinWithPan(String pin, String pan) {
        byte[] pin_block = hexToBytes(pin);
        byte[] pan_block = new byte[8];
        String usedPan = "";
        // A trailing F filler is removed before the PAN digits are counted.
        if (pan.endsWith("F"))
            usedPan = pan.substring(0, pan.length() - 1);
        else
            usedPan = pan;
        // 11- and 12-digit numbers are left-padded to 13 digits so that index below is not
        // negative. Shorter inputs make substring throw.
        if (usedPan.length() == 11)
            usedPan = "00" + usedPan;
        if (usedPan.length() == 12)
            usedPan = "0" + usedPan;

        // Takes the 12 digits just before the last digit and prefixes "0000" to make 16 hex
        // digits. For example, "1234567890123456" gives index 3 and "0000456789012345".
        int index = usedPan.length() - 13;
        usedPan = "0000" + usedPan.substring(index, index + 12);
        byte[] pan_block_src = hexToBytes(usedPan);
        int k = 0;
        // XORs the PIN block byte by byte with the 8-byte PAN block. The PIN hex must decode to at
        // least eight bytes.
        for (int j = 0; j < pan_block_src.length; j++) {
            pan_block[k] = (byte) (pin_block[j] ^ pan_block_src[j]);
            k++;
        }
        return bytesToHex(pan_block);
    }


    /**
     * 十六进制的字符相加
     *
     * @param left  加数
     * @param right 被加数
     * @return 返回十六进制字符串
     */
    public static String addHexStrings(String left, String right) {
        // If one operand is empty the other is returned, and if both are empty the result is "".
        String sum = new String();
        if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
            if (TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
                return sum;
            }
            if (TextUtils.isEmpty(left)) {
                return right;
            }
            return left;
        }
        String lnew;
        String rnew;
        int opLen;
        int exceed1;
        // The longer string becomes lnew, and when the lengths are equal left is used. Only the
        // trailing part of lnew that lines up with rnew is added byte by byte.
        if (left.length() >= right.length()) {
            lnew = left;
            rnew = right;
        } else {
            lnew = right;
            rnew = left;
        }
        //奇数位补零
        if (rnew.length() % 2 != 0) {
            rnew = "0" + rnew;
        }

        //长度相差
        exceed1 = lnew.length() - rnew.length();

        int e1;
        int e2;
        int exceed2 = 0;
        int excond = 0;
        byte[] pri = new byte[rnew.length() / 2];
        int tempi1;
        int tempi2;
        //按长度短的数字从最低字节起逐字节相加
        for (int i = pri.length - 1; i >= 0; i--) {
            e1 = i * 2;
            e2 = (i + 1) * 2;
            tempi1 = Integer.parseInt(lnew.substring(exceed1).substring(e1, e2), 16);
            tempi2 = Integer.parseInt(rnew.substring(e1, e2), 16);
            opLen = tempi1 + tempi2;

            if (exceed2 != 0) {
                opLen = opLen + excond;
            }
            //如果超出改字节最大范围就向上进位
            if (opLen > 255) {
                excond = 1;
                pri[i] = (byte) (opLen - 256);
                exceed2 = 1;
            } else {
                exceed2 = 0;
                // Both branches store the low eight bits of opLen. Values 128-255 become negative
                // bytes, but bytesToHex renders them the same as a plain cast would.
                if (opLen < 128) {
                    pri[i] = (byte) opLen;
                } else {
                    pri[i] = intToLittleEndianBytes(opLen)[0];
                }
            }
        }
        String lnew_less = bytesToHex(pri);
        // A carry out of the last byte is turned into the hex string "01" and added to the
        // untouched high part of lnew by a recursive call. For example, "1234" + "FF" gives "12" +
        // "01" = "13", and the final result is "1333".
        if (exceed2 != 0) {
            String rightHex = bytesToHex(intsToBytes(new int[]{excond}));

            return addHexStrings(lnew.substring(0, exceed1), rightHex).concat(lnew_less);
        }
        // Without a carry, the untouched high digits of the longer operand keep their original
        // case. The computed low part is always uppercase.
        return lnew.substring(0, exceed1).concat(lnew_less);
    }

    /**
     * 把int 小字节序转换成 byte[]
     *
     * @param MsgLen
     * @return
     */
    public static byte[] intToLittleEndianBytes(int MsgLen) {
        // Least significant byte first, for example 0x12345678 gives {0x78,0x56,0x34,0x12}.
        byte[] b = new byte[4];
        b[0] = (byte) (MsgLen & 0xff);
        b[1] = (byte) (MsgLen >> 8 & 0xff);
        b[2] = (byte) (MsgLen >> 16 & 0xff);
        b[3] = (byte) (MsgLen >> 24 & 0xff);
        return b;
    }

    /**
     * 字符直接转成数字
     *
     * @param aStr
     * @return
     */
    public static String stringToCodeDigits(String aStr) {
        // The output mixes two forms. A digit becomes the two decimal digits of its ASCII hex
        // code: '5' (0x35) gives 53 - 48 + 30 = 35. Any other character becomes its decimal code
        // point. For example, "A1" gives "65" + "31" = "6531".
        StringBuffer sbu = new StringBuffer();
        char[] chars = aStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (isDigitChar(chars[i])) {
                sbu.append(chars[i] - 48 + 30);
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * Checks only the ASCII digits '0'-'9'; other Unicode digits are not counted.
     */
    private static boolean isDigitChar(char c) {
        return (c >= '0' && c <= '9');
    }

}
