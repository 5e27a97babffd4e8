/*
 * Writes the MIFARE UID byte-order setting to the hub and then records it on the local hub device.
 * The command does not check the RFIF version itself, so whether the hub accepts the parameter
 * depends entirely on the send. A ServiceException from the send propagates before the device is
 * changed. The title key and the description both come from the setting object. XStream serializes
 * the command under the alias "UpdateMifareUidReverseByteOrderCommand", with the field under its
 * own alias.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XStreamAlias("UpdateMifareUidReverseByteOrderCommand")
public class UpdateMifareUidReverseByteOrderCommand extends AbstractComHubCommand {

    private static final Log LOGGER = LogFactory.getLog(UpdateMifareUidReverseByteOrderCommand.class);

    /**
     * The explicit field alias fixes the XStream element name for this value, so serialized
     * commands keep it even if the Java field is renamed.
     */
    @XStreamAlias("apCmdConfMifareUidReverseByteOrder")
    private final ApCmdConfMifareUidReverseByteOrder apCmdConfMifareUidReverseByteOrder;

    public UpdateMifareUidReverseByteOrderCommand(ApCmdConfMifareUidReverseByteOrder apCmdConfMifareUidByteOrder) {
        this.apCmdConfMifareUidReverseByteOrder = apCmdConfMifareUidByteOrder;
    }

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        LOGGER.debug("Setting MIFARE uid reverse byte order for " + comHub + " to " + apCmdConfMifareUidReverseByteOrder);
        // The setting is sent under the same parameter id that RetrieveDetailComHubInfoCommand
        // reads it back with.
        comHubSession.send(LegacyParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER, apCmdConfMifareUidReverseByteOrder);
        // The local device is updated only after the send succeeds.
        comHub.setMifareUidReverseByteOrder(apCmdConfMifareUidReverseByteOrder);
    }

    @Override
    public String getTitleTranslationKey() {
        // The title key comes from the setting object rather than a fixed string.
        return apCmdConfMifareUidReverseByteOrder.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The setting itself is the single entry of the extended description.
        return Collections.<ValuePairProvider>singletonList(apCmdConfMifareUidReverseByteOrder);
    }
}
