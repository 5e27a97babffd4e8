/*
 * Lets the user edit the order in which a lock searches RFID protocols, in a wizard configuration
 * item that starts from the default search order. It pairs a search-order panel with the default
 * model. When changes are applied, it turns the chosen model into one device update command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * This configuration item is responsible of displaying/editing the configuration which is displayed as a configuration
 * item in the wizard
 */
public class RfidSearchOrderConfigurationItemController extends CommonConfigurationItemController<RfidSearchOrderModel> {
    /**
     * The panel starts from the default model, in which every user-configurable protocol is
     * selected in its default order.
     */
    public RfidSearchOrderConfigurationItemController() {
        super(new RfidSearchOrderConfigurationPanel(), Optional.of(RfidSearchOrderModel.getDefaultModel()), Optional.empty());
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, RfidSearchOrderModel model) {
        // Only the selected protocols, in their table order, reach the command, because
        // getApCmdModel filters out deselected rows.
        deviceUpdate.addCommand(new UpdateRfidSearchOrderCommand(model.getApCmdModel()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the one command type that updateCommands adds, so the base class can find this
        // item's pending change.
        return Collections.singletonList(UpdateRfidSearchOrderCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Uses the same translation key as the panel's title key.
        return RemoveChangesWizardPanel.createPanel("rfid.search.order");
    }
}
