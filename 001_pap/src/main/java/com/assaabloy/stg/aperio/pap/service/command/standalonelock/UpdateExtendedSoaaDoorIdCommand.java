/*
 * Writes an extended SOAA door id to the lock through an OfflineLockSession and stores it as a
 * parameter on the session's device. executeOfflineLock sends the value under
 * APPAR_ID_EXTENDED_SOAA_DOOR_ID, then adds it to the device under the same id, and declares
 * ServiceException. The datagram also supplies the title translation key and is the only entry of
 * the extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UpdateExtendedSoaaDoorIdCommand")
public class UpdateExtendedSoaaDoorIdCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 2385766977704326040L;
    private final ApCmdExtendedSoaaDoorId apCmdExtendedSoaaDoorId;

    public UpdateExtendedSoaaDoorIdCommand(ApCmdExtendedSoaaDoorId apCmdExtendedSoaaDoorId) {
        this.apCmdExtendedSoaaDoorId = apCmdExtendedSoaaDoorId;
    }

    @Override
    public void executeOfflineLock(OfflineLockSession session) throws ServiceException {
        // send comes first, so if it throws, addParameter is never reached and the device gets no
        // new parameter.
        session.send(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID, apCmdExtendedSoaaDoorId);
        session.getDevice().addParameter(ExtendedParamId.APPAR_ID_EXTENDED_SOAA_DOOR_ID, apCmdExtendedSoaaDoorId);
    }

    @Override
    public String getTitleTranslationKey() {
        return apCmdExtendedSoaaDoorId.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Collections.singletonList returns an unmodifiable one-element list, so callers cannot
        // add to the description.
        return Collections.singletonList(apCmdExtendedSoaaDoorId);
    }
}
