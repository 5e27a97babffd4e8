/*
 * Builds the keypad wizard page for an online lock and picks which configuration step the page
 * hosts from the lock's radio interface firmware. createStep and getDescriptionKey both read the
 * lock from the wizard. They must be static because they are called inside the super(...) argument
 * list, before any instance exists. isAvailable lets callers decide whether to show the page for a
 * device, and getRequiredSettings limits the page to online locks.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CompositeWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamSimplifiedKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.util.Optional;

public class KeypadConfigPage extends //NOSONAR
        CompositeWizardPanel {

    private static final String PAGE_NAME = "KEYPAD_CONFIGURATION_PANEL";

    public KeypadConfigPage(final OnlineWizard wizard) {
        super(PAGE_NAME, createStep(wizard.getOnlineLock()), wizard, "wizard.page.keypad-configuration", getDescriptionKey(wizard.getOnlineLock())); //$NON-NLS-1$
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        // The page's own key is tied to the ONLINE_LOCK lock type, so the condition holds only for
        // online locks.
        return new ConditionBuilder().addLockTypeCondition(getPageKey(), LockType.ONLINE_LOCK);
    }

    public static boolean isAvailable(final ExtendedDeviceInfo deviceInfo) {
        // When isSupported() is false, every device counts as available. Otherwise the device must
        // carry extended info whose main config lists the KEYPAD feature; because of &&,
        // getMainConfigInfo is read only for extended devices.
        if (isSupported()) {
            return deviceInfo.isExtended() &&
                    Validate.notNull(deviceInfo.getMainConfigInfo()).getFeatures().contains(ApCmdFeature.KEYPAD);
        } else {
            return true;
        }
    }

    private static ConfigurationPageItem createStep(OnlineLock config) {
        // Firmware that supports the simplified block takes priority, so such locks never reach
        // the legacy branch below, even if they also hold a legacy keypad config.
        if (FirmwareFeature.SIMPLIFIED_KEY_PAD_CONFIGURATION.supports(config.getRfIfcVersion())) {
            Optional<ApCmdParamSimplifiedKeyPadCfg> keyPadCfg = config.getSimplifiedKeyPadCfg();

            // Without a simplified config read back from the lock, or when isSupported() is false,
            // the default step is used, which starts from the DISABLED sentinel instead of device
            // values.
            if (isSupported() && keyPadCfg.isPresent()) {
                return new SimplifiedKeypadConfigStep(SimplifiedKeypadConfig.fromParam(keyPadCfg.get()));
            } else {
                return new SimplifiedKeypadDefaultStep();
            }
        }

        Optional<ApCmdParamKeyPadCfg> keypadCfg = config.getKeyPadConfig();
        // The editable legacy step needs all three of a non-version-2 interface, isSupported() and
        // a stored config. For example, a version 2 interface with a stored config still falls
        // through to KeyPadWizardPage.
        if (!config.getRfIfcVersion().isVersion2() && isSupported() && keypadCfg.isPresent()) {
            return new KeypadConfigStep(KeyPadConfig.fromParamConfig(keypadCfg.get()));
        } else {
            return new KeyPadWizardPage();
        }
    }

    private static String getDescriptionKey(final DeviceInfo deviceInfo) {
        // The v2 description is picked only when the interface is version 2 and isSupported()
        // holds; a version 2 lock with isSupported() false gets the plain key.
        return deviceInfo.getRfIfcVersion().isVersion2() && isSupported() ?
                "wizard.page.keypad-configuration.description.v2" : //$NON-NLS-1$
                "wizard.page.keypad-configuration.description";
    }
}
