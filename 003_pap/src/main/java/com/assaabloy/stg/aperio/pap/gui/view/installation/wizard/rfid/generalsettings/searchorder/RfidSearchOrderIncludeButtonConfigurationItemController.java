/*
 * Offers the RFID search order as an optional include-button item, seeded with the configuration
 * read from a lock. isApplicable lets callers offer the item only for locks that report
 * search-order support. When the item is included, the edited model becomes an update command
 * carrying only the selected protocols in their chosen order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidSearchOrderIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<RfidSearchOrderModel> {
    /**
     * Callers should check this before constructing the controller, so unsupported locks never get
     * the item.
     */
    public static boolean isApplicable(final OnlineLock lock) {
        return lock.isRfidSearchOrderSupported();
    }

    public RfidSearchOrderIncludeButtonConfigurationItemController(final RfidSearchOrderModel configurationInDevice) throws ServiceException {
        // The lock's current configuration, not the default, is the starting model here.
        super(new RfidSearchOrderConfigurationPanel(), Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("rfid.search.order");
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final RfidSearchOrderModel model) {
        // The command carries only the selected protocols, in table order; deselected rows are
        // dropped by getApCmdModel.
        deviceUpdate.addCommand(new UpdateRfidSearchOrderCommand(model.getApCmdModel()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateRfidSearchOrderCommand.class);
    }

}
