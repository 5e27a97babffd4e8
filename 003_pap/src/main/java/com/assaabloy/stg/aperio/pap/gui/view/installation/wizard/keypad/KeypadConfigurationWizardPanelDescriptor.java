/*
 * Describes the wizard page for configuring the keypad of an online lock. Static helpers use the
 * lock's RFIF version and the Device Aware setting to choose the controller behind the page and
 * its description key, and the constructor passes both to the superclass. isApplicable tells
 * callers whether the page applies to a lock at all, and createDisplayConditions limits the page
 * to online-lock devices.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import static com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility.ONLINE_LOCK;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo.Feature.KEYPAD;
import static java.util.Collections.singletonList;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;

import java.util.List;

public class KeypadConfigurationWizardPanelDescriptor extends ConfigurationItemControllerWizardPanelDescriptor {

    private static final String IDENTIFIER = "KEYPAD_CONFIGURATION_PANEL";

    /**
     * Returns whether this configuration item can be included in configuring this device.
     * Without Device Aware, it is always applicable; otherwise the lock must report keypad support.
     */
    public static boolean isApplicable(OnlineLock lock) {
        if (isDeviceAwareEnabled()) {
            // The && short-circuits, so getMainConfigInfo().get() is reached only after the lock
            // reports main config info as supported.
            return lock.isMainConfigInfoSupported() &&
                    lock.getMainConfigInfo().get().getSupportedFeatures().contains(KEYPAD);
        }
        return true;
    }

    private static List<ConfigurationItemController> createConfigurationItemControllers(OnlineLock lock)
            throws ServiceException {
        // Locks at V3 or newer with Device Aware on get the include-button controller, seeded with
        // the keypad configuration read from the lock. Every other case, such as a V2 lock, gets
        // the plain controller.
        if (!lock.getRfifVersion().isOlderThanV3() && isDeviceAwareEnabled()) {
            return singletonList(new KeypadIncludeButtonConfigurationItemController(
                    KeypadConfigurationModel.createFromApCmd(lock.getKeyPadConfiguration().get())));
        } else {
            return singletonList(new KeypadConfigurationItemController());
        }
    }

    private static String getDescriptionTranslationKey(OnlineLock lock) {
        // The v2 text is chosen only when the lock is older than V3 and Device Aware is on. For
        // example, a V2 lock without Device Aware still gets the standard key.
        if (lock.getRfifVersion().isOlderThanV3() && isDeviceAwareEnabled()) {
            return "wizard.page.keypad-configuration.description.v2";
        } else {
            return "wizard.page.keypad-configuration.description";
        }
    }

    public KeypadConfigurationWizardPanelDescriptor(OnlineConfigurationWizardController controller)
            throws ServiceException {
        super(IDENTIFIER, createConfigurationItemControllers(controller.getLock()), controller,
                "wizard.page.keypad-configuration", getDescriptionTranslationKey(controller.getLock()));
    }

    @Override
    public WizardPanelDisplayConditionBuilder createDisplayConditions() {
        // The page is displayed only when the selected device matches ONLINE_LOCK.
        return new WizardPanelDisplayConditionBuilder()
                .addDeviceDisplayCondition(getSelectedDevice(), ONLINE_LOCK);
    }
}
