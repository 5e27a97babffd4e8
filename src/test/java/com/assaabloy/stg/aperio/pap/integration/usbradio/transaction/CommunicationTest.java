/*
 * Exercises the USB radio data link and the request/response layer over the serial lines that
 * SerialLines provides. The lines cover a clean dongle and a noisy dongle that both answer with
 * their firmware version, a line where nothing answers, and a line that is closed under an open
 * link. A final test uses a data-link subclass whose send requests are accepted but never get
 * their delivery callback. SerialLines.start runs once before all tests, and each test that opens
 * a link closes it in finally so the port is free for the next one.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.UsbRadioDataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResultEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The USB radio link of the program (its data link and UHF request/response exchange) against the
 * dongle stand-in on a serial line.
 */
class CommunicationTest {

    /**
     * Runs once for the class; each test then opens its own line.
     */
    @BeforeAll
    static void lines() throws Exception {
        SerialLines.start();
    }

    @Test
    void dongleAnswersItsFirmwareVersion() throws Exception {
        // The clean dongle's version, rendered as dotted text.
        assertEquals("1.0.7", readDongleFirmwareVersion(SerialLines.DONGLE));
    }

    @Test
    void frameWithBadCrcIsNotAcknowledgedAndSentAgain() throws Exception {
        // every second frame, each way, arrives with a broken CRC: neither end acknowledges it and
        // the sender sends it again
        assertEquals("1.0.7", readDongleFirmwareVersion(SerialLines.NOISY_DONGLE));
    }

    @Test
    void noAnswerEndsInTheTimeoutError() throws Exception {
        UsbRadioDataLink dataLink = new UsbRadioDataLink();
        // Nothing on this line ever acknowledges, so the send below must give up with the timeout
        // error and its exact message.
        dataLink.open(SerialLines.NOTHING);
        try {
            UsbRadioTimeoutException e = assertThrows(UsbRadioTimeoutException.class,
                    () -> dataLink.send(new Payload(new byte[]{0, 0x20})));
            assertEquals("No ack received from USB radio after sending data frame.", e.getMessage());
        } finally {
            dataLink.close();
        }
    }

    @Test
    void closedLineIsReportedAsLostConnection() throws Exception {
        UsbRadioDataLink dataLink = new UsbRadioDataLink();
        CountDownLatch lost = new CountDownLatch(1);
        // The listener counts the latch down; await returns true only if the loss is reported
        // within five seconds.
        dataLink.addConnectionLostListener(lost::countDown);
        dataLink.open(SerialLines.CLOSING);
        try {
            // The line is closed from the far end after the link is open, which must raise the
            // connection-lost event.
            SerialLines.closeLine();
            assertTrue(lost.await(5, TimeUnit.SECONDS));
        } finally {
            dataLink.close();
        }
    }

    @Test
    void sendMessageWithoutItsCallbackIsSentAgain() throws Exception {
        // a data link in the dongle stand-in's place: its radio accepts each send request, but the
        // callback that reports the delivery never comes
        AtomicInteger sendRequests = new AtomicInteger();
        // An anonymous data link replaces the serial one, so no port is opened; Communication only
        // calls its send and receive.
        Communication communication = new Communication(new UsbRadioDataLink() {
            // Set by each send and read by the next receive, so at most one reply follows each
            // counted request.
            private boolean answerPending;

            @Override
            public void send(Payload payload) {
                // Only payloads whose first two bytes are 0 and 0x08 count as send requests and
                // arm one reply; any other payload clears the flag.
                answerPending = payload.getByte(0) == 0 && payload.getByte(1) == 0x08;
                if (answerPending) {
                    sendRequests.incrementAndGet();
                }
            }

            @Override
            public ReadAperioCommand receive() throws ServiceException {
                if (answerPending) {
                    answerPending = false;
                    // Answers the counted request once with the three-byte frame 0x80 0x08 0. The
                    // following receive finds the flag cleared and times out, because the callback
                    // never comes.
                    return new ReadAperioCommand(new Payload(new byte[]{(byte) 0x80, 0x08, 0}));
                }
                throw new UsbRadioTimeoutException("Nothing received");
            }
        });

        // A 50 ms wait and 2 retries, so the failure surfaces after all attempts as the timeout
        // exception.
        assertThrows(UsbRadioTimeoutException.class, () -> communication.sendAndReceive(new UhfAddress(new ApCmdU16(0x1001)),
                TimeWrapper.setMilliseconds(50), 2, ApCmdMsgId.APCMD_MSGID_PING));
        // 3 = the first attempt plus the 2 retries, each resent after its callback failed to
        // arrive.
        assertEquals(3, sendRequests.get());
    }

    /**
     * Opens the link on the given port, reads the version through a fresh Communication and always
     * closes the link, even when a step throws.
     */
    private static String readDongleFirmwareVersion(ComPort comPort) throws Exception {
        UsbRadioDataLink dataLink = new UsbRadioDataLink();
        dataLink.open(comPort);
        try {
            Communication communication = new Communication(dataLink);
            // The dongle is reset and its result checked before the sequence numbers are reset and
            // the firmware version parameter is read. The reply is decoded by ApCmdFwVersion and
            // rendered as text such as 1.0.7.
            communication.sendAndValidateCallbackAndCheckSuccess(ResultEnum.MGMT_RESULT, UhfRequestResponseId.MGMT_RESET);
            communication.resetSequenceNumbers();
            return new ApCmdFwVersion(communication.sendAndValidateCallbackAndCheckSuccess(ResultEnum.PARAM_RESULT,
                    UhfRequestResponseId.PARAMETER_GET,
                    new ApCmdParamId(DeviceCommunicationProtocol.LEGACY, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION))).toString();
        } finally {
            dataLink.close();
        }
    }
}
