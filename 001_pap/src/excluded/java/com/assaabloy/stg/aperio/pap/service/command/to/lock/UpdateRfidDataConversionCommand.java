/*
 * Command that writes an RFID data conversion setting to the lock through updateParameter under
 * EXTENDED_RFID_DATA_CONVERSION, with no firmware check before sending. The wrapped
 * ApCmdRfidDataConversion is the payload, supplies the label and is the single message group, so
 * the command holds no state beyond that one object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.lock;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Update an {@link ApCmdRfidDataConversion} parameter in the lock.
 */
@XStreamAlias("UpdateRfidDataConversionCommand")
public class UpdateRfidDataConversionCommand extends AbstractLockCommand {

    private static final long serialVersionUID = 6965577629783995438L;
    /**
     * The alias keeps the serialized element name stable as apCmdRfidDataConversion, independent
     * of the Java field name.
     */
    @XStreamAlias("apCmdRfidDataConversion")
    private final ApCmdRfidDataConversion apCmdRfidDataConversion;

    public UpdateRfidDataConversionCommand(ApCmdRfidDataConversion apCmdRfidDataConversion) {
        this.apCmdRfidDataConversion = apCmdRfidDataConversion;
    }

    /**
     * Execute the given command and update the supplied lock.
     *
     * @param lockService -
     */
    @Override
    public void execute(AbstractLockService<?> lockService) {
        // Any failure from updateParameter propagates unchanged; this command adds no handling of
        // its own.
        lockService.updateParameter(ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, apCmdRfidDataConversion);
    }

    @Override
    public String getLabel() {
        return apCmdRfidDataConversion.getLabel();
    }

    @Override
    public List<MessageGroup> getMessageGroups() {
        return Collections.singletonList(apCmdRfidDataConversion);
    }

}
