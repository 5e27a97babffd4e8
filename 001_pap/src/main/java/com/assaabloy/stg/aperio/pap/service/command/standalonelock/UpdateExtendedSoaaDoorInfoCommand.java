/*
 * Writes an extended SOAA door info to the lock in one or more packets, then stores the whole
 * value on the session's device. executeOfflineLock asks the datagram to split itself with
 * splitIntoPackets and sends each packet, in the order returned, under
 * APPAR_ID_EXTENDED_SOAA_DOOR_INFO. Only after the last send does it add the unsplit value to the
 * device. The datagram supplies the title translation key and is the single extended description
 * entry.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedSoaaDoorInfoCommand")
public class UpdateExtendedSoaaDoorInfoCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -4727211682782835741L;
    private final ApCmdExtendedSoaaDoorInfo apCmdExtendedSoaaDoorInfo;

    public UpdateExtendedSoaaDoorInfoCommand(ApCmdExtendedSoaaDoorInfo apCmdExtendedSoaaDoorInfo) {
        this.apCmdExtendedSoaaDoorInfo = apCmdExtendedSoaaDoorInfo;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession session) throws ServiceException {
        // Each packet goes out in its own send call; if one throws, the later packets are not sent
        // and the device is not updated. If splitIntoPackets returns an empty list, nothing is
        // sent, but the device still receives the parameter.
        for (ApCmdExtendedSoaaDoorInfo cmd : apCmdExtendedSoaaDoorInfo.splitIntoPackets()) {
            session.send(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO, cmd);
        }
        // Stores the original value rather than the packets, so the device holds the complete door
        // info under the same id used for sending.
        session.getDevice().addParameter(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_INFO, apCmdExtendedSoaaDoorInfo);

    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedSoaaDoorInfo.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.singletonList(apCmdExtendedSoaaDoorInfo);
    }
}
