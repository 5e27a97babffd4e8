/*
 * Sets the MIFARE AADP message selection on a communication hub through a ComHub session.
 * executeComHub sends the selection under its legacy parameter id and then records it on the
 * ComHub under the same id. The title key and the extended description both come from the
 * selection object.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateMifareAADPSelectionMessageCommand")
public class UpdateMifareAADPSelectionMessageCommand extends AbstractComHubCommand {

    private static final long serialVersionUID = 1920833023252284442L;

    /**
     * The alias fixes the XML element name of this field independently of its Java name, so
     * renaming the field keeps saved commands readable.
     */
    @XStreamAlias("mifareAADPMessageSelection")
    private final ApCmdConfMifareAADPMessageSelection mifareAADPMessageSelection;

    public UpdateMifareAADPSelectionMessageCommand(ApCmdConfMifareAADPMessageSelection messageSelection) {
        this.mifareAADPMessageSelection = messageSelection;
    }

    @Override
    public void executeComHub(ComHubSession pairingService) throws ServiceException {
        final ComHub comHub = pairingService.getDevice();
        Logger.debug(() -> "Setting Mifare AADP Message Selection " + comHub + " to " + mifareAADPMessageSelection);
        pairingService.send(LegacyParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION, mifareAADPMessageSelection);
        // Stored under the same id used for send and only after send returns, so the hub model
        // reflects what was written.
        comHub.addParameter(LegacyParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION, mifareAADPMessageSelection);
    }

    @Override
    public String getTitleTranslationKey() {
        // The title is delegated to the selection object rather than being a constant key for this
        // command.
        return mifareAADPMessageSelection.getTitleTranslationKey();
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        return Collections.<ValuePairProvider>singletonList(mifareAADPMessageSelection);
    }
}
