package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.ControlState;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.ble.BleConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.ble.BleConfigurationPage;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.ble.ExtendedBleSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.ble.HidConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.util.Optional;

import javax.swing.JPanel;

/**
 * Mobile credential card providers. The declaration order here sets the order in the provider
 * combo, because the panel map is a LinkedHashMap filled from values().
 */
public enum CardProvider {

    /**
     * Arguments: message key, firmware feature the lock must support, requires-authentication flag
     * and has-config-panel flag.
     */
    CBORD("rfid-configuration.mob-cred.card-provider.cbord", AperioFeature.APPLE_WALLET_ID, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            // Each provider creates its panel only when the lock's RF interface version supports
            // that provider's feature. An empty result leaves the provider out of the selector
            // entirely.
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new AppleWalletPanel(CBORD)) : Optional.empty();
        }
    },
    /**
     * This is the only provider declared with requiresAuthentication true and hasConfigPanel
     * false.
     */
    TRANSACT("rfid-configuration.mob-cred.card-provider.transact", AperioFeature.MOBILE_CREDENTIALS, true, false) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new MobileCredentialPanel2(lock.getRfIfcVersion(), TRANSACT)) : Optional.empty();
        }
    },
    OTHER_SEOS("rfid-configuration.mob-cred.card-provider.other-seos", AperioFeature.APPLE_WALLET_ID, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new AppleWalletPanel(OTHER_SEOS)) : Optional.empty();
        }
    },
    OTHER_MIFARE_2GO("rfid-configuration.mob-cred.card-provider.other-mifare2go-desfire", AperioFeature.MOBILE_CREDENTIALS, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new MobileCredentialPanel2(lock.getRfIfcVersion(), OTHER_MIFARE_2GO)) : Optional.empty();
        }
    },
    GALLAGHER("rfid-configuration.mob-cred.card-provider.gallagher-desfire", AperioFeature.MOBILE_CREDENTIALS_GALLAGHER, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new GallagherDesfirePanel()) : Optional.empty();
        }
    },
    STID("rfid-configuration.mob-cred.card-provider.stid", AperioFeature.STID, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new StidCredentialPanel()) : Optional.empty();
        }
    },
    HID_SEOS_MOBILE_ACCESS("rfid-configuration.mob-cred.card-provider.hid", AperioFeature.BLE, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            if (isSupported(lock.getRfIfcVersion())) {
                // The extended page is chosen only when control is enabled and the lock has
                // reported both its BLE configuration and its service codes. Otherwise a plain
                // page, built from an enabled model, is shown.
                return Optional.of(isFeatureEnabled() && isBleLockReady(lock)
                        ? new ExtendedBleSettingsPage(createBleModel(lock))
                        : new BleConfigurationPage(BleConfigurationModel.enabled()));
            }
            return Optional.empty();
        }
    },
    NONE("rfid-configuration.mob-cred.card-provider.none", AperioFeature.MOBILE_CREDENTIALS, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().supports(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            // Even the NONE choice gets a panel, but only if the lock supports mobile credentials;
            // when unsupported it is absent from the combo.
            return isSupported(lock.getRfIfcVersion()) ? Optional.of(new DisableMobileCredentialsView(NONE, lock)) : Optional.empty();
        }
    };

    private final String displayName;
    private final AperioFeature requiredVersion;
    private final boolean requiresAuthentication;
    private final boolean hasConfigPanel;

    CardProvider(final String displayNameKey, final AperioFeature requiredVersion, final boolean requiresAuthentication, final boolean hasConfigPanel) {
        // The message is looked up once, when the enum class is initialised, so the display text
        // does not change afterwards.
        this.displayName = ResourceBundlePAP.TRANSLATOR.translate(displayNameKey);
        this.requiredVersion = requiredVersion;
        this.requiresAuthentication = requiresAuthentication;
        this.hasConfigPanel = hasConfigPanel;
    }

    /**
     * Both checks must pass. This guarantees createBleModel finds every Optional it needs present.
     */
    private static boolean isBleLockReady(final OnlineLock lock) {
        return hasBleConfig(lock) &&
                hasBleServiceCodes(lock);
    }

    private static boolean hasBleConfig(final OnlineLock lock) {
        final Optional<ApCmdMainConfigInfo> mainConfigInfo = lock.getMainConfigInfo();
        // The checks stop at the first false. The main config must be present and list BLE, the
        // firmware must support BLE, and the lock must have reported its BLE enabled state.
        return mainConfigInfo.isPresent() &&
                mainConfigInfo.get().getMainFeatures().contains(ApCmdFeature.BLE) &&
                AperioFeature.BLE.isAvailableFor(lock.getRfIfcVersion()) &&
                lock.getBleEnabled().isPresent();
    }

    private static boolean hasBleServiceCodes(final OnlineLock lock) {
        return lock.getBleSettings().isPresent() && lock.getBleLockServiceCode().isPresent();
    }

    /**
     * Only call this after isBleLockReady has returned true, because requirePresent is applied to
     * the enabled state, the settings and the service code.
     */
    private static HidConfigurationModel createBleModel(final OnlineLock lock) {
        return HidConfigurationModel.create(
                Preconditions.requirePresent(lock.getBleEnabled()),
                Preconditions.requirePresent(lock.getBleSettings()),
                Preconditions.requirePresent(lock.getBleLockServiceCode()).getServiceCode());
    }

    /**
     * Throws IllegalStateException when the lock has not reported a BLE lock service code.
     */
    public static ApCmdExtendedBleLockServiceCode.ServiceCodeType getLockServiceCode(final OnlineLock lock) {
        return lock.getBleLockServiceCode()
                .orElseThrow(() -> new IllegalStateException("ExtendedBleLockServiceCode is not present in lock"))
                .getServiceCode();
    }

    abstract boolean isSupported(ApCmdRfIfcVersion rfIfcVersion);

    abstract Optional<JPanel> createPanel(OnlineLock lock);

    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Returns the feature passed to the constructor. Each provider's isSupported checks against
     * this value.
     */
    public AperioFeature getVersionGroup() {
        return requiredVersion;
    }

    public boolean requiresAuthenticationFlag() {
        return requiresAuthentication;
    }

    public boolean hasConfigPanelFlag() {
        return hasConfigPanel;
    }

    /**
     * This is a global control state, not something tied to a particular lock.
     */
    protected static boolean isFeatureEnabled() {
        return ControlState.isControlEnabled();
    }
}
