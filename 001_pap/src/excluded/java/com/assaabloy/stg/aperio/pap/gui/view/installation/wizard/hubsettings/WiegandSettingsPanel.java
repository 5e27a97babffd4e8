/*
 * Composite wizard page that wraps the Wiegand keypad step for the wizard's hub and states when
 * that page is required. At construction it picks the concrete step from
 * isDeviceConfigurationMode. It also keeps the hub so getRequiredSettings can add a not-configured
 * condition for it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.NotConfiguredCondition;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;

public class WiegandSettingsPanel extends CompositeWizardPanel {

    private static final String PANEL_NAME = "WIEGAND_SETTINGS_PANEL";
    /**
     * Kept only for the NotConfiguredCondition built in getRequiredSettings.
     */
    private final ComHub config;

    public WiegandSettingsPanel(OnlineWizard wizard) {
        // The step is built before config is assigned, because the super call must come first, so
        // createStep reads the hub from the wizard itself.
        super(PANEL_NAME, createStep(wizard), wizard, "wiegand.keypad.title", "wiegand.keypad.description");
        config = wizard.getComHub();
    }

    public static boolean shouldShow(ComHub hub) {
        // The page is offered for any hub whose keypad value is not reported as unknown.
        return !hub.getWiegandKeypad().isUnknown();
    }

    private static ConfigurationPageItem createStep(OnlineWizard wizard) {
        ApCmdWiegandKeypad keypad = wizard.getComHub().getWiegandKeypad();
        if (isDeviceConfigurationMode()) {
            return new WiegandKeypadConfigurationPanel(keypad);
        } else {
            return new WiegandKeypadComhubPanel(keypad);
        }
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        // Chains two conditions: the lock type must be COMHUB under this panel's name, and the hub
        // must satisfy NotConfiguredCondition.
        return new ConditionBuilder().addLockTypeCondition(getPanelName(), LockType.COMHUB).addCondition(new NotConfiguredCondition(config));
    }
}
