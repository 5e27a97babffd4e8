package com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collection;
import java.util.List;

/**
 * Den tar imot et innhold (kommandoer ment for en lås), og produserer et annet innhold (kommandoer ment for samme lås).
 */
public class RfidCommandMerger implements ConsolidationRule {

    @Override
    public boolean isApplicable(Collection<UpdateCommand> commands, DeviceInfo device) {
        // Merging applies only to firmware without multiple RFID support, where the lock cannot
        // hold several RFID commands as separate entries.
        return
                // gjelder kun låser som ikke støtter multiple RFID enda
                !AperioFeature.MULTIPLE_RFID.isAvailableFor(device.getRfIfcVersion()) &&
                UpdateCommandUtils.hasMergeableCommands(commands);
    }

    @Override
    public final Collection<UpdateCommand> consolidate(Collection<UpdateCommand> commands) {
        List<UpdateRfidCommand> mergeable = UpdateCommandUtils.mergeableCommands(commands);
        // The combined commands are added before the originals are removed. The collection is
        // changed in place and returned, so it must be mutable.
        commands.addAll(UpdateCommandUtils.toUpdateCommands(UpdateCommandUtils.combineRfid(mergeable)));
        commands.removeAll(mergeable);
        return commands;
    }

}
