/*
 * Include-button counterpart of the common Mifare UID reverse byte order item. It uses the same
 * panel, the same title key, two summary rows and the same single command type. It differs in its
 * base class, in taking the hub's value as its only Optional, and in declaring ServiceException,
 * which the include-button super constructor can throw. updateCommands queues a command carrying
 * the chosen configuration on every call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.reversebyteorder.ChangeMifareUidReverseByteOrderPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateMifareUidReverseByteOrderCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class MifareUidReverseByteOrderIncludeButtonConfigurationItemController extends
        IncludeButtonConfigurationItemController<ApCmdConfMifareUidReverseByteOrder> {

    public MifareUidReverseByteOrderIncludeButtonConfigurationItemController(ApCmdConfMifareUidReverseByteOrder uidReverseByteOrderInHub)
            throws ServiceException {
        // The hub's current byte-order setting is the starting value shown in the panel.
        super(new ChangeMifareUidReverseByteOrderPanel(), Optional.of(uidReverseByteOrderInHub));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.mifare-uid-reverse-byte-order.title", 2);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdConfMifareUidReverseByteOrder uidReverseByteOrder) {
        // The command is queued whatever the chosen value is. No comparison with the hub's setting
        // is made before adding it.
        deviceUpdate.addCommand(new UpdateMifareUidReverseByteOrderCommand(uidReverseByteOrder));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateMifareUidReverseByteOrderCommand.class);
    }

}
