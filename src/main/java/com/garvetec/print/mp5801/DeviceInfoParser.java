package com.garvetec.print.mp5801;

import java.util.Hashtable;

/**
 * Reads the printer's status reply to GS a (the ESC/POS automatic status back: four bytes, one
 * bit a condition) into named fields, each "1" when the condition holds and "0" when not.
 */
public class DeviceInfoParser {

    public static Hashtable<String, String> parse(byte[] reply) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        put(info, "drawerOpen", reply, 0, 0x04);
        put(info, "offline", reply, 0, 0x08);
        put(info, "coverOpen", reply, 0, 0x20);
        put(info, "feedButton", reply, 0, 0x40);
        put(info, "cutterError", reply, 1, 0x08);
        put(info, "unrecoverableError", reply, 1, 0x20);
        put(info, "recoverableError", reply, 1, 0x40);
        put(info, "paperNearEnd", reply, 2, 0x03);
        put(info, "paperEnd", reply, 2, 0x0C);
        return info;
    }

    private static void put(Hashtable<String, String> info, String name, byte[] reply, int index, int mask) {
        info.put(name, index < reply.length && (reply[index] & mask) != 0 ? "1" : "0");
    }
}
