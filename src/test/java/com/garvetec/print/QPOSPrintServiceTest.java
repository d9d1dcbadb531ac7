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

import java.util.ArrayList;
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

        assertFalse(service.checkCmdId(null));
        assertTrue(service.checkCmdId(reply(0x24)));
        assertTrue(service.checkCmdId(reply(37)));
        assertTrue(service.checkCmdId(reply(53)));
        assertTrue(service.checkCmdId(reply(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(QPOSPrintService.Error.TIMEOUT, QPOSPrintService.Error.CMD_TIMEOUT,
                QPOSPrintService.Error.CMD_NOT_AVAILABLE, QPOSPrintService.Error.CMD_NOT_AVAILABLE), errors);
    }

    private static Response reply(int cmdId) {
        Packet packet = new Packet(0);
        packet.setCmdId((byte) cmdId);
        packet.updateChecksum();
        return new Response(packet);
    }
}
