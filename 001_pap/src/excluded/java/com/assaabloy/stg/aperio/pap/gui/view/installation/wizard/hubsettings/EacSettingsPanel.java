/*
 * Builds the EAC settings wizard page for a ComHub as a fixed sequence of sub-steps read from one
 * hub snapshot. For every setting it picks the Simple variant when ControlState reports control
 * enabled, and the OptionalConfigurationStep variant otherwise. It skips steps the hub cannot use:
 * the DIP switch step for IP hubs, and the credential step when the firmware lacks UID byte-order
 * support. getRequiredSettings limits the page to ComHub devices.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.component.j.MifareConfigPair;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.util.ArrayList;
import java.util.Collection;

public class EacSettingsPanel extends CompositeWizardPanel {

    private static final String PANEL_ID = "EAC_SETTINGS_PANEL";

    public EacSettingsPanel(OnlineWizard wizard) {
        // createSteps is static because it runs as a super constructor argument, before this
        // object exists and before getDevice could be used.
        super(PANEL_ID, createSteps(wizard), wizard, "wizard.page.eac-settings", "wizard.page.eac-settings.description");
    }

    private static Iterable<ConfigurationPageItem> createSteps(OnlineWizard wizard) {
        // One ComHub from the wizard feeds every step, so all initial values come from the same
        // snapshot.
        ComHub comHubConfig = wizard.createWizard();
        Collection<ConfigurationPageItem> steps = new ArrayList<>();

        // Order here is the order of the steps on the page. Example: a non-IP hub with control
        // disabled and supporting firmware gets five steps: addressing, timeout, remote open, DIP
        // switch and credential. An IP hub with control enabled, RemoteOpenPanel hidden and older
        // firmware keeps only two.
        steps.add(createAddressingStep(comHubConfig));
        steps.add(createTimeOutStep(comHubConfig));
        steps.addAll(createFeatureSteps(comHubConfig));
        steps.addAll(createDipSwitchSteps(comHubConfig));
        steps.addAll(createCredentialSteps(comHubConfig));

        return steps;
    }

    private static ConfigurationPageItem createAddressingStep(ComHub config) {
        if (ControlState.isControlEnabled()) {
            return new EacAddressingModeSimpleStep(config.getEacAddressingMode());
        } else {
            return new EacAddressingModeStep(config.getEacAddressingMode());
        }
    }

    private static ConfigurationPageItem createTimeOutStep(ComHub config) {
        if (ControlState.isControlEnabled()) {
            return new LockAccessTimeoutSimpleStep(config.getLockAccessDecisionTimeOut());
        } else {
            return new LockAccessTimeoutStep(config.getLockAccessDecisionTimeOut());
        }
    }

    private static Collection<ConfigurationPageItem> createFeatureSteps(ComHub config) {
        Collection<ConfigurationPageItem> steps = new ArrayList<>();
        // With control enabled the remote-open step depends on RemoteOpenPanel.isVisible; without
        // it the ComHub remote-open panel is always added, so this returns zero or one step.
        if (ControlState.isControlEnabled()) {
            if (RemoteOpenPanel.isVisible(config)) {
                steps.add(new RemoteOpenPanel(config));
            }
        } else {
            steps.add(new RemoteOpenComhubPanel(config));
        }
        return steps;
    }

    private static Collection<ConfigurationPageItem> createDipSwitchSteps(ComHub config) {
        Collection<ConfigurationPageItem> steps = new ArrayList<>();
        // IP hubs get no DIP switch step at all; for other hubs the boolean from the EAC address
        // becomes the initial DipSwitchState.
        if (!LockTypes.isIpHub(config)) {
            DipSwitchState dipSwitchState = DipSwitchState.fromBoolean(config.getComHubEacAddress().isDipSwitchEnabled());
            if (ControlState.isControlEnabled()) {
                steps.add(new DipSwitchSimpleStep(dipSwitchState));
            } else {
                steps.add(new DipSwitchStep(dipSwitchState));
            }
        }
        return steps;
    }

    private static Collection<ConfigurationPageItem> createCredentialSteps(ComHub config) {
        Collection<ConfigurationPageItem> steps = new ArrayList<>();
        if (FirmwareFeature.UID_REVERSE_BYTE_ORDER.isSupportedBy(config.getFirmwareVersion())) {
            // Passed as uidOnly, so an IP hub's credential step offers and sends only the UID byte
            // order.
            boolean isIpHub = LockTypes.isIpHub(config);
            if (ControlState.isControlEnabled()) {
                steps.add(new EacCredentialSimpleStep(new MifareConfigPair(config.getMifareUidReverseByteOrder(),
                                                                           config.getMifareAadpMessageSelection()),
                                                      isIpHub));
            } else {
                steps.add(new EacCredentialStep(new MifareConfigPair(config.getMifareUidReverseByteOrder(),
                                                                    config.getMifareAadpMessageSelection()),
                                                isIpHub));
            }
        }
        return steps;
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        // Per LockTypeCondition, COMHUB matches any ComHub device, IP or not, and no offline or
        // online lock.
        return new ConditionBuilder().addLockTypeCondition(getDevice(), LockType.COMHUB);
    }
}
