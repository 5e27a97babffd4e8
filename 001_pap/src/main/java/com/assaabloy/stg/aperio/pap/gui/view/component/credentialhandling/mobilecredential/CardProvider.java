/*
 * Lists the mobile credential providers a lock can be configured for. Each constant has a
 * translated display name, a required AperioFeature and two flags. Every constant's isSupported
 * asks its feature whether the lock's RF interface version supports it. createPanel returns that
 * provider's panel only when the version is supported, and is empty otherwise.
 * HID_SEOS_MOBILE_ACCESS chooses between an extended BLE panel and a basic BLE page, based on the
 * device-aware setting and on whether the lock reports all three extended BLE parameters. The
 * private static helpers read those parameters from the OnlineLock as Optionals.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.DeviceAwareUtil;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.BleConfigPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.BleConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.ExtendedBleConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.ExtendedBleSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble.GallagherDesfireStatusModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BoardFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.util.Optional;

import javax.swing.JPanel;

public enum CardProvider {

    /**
     * CBORD and OTHER_SEOS both build AppleWalletPanel, passing themselves so the panel knows its
     * provider.
     */
    CBORD("rfid-configuration.mob-cred.card-provider.cbord", AperioFeature.APPLE_WALLET_ID, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfifVersion()) ? Optional.of(new AppleWalletPanel(CBORD)) : Optional.empty();
        }
    },
    /**
     * The only constant with requiresAuthentication true and hasConfigPanel false. Its panel is
     * given the lock's RF interface version.
     */
    TRANSACT("rfid-configuration.mob-cred.card-provider.transact", AperioFeature.MOBILE_CREDENTIALS, true, false) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            // A new panel is created on every call, so each caller gets its own instance.
            return isSupported(lock.getRfifVersion()) ? Optional.of(new MobileCredentialPanel2(lock.getRfifVersion(), TRANSACT)) : Optional.empty();
        }
    },
    OTHER_SEOS("rfid-configuration.mob-cred.card-provider.other-seos", AperioFeature.APPLE_WALLET_ID, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfifVersion()) ? Optional.of(new AppleWalletPanel(OTHER_SEOS)) : Optional.empty();
        }
    },
    OTHER_MIFARE_2GO("rfid-configuration.mob-cred.card-provider.other-mifare2go-desfire", AperioFeature.MOBILE_CREDENTIALS, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfifVersion()) ? Optional.of(new MobileCredentialPanel2(lock.getRfifVersion(), OTHER_MIFARE_2GO)) : Optional.empty();
        }
    },
    GALLAGHER("rfid-configuration.mob-cred.card-provider.gallagher-desfire", AperioFeature.MOBILE_CREDENTIALS_GALLAGHER, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfifVersion()) ? Optional.of(new GallagherDesfirePanel()) : Optional.empty();
        }
    },
    STID("rfid-configuration.mob-cred.card-provider.stid", AperioFeature.STID, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            return isSupported(lock.getRfifVersion()) ? Optional.of(new StidCredentialPanel()) : Optional.empty();
        }
    },
    HID_SEOS_MOBILE_ACCESS("rfid-configuration.mob-cred.card-provider.hid", AperioFeature.BLE, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            // The extended panel needs device-aware mode and a BLE-ready lock; otherwise the basic
            // page is preloaded with BleConfigurationModel.enabled(). isBleLockReady checks the
            // same three Optionals that createBleModel unwraps, so requirePresent is reached only
            // when all three are present.
            if (isSupported(lock.getRfifVersion())) {
                return Optional.of(isFeatureEnabled() && isBleLockReady(lock)
                        ? withResult(new ExtendedBleConfigPanel(), createBleModel(lock))
                        : withResult(new BleConfigPage(), BleConfigurationModel.enabled()));
            }
            return Optional.empty();
        }
    },
    NONE("rfid-configuration.mob-cred.card-provider.none", AperioFeature.MOBILE_CREDENTIALS, false, true) {
        @Override
        boolean isSupported(final ApCmdRfIfcVersion rfIfcVersion) {
            return getVersionGroup().isSupportedBy(rfIfcVersion);
        }

        @Override
        Optional<JPanel> createPanel(final OnlineLock lock) {
            // NONE still yields a panel, a DisableMobileCredentialsView, whenever its feature is
            // supported.
            return isSupported(lock.getRfifVersion()) ? Optional.of(new DisableMobileCredentialsView(NONE, lock)) : Optional.empty();
        }
    };

    /**
     * Translated once when the enum constants are created; toString returns this stored text.
     */
    private final String displayName;
    /**
     * The feature whose support by the lock's RF interface version decides isSupported;
     * getVersionGroup exposes it.
     */
    private final AperioFeature requiredVersion;
    private final boolean requiresAuthentication;
    private final boolean hasConfigPanel;

    /**
     * Argument order is name key, feature, requiresAuthentication, hasConfigPanel. Only TRANSACT
     * passes true and then false for the two flags; every other constant passes false and then
     * true.
     */
    CardProvider(final String displayNameKey, final AperioFeature requiredVersion, final boolean requiresAuthentication, final boolean hasConfigPanel) {
        this.displayName = ResourceBundlePAP.TRANSLATOR.translate(displayNameKey);
        this.requiredVersion = requiredVersion;
        this.requiresAuthentication = requiresAuthentication;
        this.hasConfigPanel = hasConfigPanel;
    }

    private static boolean isBleLockReady(final OnlineLock lock) {
        return hasBleConfig(lock) &&
                hasBleServiceCodes(lock);
    }

    /**
     * The four checks short-circuit in order, so get() on mainConfigInfo runs only when it is
     * present. All four must hold: the board lists the BLE feature, the RF version supports BLE,
     * and the BLE-enabled parameter exists.
     */
    private static boolean hasBleConfig(final OnlineLock lock) {
        final Optional<ApCmdMainConfigInfo> mainConfigInfo = lock.getMainConfigInfo();
        return mainConfigInfo.isPresent() &&
                mainConfigInfo.get().getMainFeatures().contains(BoardFeature.BLE) &&
                AperioFeature.BLE.isSupportedBy(lock.getRfifVersion()) &&
                getBleEnabled(lock).isPresent();
    }

    private static boolean hasBleServiceCodes(final OnlineLock lock) {
        return getBleSettings(lock).isPresent() && getBleLockServiceCode(lock).isPresent();
    }

    /**
     * Precondition: all three parameters are present, as isBleLockReady has checked;
     * requirePresent unwraps each one.
     */
    private static ExtendedBleSettingsModel createBleModel(final OnlineLock lock) {
        return ExtendedBleSettingsModel.create(
                Preconditions.requirePresent(getBleEnabled(lock)),
                Preconditions.requirePresent(getBleSettings(lock)),
                Preconditions.requirePresent(getBleLockServiceCode(lock)).getServiceCode(),
                new GallagherDesfireStatusModel(lock));
    }

    /**
     * buildPanel runs before setResult, so the result is applied to a panel whose components
     * already exist. The panel is returned as a plain JPanel so it fits createPanel's Optional.
     */
    private static <R> JPanel withResult(final SetableConfigureButtonPanel<R> panel, final R result) {
        panel.buildPanel();
        panel.setResult(result);
        return panel;
    }

    private static Optional<BleStatus> getBleEnabled(final OnlineLock lock) {
        // Each getter asks the lock for one extended parameter by id and expected class, and
        // returns it as an Optional.
        return lock.getParameter(ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus.class);
    }

    private static Optional<ApCmdExtendedBleSettings> getBleSettings(final OnlineLock lock) {
        return lock.getParameter(ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings.class);
    }

    private static Optional<ApCmdExtendedBleLockServiceCode> getBleLockServiceCode(final OnlineLock lock) {
        return lock.getParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode.class);
    }

    /**
     * Unlike the private helpers, this public accessor throws IllegalStateException when the lock
     * lacks the service code parameter.
     */
    public static ApCmdExtendedBleLockServiceCode.ServiceCodeType getLockServiceCode(final OnlineLock lock) {
        return getBleLockServiceCode(lock)
                .orElseThrow(() -> new IllegalStateException("ExtendedBleLockServiceCode is not present in lock"))
                .getServiceCode();
    }

    /**
     * Each constant decides support from the lock's RF interface version alone.
     */
    abstract boolean isSupported(ApCmdRfIfcVersion rfIfcVersion);

    /**
     * Implementations call isSupported first and return an empty Optional when it fails.
     */
    abstract Optional<JPanel> createPanel(OnlineLock lock);

    @Override
    public String toString() {
        return displayName;
    }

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
     * Reads the device-aware setting on every call, so a change is seen the next time a panel is
     * created.
     */
    protected static boolean isFeatureEnabled() {
        return DeviceAwareUtil.isDeviceAwareEnabled();
    }
}
