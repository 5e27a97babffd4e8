/*
 * Builds the EAC settings wizard page for the controller's ComHub and shows it only when the
 * selected device counts as a ComHub. At construction, createItemControllers asks the hub for its
 * current values and adds up to five item controllers in a fixed order: addressing mode, access
 * decision timeout, remote open, DIP switch and MIFARE UID byte order. For each item,
 * DeviceAwareUtil.shouldUseDeviceAware picks the include-button variant or the common variant.
 * Remote open and UID byte order can be left out, so the page may hold three, four or five items.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig;

import static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility.COMHUB;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.DeviceAwareUtil;

import java.util.ArrayList;
import java.util.List;

public class EacSettingsWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    /**
     * Page identifier handed to the base descriptor.
     */
    private static final String IDENTIFIER = "EAC_SETTINGS_PANEL";

    public EacSettingsWizardPanelDescriptor(OnlineConfigurationWizardController controller) throws ServiceException {
        // The item controllers are built before the super call completes, so they read the hub
        // state at the moment this descriptor is created.
        super(
                IDENTIFIER,
                createItemControllers(controller),
                controller,
                "wizard.page.eac-settings",
                "wizard.page.eac-settings.description"
        );
    }

    /**
     * Static because it runs inside the constructor's super call, before the instance exists.
     */
    private static List<ConfigurationItemController> createItemControllers(OnlineConfigurationWizardController controller) throws ServiceException {
        List<ConfigurationItemController> itemControllers = new ArrayList<>();
        ComHub comHub = controller.getComHub();

        // The call order fixes the order of items on the page.
        addChangeEacAddressModeConfigurationItemController(comHub, itemControllers);
        addChangeLockAccessDecisionTimeoutConfigurationItemController(comHub, itemControllers);
        addRemoteOpenConfigurationItemController(comHub, itemControllers);
        addEnableDipSwitchConfigurationItemController(comHub, itemControllers);
        addMifareUidReverseByteOrderControllerIfApplicable(comHub, itemControllers);

        return itemControllers;
    }

    private static void addChangeEacAddressModeConfigurationItemController(ComHub comHub, List<ConfigurationItemController> itemControllers)
            throws ServiceException {

        // The same device-aware test is repeated in each helper, so all the items on one page
        // normally come from the same family of variants.
        if (DeviceAwareUtil.shouldUseDeviceAware(comHub)) {
            itemControllers.add(new ChangeEacAddressModeIncludeButtonConfigurationItemController(comHub.getEacAddressingMode()));
        } else {
            itemControllers.add(new ChangeEacAddressModeConfigurationItemController(comHub.getEacAddressingMode()));
        }
    }

    private static void addChangeLockAccessDecisionTimeoutConfigurationItemController(ComHub comHub,
                                                                                      List<ConfigurationItemController> itemControllers)
            throws ServiceException {

        if (DeviceAwareUtil.shouldUseDeviceAware(comHub)) {
            itemControllers.add(new ChangeLockAccessDecisionTimeoutIncludeButtonConfigurationItemController(comHub.getLockAccessDecisionTimeOut()));
        } else {
            itemControllers.add(new ChangeLockAccessDecisionTimeoutConfigurationItemController(comHub.getLockAccessDecisionTimeOut()));
        }
    }

    private static void addRemoteOpenConfigurationItemController(ComHub comHub, List<ConfigurationItemController> itemControllers)
            throws ServiceException {

        // Only in device-aware mode can remote open be dropped, when isApplicable rejects the hub;
        // the common variant is always added.
        if (DeviceAwareUtil.shouldUseDeviceAware(comHub)) {
            if (RemoteOpenIncludeButtonConfigurationItemController.isApplicable(comHub)) {
                itemControllers.add(new RemoteOpenIncludeButtonConfigurationItemController(comHub));
            }
        } else {
            itemControllers.add(new RemoteOpenConfigurationItemController(comHub));
        }
    }

    private static void addEnableDipSwitchConfigurationItemController(ComHub comHub, List<ConfigurationItemController> itemControllers)
            throws ServiceException {

        if (DeviceAwareUtil.shouldUseDeviceAware(comHub)) {
            // The flag passed as dipSwitchEnabledInHub is whether the hub's EAC address is zero,
            // so a zero address counts as the DIP switch already being enabled.
            itemControllers.add(new EnableDipSwitchIncludeButtonConfigurationItemController(comHub.getEacAddress().isZero()));
        } else {
            itemControllers.add(new EnableDipSwitchConfigurationItemController(comHub.getEacAddress().isZero()));
        }
    }

    private static void addMifareUidReverseByteOrderControllerIfApplicable(ComHub comHub,
                                                                           List<ConfigurationItemController> itemControllers) throws ServiceException {

        // The item is added only when the hub's RFIF version supports UID reverse byte order;
        // otherwise the page has no byte-order item in either mode.
        if (AperioFeature.UID_REVERSE_BYTE_ORDER.isSupportedBy(comHub.getRfifVersion())) {
            if (DeviceAwareUtil.shouldUseDeviceAware(comHub)) {
                itemControllers.add(new MifareUidReverseByteOrderIncludeButtonConfigurationItemController(comHub.getMifareUidReverseByteOrder()));
            } else {
                itemControllers.add(new MifareUidReverseByteOrderConfigurationItemController(comHub.getMifareUidReverseByteOrder()));
            }
        }
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // COMHUB alone is required, and DeviceCondition also counts an IP-connected ComHub as
        // COMHUB, so the page appears for both kinds of hub but not for locks.
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), COMHUB);
    }
}
