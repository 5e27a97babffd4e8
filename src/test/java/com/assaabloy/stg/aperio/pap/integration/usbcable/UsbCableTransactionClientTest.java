package com.assaabloy.stg.aperio.pap.integration.usbcable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbCableDeviceFinder;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEncryptionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceCommunicationProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdPingRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.service.session.security.SecuritySessionAes128Rsvd;
import com.assaabloy.stg.aperio.pap.service.session.security.SecurityWrapper;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A lock on the USB cable (the cable stand-in, the javax.usb implementation of the tests): found by
 * the program's device finder and reached through its cable transaction client, in the clear and
 * in a session negotiated with the program's security wrapper.
 */
class UsbCableTransactionClientTest {

    @Test
    void lockIsDetectedAndAnswersInItsSession() throws Exception {
        List<UsbDeviceIdentifier> devices = new UsbCableDeviceFinder().findDevices();
        assertEquals(1, devices.size());
        assertEquals("AP0000C4B1", devices.get(0).getSerialNumber());

        UsbCableTransactionClient client = new UsbCableTransactionClient();
        client.open(devices.get(0).getUsbDevice());
        try {
            ApCmdPingRsp ping = new ApCmdPingRsp(client.sendAndReceive(UhfAddress.UNKNOWN, ApCmdMsgId.APCMD_MSGID_PING, new ApCmdU16(66)));
            assertEquals(new ApCmdU16(66), ping.getEchoData());

            SecurityWrapper keys = new SecurityWrapper();
            keys.setEncryptionKeys(AperioSecurityKeysWrapper.MANUFACTURER_KEY);
            ApCmdChallengeReq challenge = new ApCmdChallengeReq(client.sendAndReceive(UhfAddress.UNKNOWN,
                    ApCmdMsgId.APCMD_MSGID_SESSION_START, ApCmdEncryptionInfo.APCMD_ENCTYPE_AES128));
            ApCmdResponseToken token = new ApCmdResponseToken(client.sendAndReceive(UhfAddress.UNKNOWN,
                    ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP, keys.generateResponseMutualAB(challenge.getChallenge())));
            assertTrue(keys.verifyResponseMutualBA(token.getToken()));
            client.setSecuritySession(new SecuritySessionAes128Rsvd(keys, keys.getSessionKey()));

            ApCmdParamId location = new ApCmdParamId(DeviceCommunicationProtocol.LEGACY, LegacyParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION);
            ApCmdPhyLoc written = new ApCmdPhyLoc("Door 12");
            client.sendAndReceive(UhfAddress.UNKNOWN, ApCmdMsgId.APCMD_MSGID_PARAMETER_SET, location, written);
            ReadAperioCommand read = client.sendAndReceive(UhfAddress.UNKNOWN, ApCmdMsgId.APCMD_MSGID_PARAMETER_GET, location);
            read.readToByteArray(3);
            assertEquals(written.toString(), new ApCmdPhyLoc(read).toString());
        } finally {
            client.close();
        }
    }
}
