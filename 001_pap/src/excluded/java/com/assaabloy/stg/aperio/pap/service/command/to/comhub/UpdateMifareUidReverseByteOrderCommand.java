/*
 * Sets the MIFARE UID byte-order configuration on a communication hub. apply writes the parameter
 * through the pairing service and, only after that returns, stores the same value on the ComHub
 * model. The label and the single message group come from the configuration object. The field
 * carries an XStream alias, so its element name in serialized XML does not depend on the Java
 * field name.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateMifareUidReverseByteOrderCommand")
public class UpdateMifareUidReverseByteOrderCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 1920833023252284442L;

    /**
     * XStream otherwise names the element after the field. With the alias fixed, renaming the
     * field does not change the XML that saved commands are read from.
     */
    @XStreamAlias("apCmdConfMifareUidReverseByteOrder")
    private final ApCmdConfMifareUidReverseByteOrder apCmdConfMifareUidReverseByteOrder;

    public UpdateMifareUidReverseByteOrderCommand(ApCmdConfMifareUidReverseByteOrder byteOrder) {
        this.apCmdConfMifareUidReverseByteOrder = byteOrder;
    }

    @Override
    public void apply(PairingService pairingService) {
        final ComHub comHub = pairingService.getDevice();
        Logger.debug(() -> "Setting MIFARE uid reverse byte order for " + comHub + " to " + apCmdConfMifareUidReverseByteOrder);
        pairingService.updateParameter(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER, apCmdConfMifareUidReverseByteOrder);
        // Runs after the device write, so an exception there leaves the hub's recorded byte order
        // unchanged.
        comHub.setMifareUidReverseByteOrder(apCmdConfMifareUidReverseByteOrder);
    }

    @Override
    public String getLabel() {
        return apCmdConfMifareUidReverseByteOrder.getLabel();
    }

    @Override
    public List<MessageGroup> getMessages() {
        return Collections.<MessageGroup>singletonList(apCmdConfMifareUidReverseByteOrder);
    }
}
