/*
 * Base descriptor linking a wizard page panel with its wizard controller. The constructor
 * registers the identifier and the panel with the framework descriptor. Navigation asks the
 * controller for neighbouring descriptors and turns them into identifiers, giving null when there
 * is no previous page and FINISH when there is no next one. Visibility is decided by checking
 * every condition from createDisplayConditions, by default one device-type condition on the
 * controller's device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayCondition;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.gui.wizard.Wizard;
import com.gui.wizard.WizardPanelDescriptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Common wizard panel descriptor.
 */
public abstract class CommonWizardPanelDescriptor<
    T extends AbstractWizardPanel,
    U extends ConfigurationWizardController<?>> extends WizardPanelDescriptor<Wizard<?>> {

    /**
     * Shared by subclasses; the log category is this base class, not the subclass.
     */
    protected static final Log LOGGER = LogFactory.getLog(CommonWizardPanelDescriptor.class);

    private final T wizardPanel;
    private final U controller;
    private final UsefulWindowUtils usefulWindowUtils;

    /**
     * Gets controller.
     * @return the controller
     */
    public U getController() {
        return controller;
    }

    /**
     * Creates display conditions.
     * @return conditions
     */
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Subclasses can override this; the default adds one device condition listing four
        // compatibility kinds for the selected device.
        return new WizardPanelDisplayConditionBuilder()
            .addDeviceDisplayCondition(getSelectedDevice(),
                DeviceCompatibility.COMHUB,
                DeviceCompatibility.IP_COMHUB,
                DeviceCompatibility.OFFLINE_LOCK,
                DeviceCompatibility.ONLINE_LOCK
            );
    }

    /**
     * Instantiates a new wizard panel descriptor.
     * @param identifier {@link #getIdentifier()} for this wizard panel
     * @param panel      Gui panel for this wizard panel
     * @param controller wizard controller for this wizard panel
     */
    public CommonWizardPanelDescriptor(
            String identifier, T panel, U controller) {
        super();

        wizardPanel = panel;
        this.controller = controller;

        setPanelDescriptorIdentifier(identifier);
        setPanelComponent(wizardPanel);
        // Window helper tied to this page's panel, created once per descriptor.
        usefulWindowUtils = new UsefulWindowUtils(wizardPanel);
    }

    /**
     * Gets identifier.
     * @return the identifier
     */
    public Object getIdentifier() {
        return getPanelDescriptorIdentifier();
    }

    /**
     * Checks whether conditions for panel visibility are fulfilled.
     * @return if all conditions are fulfilled
     */
    public boolean areConditionsForPanelDisplayFulfilled() {
        WizardPanelDisplayConditionBuilder conditionBuilder = createDisplayConditions();
        // Stops at the first condition that says no; an empty condition list counts as fulfilled.
        for (WizardPanelDisplayCondition condition : conditionBuilder.getConditions()) {
            if (!condition.shouldWizardPanelBeVisible()) {
                return false;
            }
        }

        return true;
    }

    public final Object getBackPanelDescriptor() {
        // Stays null when the controller reports no previous descriptor.
        Object backDescriptorId = null;
        CommonWizardPanelDescriptor<?, ?> backWizardDescriptor = controller.getBackDescriptor(this);
        if (backWizardDescriptor != null) {
            backDescriptorId = backWizardDescriptor.getIdentifier();
        }

        return backDescriptorId;
    }

    public final Object getNextPanelDescriptor() {
        CommonWizardPanelDescriptor<?, ?> nextWizardDescriptor = controller.getNextDescriptor(this);
        if (nextWizardDescriptor != null) {
            return nextWizardDescriptor.getIdentifier();
        }

        // No next descriptor means this page ends the wizard.
        return FINISH;
    }

    protected Device<?> getSelectedDevice() {
        // Read from the controller on each call, so the display conditions use the controller's
        // current device.
        return getController().getDevice();
    }

    /**
     * Gets panel.
     * @return the panel
     */
    public T getPanel() {
        return wizardPanel;
    }

    public UsefulWindowUtils getUsefulWindowUtils() {
        return usefulWindowUtils;
    }
}
