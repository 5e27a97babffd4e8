/*
 * Chooses how a credential command is sent, based on the RF interface firmware version. Firmware
 * with multiple-RFID support gets the command wrapped in UpdateMultipleRfidCommand, addressed to
 * one credential index or to all of them. Older firmware gets the command itself. The phase 1.5
 * feature is checked before the plain multiple-RFID feature.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;

public class UpdateCommandFactory {

    /**
     * Index sent when the command cannot target a single credential slot; the wrapper receives it
     * in place of the caller's index.
     */
    private static final int ALL_CREDENTIALS = 0xff;

    private UpdateCommandFactory() {
        // Utility not meant to be instantiated
    }

    public static UpdateCommand create(CredentialAware command, int index, ApCmdRfIfcVersion version) {
        return create(command, index, version, null);
    }

    public static UpdateCommand create(CredentialAware command, int index, ApCmdRfIfcVersion version, CredentialConfig cc) {
        // With phase 1.5, an extended command keeps its index if the config supports indexing or
        // is the Classic sector config. For example, a null config on an extended command falls
        // through to ALL_CREDENTIALS.
        if (FirmwareFeature.MULTIPLE_RFID_PHASE_1_5.isSupported(version)) {

            if (command.isExtended()) {
                if (cc != null && (cc.supportsIndex() || CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SECTOR == cc)) {
                    return new UpdateMultipleRfidCommand(index, (AbstractLockCommand) command);
                }
            }
            return new UpdateMultipleRfidCommand(ALL_CREDENTIALS, (AbstractLockCommand) command);

        } else if (FirmwareFeature.MULTIPLE_RFID.isSupported(version)) {

            // Without phase 1.5, only an indexable config keeps the index, so the Classic sector
            // case goes to ALL_CREDENTIALS here.
            if (command.isExtended() && cc != null && cc.supportsIndex()) {
                return new UpdateMultipleRfidCommand(index, (AbstractLockCommand) command);
            }
            return new UpdateMultipleRfidCommand(ALL_CREDENTIALS, (AbstractLockCommand) command);

        } else {
            // Legacy firmware: no wrapping, so the CredentialAware object must itself be an
            // UpdateCommand, or the cast throws.
            return (UpdateCommand) command;
        }
    }
}
