/*
 * Defines the IP hub settings page of the online configuration wizard. The constructor reads the
 * com hub from the wizard controller and builds two item controllers for it, network settings
 * first and ACU settings second. It hands them to the superclass together with the page identifier
 * and two text keys. DeviceAwareUtil.shouldUseDeviceAware picks the include-button variants when
 * true and the plain variants otherwise. Both models are filled from values read off the hub after
 * casting it to the IP com hub type. The page also adds a display condition binding it to the
 * selected device and IP_COMHUB compatibility.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.util.DeviceAwareUtil;

import java.util.Arrays;
import java.util.List;

public class IpHubSettingsConfigurationWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    /**
     * Page identifier passed to the superclass.
     */
    private final static String IDENTIFIER = "IP_HUB_SETTINGS_PANEL";

    public IpHubSettingsConfigurationWizardPanelDescriptor(OnlineConfigurationWizardController controller) throws ServiceException {
        // The controllers are built before the superclass call, from controller.getComHub(), so
        // they reflect the hub's values at construction time.
        super(IDENTIFIER,
                createConfigurationItemControllers(controller.getComHub()),
                controller,
                "wizard.page.ip.hub.settings",
                "wizard.page.ip.hub.settings.description");
    }

    /**
     * Returns a fixed-size list from Arrays.asList, always holding two controllers in
     * network-then-ACU order. ServiceException can come only from the include-button constructors,
     * because the plain ones declare none.
     */
    private static List<ConfigurationItemController> createConfigurationItemControllers(ComHub comHub) throws ServiceException {
        // Both branches build identical models; only the controller classes change.
        if(DeviceAwareUtil.shouldUseDeviceAware(comHub)) {
            return Arrays.asList(new NetworkSettingsIncludeButtonConfigurationItemController(createNetworkSettingsModel(comHub)),
                    new AcuSettingsIncludeButtonConfigurationItemController(createACUSettingsModel(comHub)));
        } else {
            return Arrays.asList(new NetworkSettingsConfigurationItemController(createNetworkSettingsModel(comHub)),
                    new AcuSettingsConfigurationItemController(createACUSettingsModel(comHub)));
        }

    }

    private static NetworkSettingsModel createNetworkSettingsModel(ComHub comHub) {
        // Casts the hub once for each value read; the model keeps the returned objects as given.
        return new NetworkSettingsModel(DeviceHelper.castToIPComHub(comHub).getNetworkMask(), DeviceHelper.castToIPComHub(comHub).getDefaultGateWay());
    }

    private static ACUSettingsModel createACUSettingsModel(ComHub comHub) {
        // Passes two already-built objects, so the two-argument constructor runs and the
        // array-cloning one is skipped.
        return new ACUSettingsModel(DeviceHelper.castToIPComHub(comHub).getAcuIPAddress(), DeviceHelper.castToIPComHub(comHub).getEnableTls());
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // Ties the page's visibility to the selected device having IP_COMHUB compatibility.
        return new WizardPanelDisplayConditionBuilder().addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.IP_COMHUB);
    }
}
