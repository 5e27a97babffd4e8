/*
 * Sends a door info payload to an offline lock under the legacy SOAA door info parameter id, then
 * stores it on the device. No null check or logging is done, so the payload reaches send exactly
 * as given.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateSoaaDoorInfoCommand")
public class UpdateSoaaDoorInfoCommand extends AbstractOfflineCommand {

    private final ApCmdSoaaDoorInfo apCmdSoaaDoorInfo;

    public UpdateSoaaDoorInfoCommand(ApCmdSoaaDoorInfo apCmdSoaaDoorInfo) {
        this.apCmdSoaaDoorInfo = apCmdSoaaDoorInfo;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
        // If send throws, the device update below does not run.
        offlineLockSession.send(LegacyParamId.APCMD_PARAMID_SOAA_DOOR_INFO, apCmdSoaaDoorInfo);
        // This uses setDoorInfo, which UpdateDoorInfoCommand also calls with an ApCmdDoorInfo.
        offlineLockSession.getDevice().setDoorInfo(apCmdSoaaDoorInfo);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdSoaaDoorInfo.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Returns an immutable one-element list. The cast requires the payload to implement
        // ValuePairProvider.
        return Collections.singletonList((ValuePairProvider) apCmdSoaaDoorInfo);
    }

}
