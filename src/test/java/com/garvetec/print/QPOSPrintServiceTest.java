/*
 * Tests three parts. The first checks how QPOSPrintService maps reply command ids to errors
 * delivered through its listener. The second checks the ByteUtil hex-sum, PIN/PAN xor and RSA
 * helpers. The third uses a transport whose reads are slow to check that a receive cut short by
 * cancelPrint leaves the next receive with the fresh reply. Only read is left to the anonymous
 * transport; the other calls are stubbed.
 */
package com.garvetec.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QPOSPrintServiceTest {

    @Test
    public void checkCmdIdTurnsReplyIdsIntoErrors() {
        QPOSPrintService service = QPOSPrintService.getInstance(RuntimeEnvironment.getApplication(),
                QPOSPrintService.CommunicationMode.UART_DIRECT);
        List<QPOSPrintService.Error> errors = new ArrayList<>();
        service.initListener(new Handler(Looper.getMainLooper()), new CQPOSPrintService() {
            @Override
            public void onError(QPOSPrintService.Error errorState) {
                errors.add(errorState);
            }
        });
        service.pos.setCancelPrint(false);

        // A null reply gives false and reports nothing, which is why four true calls leave exactly
        // four errors.
        assertFalse(service.checkCmdId(null));
        // Each of these returns true and queues one error: 0x24 (36) gives TIMEOUT, 37 gives
        // CMD_TIMEOUT, and 53 and 0 give CMD_NOT_AVAILABLE.
        assertTrue(service.checkCmdId(reply(0x24)));
        assertTrue(service.checkCmdId(reply(37)));
        assertTrue(service.checkCmdId(reply(53)));
        assertTrue(service.checkCmdId(reply(0)));
        // Errors arrive through the main-looper handler, so the list fills only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(QPOSPrintService.Error.TIMEOUT, QPOSPrintService.Error.CMD_TIMEOUT,
                QPOSPrintService.Error.CMD_NOT_AVAILABLE, QPOSPrintService.Error.CMD_NOT_AVAILABLE), errors);
    }

    @Test
    public void byteHelpersAddCarryUpAndKeepEveryBlock() throws Exception {
        // 0x80FF + 0x8001 = 0x10100; the carry is kept, giving six hex digits.
        assertEquals("010100", ByteUtil.addHexStrings("80FF", "8001"));
        assertEquals(16, ByteUtil.xorPinWithPan("041234FFFFFFFFFF", "4111111111111111").length());
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) keys.generateKeyPair().getPublic();
        // 234 bytes as 468 hex chars fill two blocks of 117 bytes, the PKCS#1 v1.5 limit for a
        // 1024-bit key. Each block encrypts to 128 bytes, or 256 hex chars, so two blocks give
        // 512.
        char[] twoBlocks = new char[2 * 117 * 2];
        Arrays.fill(twoBlocks, '1');
        assertEquals(2 * 256, ByteUtil.rsaEncryptHex(key, new String(twoBlocks)).length());
    }

    @Test
    public void aReceiveCutShortLetsItsReaderEndBeforeTheNextCommand() throws Exception {
        byte[] stale = reply(0x24).getPacketBytes().clone();
        Packet freshPacket = new Packet(0);
        freshPacket.setCmdId((byte) 0x24);
        freshPacket.setCmdCode((byte) 7);
        freshPacket.updateChecksum();
        byte[] fresh = freshPacket.getBytes();
        int[] reads = {0};
        VposPrint transport = new VPosTestTransport() {
            @Override
            public byte[] read() {
                try {
                    // The first read returns the stale packet after 50 ms; later reads wait 200
                    // ms, the second returns fresh, and any after that return null.
                    if (reads[0]++ == 0) {
                        Thread.sleep(50);
                        return stale;
                    }
                    Thread.sleep(200);
                    return reads[0] == 2 ? fresh : null;
                } catch (InterruptedException e) {
                    return null;
                }
            }
        };
        transport.setCancelPrint(true);
        // With cancelPrint set, the receive returns null; the next receive must then return the
        // fresh packet (code 7), not the stale one.
        assertEquals(null, transport.receiveCommandWaitResult(1));
        transport.setCancelPrint(false);
        assertEquals(7, transport.receiveCommandWaitResult(1).getCmdCode());
        assertEquals(0, transport.receiveUpgradeData(1, 0, 4).length);
    }

    /** Only the calls VposPrint makes while it receives. */
    private abstract static class VPosTestTransport extends VposPrint {
        public boolean open() { return true; }
        public void close() { }
        public void write(byte[] b) { }
        protected void connectDevice(String addr) { }
        protected String getDeviceName() { return ""; }
        protected boolean isConnected() { return true; }
        protected void disconnect() { }
    }

    private static Response reply(int cmdId) {
        Packet packet = new Packet(0);
        packet.setCmdId((byte) cmdId);
        packet.updateChecksum();
        return new Response(packet);
    }
}
