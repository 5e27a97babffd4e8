/*
 * Wizard item on the common base controller for the Mifare UID reverse byte order setting of a
 * hub. It is seeded with the device's current configuration, shown in the reverse byte order
 * panel. Each call to updateCommands queues an update command wrapping the chosen configuration.
 * The summary panel uses the page title key and two rows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.component.reversebyteorder.ChangeMifareUidReverseByteOrderPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareUidReverseByteOrderCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

class MifareUidReverseByteOrderConfigurationItemController extends CommonConfigurationItemController<ApCmdConfMifareUidReverseByteOrder> {

    MifareUidReverseByteOrderConfigurationItemController(ApCmdConfMifareUidReverseByteOrder deviceApCmdConfMifareUidReverseByteOrder) {
        // The first Optional is left empty and the device's current configuration goes in the
        // second, matching the other common-base items in this package.
        super(new ChangeMifareUidReverseByteOrderPanel(), Optional.empty(), Optional.of(deviceApCmdConfMifareUidReverseByteOrder));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateMifareUidReverseByteOrderCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("wizard.page.mifare-uid-reverse-byte-order.title", 2);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdConfMifareUidReverseByteOrder newConfiguration) {
        // The command is added on every call, even when the chosen value equals the device's
        // value. There is no removal branch like the one in the remote-open item.
        deviceUpdate.addCommand(new UpdateMifareUidReverseByteOrderCommand(newConfiguration));
    }
}
