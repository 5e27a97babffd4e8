/*
 * Sends a requested main application setting to a lock through its session, but only after
 * checking the lock's Rfif version against the online/offline switching feature. The payload is
 * fixed at construction. executeLock reads the device from the session, runs the feature check
 * first and then sends the payload under the extended parameter id.
 */
package com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Set Requested Main Application Command.
 * 
 */
@XStreamAlias("UpdateRequestedMainApplicationCommand")
public class UpdateRequestedMainApplicationCommand extends AbstractLockCommand {

    /**
     * XStream writes and reads this field under this element name when the command is serialized.
     * The constructor does not check it for null.
     */
    @XStreamAlias("apCmdAperioMainApplication")
    private final ApCmdAperioMainApplication apCmdAperioMainApplication;

    public UpdateRequestedMainApplicationCommand(ApCmdAperioMainApplication apCmdAperioMainApplication) {
        this.apCmdAperioMainApplication = apCmdAperioMainApplication;
    }

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        // The cast assumes the session's device is a Lock. Any other device type ends in a
        // ClassCastException before the feature check runs.
        Lock<?> lock = (Lock<?>) lockSession.getDevice();

        // Validate if lock support the command
        AperioFeature.ONLINE_OFFLINE_SWITCHING.validateIsSupportedBy(lock.getRfifVersion());

        // Send the command to the lock now
        lockSession.send(ExtendedParamId.EXTENDED_APERIO_REQUESTED_MAIN_APPLICATION,
                apCmdAperioMainApplication);
    }

    @Override
    public String getTitleTranslationKey() {
        // This is a fixed key. The other commands here mostly take their key from the payload.
        return "requested.main.application";
    }

}
