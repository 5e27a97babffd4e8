/*
 * Writes a requested main application value into the lock through the lock service, but only after
 * checking that the device firmware supports online/offline switching. execute reads the device
 * from the service, casts it to ExtendedDeviceInfo and passes its firmware version to
 * FirmwareFeature.ONLINE_OFFLINE_SWITCHING.requireSupported. Only then does it call
 * updateParameter with the extended parameter id. getDescriptionKey returns a fixed key that does
 * not depend on the value sent.
 */
package com.assaabloy.stg.aperio.pap.service.command.onlineofflinelock;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Command that updates Requested Main Application in the lock
 *
 *
 */
@XStreamAlias("UpdateRequestedMainApplicationCommand")
public class UpdateRequestedMainApplicationCommand extends AbstractLockCommand {
    private static final long serialVersionUID = -8028559362063359261L;

    /**
     * XStream writes and reads this field under the given element name, so renaming the alias
     * changes the XML this command maps to.
     */
    @XStreamAlias("apCmdAperioMainApplication")
    private final ApCmdAperioMainApplication apCmdAperioMainApplication;


    public UpdateRequestedMainApplicationCommand(ApCmdAperioMainApplication apCmdAperioMainApplication) {
        this.apCmdAperioMainApplication = apCmdAperioMainApplication;
    }

    @Override
    public void execute(AbstractLockService<?> lockService) {
        // The cast requires the service's device to be an ExtendedDeviceInfo; any other device
        // type throws ClassCastException before anything is sent.
        ExtendedDeviceInfo device = (ExtendedDeviceInfo) lockService.getDevice();
        // This check comes before updateParameter, so if it throws, nothing is written to the
        // lock.
        FirmwareFeature.ONLINE_OFFLINE_SWITCHING.requireSupported(device.getFirmwareVersion());

        lockService.updateParameter(ExtendedParamId.EXTENDED_APERIO_REQUESTED_MAIN_APPLICATION, apCmdAperioMainApplication);
    }

    @Override
    public String getDescriptionKey() {
        return "requested.main.application";
    }

}
