/*
 * Rewrites a communication hub's main hardware version record with a new PCB id. The constructor
 * builds the record to send from an existing one. executeComHub sends it under the legacy main
 * hardware version parameter and then sets the hub's reboot configuration to the default. The same
 * record serves as the command's extended description.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.operations.RebootConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateHubPcbIdCommand")
public class UpdateHubPcbIdCommand extends AbstractComHubCommand {

    private final ApCmdHwVersion apCmdHwVersion;

    /**
     * The passed hardware version is not stored; only a new record built from its fields and the
     * given PCB id is kept.
     */
    public UpdateHubPcbIdCommand(ApCmdHwVersion apCmdHwVersion, ApCmdPcbId pcbId) {
        // Copies every field of the given hardware version except the PCB id, which is replaced by
        // the code of the given ApCmdPcbId.
        this.apCmdHwVersion = new ApCmdHwVersion(apCmdHwVersion.getReserved1(), apCmdHwVersion.getPcbSerialNo(),
                pcbId,
                apCmdHwVersion.getPcbVersion(),
                apCmdHwVersion.getReserved2(),
                apCmdHwVersion.getReserved3());
    }

    @Override
    public void executeComHub(ComHubSession pairingService) throws ServiceException {
        final ComHub comHub = pairingService.getDevice();
        // Logs the hub's UHF address and the PCB id being written; the id comes from the rebuilt
        // record, not from the constructor argument.
        Logger.debug(() -> "Switch communication hub " + comHub.getUhfAddress() + " to " + apCmdHwVersion.getPcbId().toString());

        pairingService.send(LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, apCmdHwVersion);
        // Set after send returns, so an exception from the write leaves the reboot configuration
        // unchanged.
        comHub.setRebootConfiguration(RebootConfiguration.DEFAULT);
    }

    @Override
    public String getTitleTranslationKey() {
        return "switch.comhub";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The hardware version record itself serves as the value-pair provider, so the description
        // shows exactly the fields that were sent.
        return Collections.<ValuePairProvider>singletonList(apCmdHwVersion);
    }
}
