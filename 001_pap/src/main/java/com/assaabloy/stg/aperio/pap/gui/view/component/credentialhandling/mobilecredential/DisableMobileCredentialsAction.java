/*
 * Builds the set of lock commands that turn off every mobile credential type on one lock, choosing
 * the commands from the firmware version and features the lock reports. It holds default
 * MobileCredentialSettings and the OnlineLock passed to create. getUpdateCommand collects commands
 * in a fixed order: the Apple Wallet/Mifare2Go update, then STID when supported, then, if the lock
 * has BLE, Gallagher when supported and a BLE-disable group. It wraps them all in one
 * DisableMobileCredentialsWrapperCommand. The display methods report CardProvider.NONE and one
 * fixed translated detail line.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BoardFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.DisableMobileCredentialsWrapperCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.HidConfigurationWrapperCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateGallagherConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialWithExtendedMifare2GoCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateStidConfigurationCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleSettingsCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class DisableMobileCredentialsAction extends MobileCredentialModel<MobileCredentialSettings>
{

    /**
     * Slot selector 0xff (255) passed to UpdateMultipleRfidCommand with the STID configuration.
     */
    private static final int RFID_SLOT_ALL = 0xff;

    /**
     * Always the defaults from MobileCredentialSettings.createDefault, so every command below
     * sends default configurations.
     */
    private final MobileCredentialSettings settings;
    private final OnlineLock lockState;

    private DisableMobileCredentialsAction(MobileCredentialSettings settings, OnlineLock lockState)
    {
        this.settings = settings;
        this.lockState = lockState;
    }

    /**
     * The only way to build an instance; the settings always come from createDefault.
     */
    public static DisableMobileCredentialsAction create(OnlineLock lockState)
    {
        return new DisableMobileCredentialsAction(MobileCredentialSettings.createDefault(), lockState);
    }

    @Override public MobileCredentialSettings getConfiguration()
    {
        return getSettings();
    }

    public MobileCredentialSettings getSettings()
    {
        return settings;
    }

    /**
     * True only when main config info is present, lists BoardFeature.BLE, and the RFIF version
     * supports BLE; the && short-circuit keeps get() from running on an empty Optional.
     */
    private static boolean supportsBle(OnlineLock lockState)
    {
        Optional<ApCmdMainConfigInfo> mainConfigInfo = lockState.getMainConfigInfo();
        return mainConfigInfo.isPresent() &&
               mainConfigInfo.get().getMainFeatures().contains(BoardFeature.BLE) &&
               AperioFeature.BLE.isSupportedBy(lockState.getRfifVersion());
    }

    public UpdateCommand getUpdateCommand()
    {
        // The list order becomes the order of the wrapper's array: mobile credential, STID,
        // Gallagher, then BLE.
        List<AbstractLockCommand> commands = new ArrayList<>();

        // Exactly one of the two Apple Wallet commands is added, the extended Mifare2Go variant
        // when write-commit is supported, so the list is never empty.
        if (AperioFeature.MIFARE_2GO_WRITE_COMMIT.isSupportedBy(lockState.getRfifVersion()))
        {
            commands.add(new UpdateMobileCredentialWithExtendedMifare2GoCommand(settings.getAppleWalletConfig()));
        }
        else
        {
            commands.add(new UpdateMobileCredentialCommand(settings.getAppleWalletConfig()));
        }


        // On firmware without STID support, no STID command is sent at all.
        if (AperioFeature.STID.isSupportedBy(lockState.getRfifVersion()))
        {
            commands.add(new UpdateMultipleRfidCommand(RFID_SLOT_ALL, new UpdateStidConfigurationCommand(settings.getStidConfig())));
        }

        // Gallagher sits inside the BLE check, so a lock whose version supports Gallagher but
        // which lacks BLE gets no Gallagher command.
        if (supportsBle(lockState))
        {
            if (AperioFeature.MOBILE_CREDENTIALS_GALLAGHER.isSupportedBy(lockState.getRfifVersion()))
            {
                commands.add(new UpdateGallagherConfigurationCommand(settings.getGallagherConfig()));
            }

            commands.add(buildBleCommand(lockState));
        }

        // toArray with a zero-length array allocates a correctly sized AbstractLockCommand array.
        return new DisableMobileCredentialsWrapperCommand(commands.toArray(new AbstractLockCommand[]{}));
    }

    /**
     * Groups a BLE-disable command with, when the lock already stores extended BLE settings, a
     * resend of those same settings. Disabling comes first.
     */
    private AbstractLockCommand buildBleCommand(OnlineLock lockState)
    {
        HidConfigurationWrapperCommand command = new HidConfigurationWrapperCommand();
        command.addCommand(new UpdateBleEnableCommand(BleStatus.DISABLED));

        if (getBleSettings(lockState).isPresent())
        {
            // Looks up the parameter a second time; requirePresent unwraps it because the check
            // above found it present.
            command.addCommand(new UpdateExtendedBleSettingsCommand(Preconditions.requirePresent(getBleSettings(lockState))));
        }

        return command;
    }

    /**
     * Reads the extended BLE settings parameter from the lock state; empty when the lock has none
     * stored.
     */
    private static Optional<ApCmdExtendedBleSettings> getBleSettings(OnlineLock lockState)
    {
        return lockState.getParameter(ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings.class);
    }

    public CredentialType getType()
    {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public String getDescription()
    {
        // Reports the NONE provider, matching the value pair below, because no credential stays
        // active.
        return CardProvider.NONE.toString();
    }

    public List<String> getDetails()
    {
        return Collections.singletonList(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.disable-all.details"));
    }

    public ApCmdReaderType getCommandType()
    {
        // Disabling all mobile credentials uses the APCMD_MIFARE_ILLEGAL_CFG configuration.
        return ApCmdReaderType.APCMD_MIFARE_ILLEGAL_CFG;
    }

    @Override public List<ValuePair> getValuePairs()
    {
        // Same NONE text as getDescription, as a one-element list.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(CardProvider.NONE.toString()));
    }
}
