/*
 * Holds the offline Classic credential settings of one wizard step: key, sector layout, extended
 * security and master key, with the required and skippable flags kept by BaseWizardStep. The full
 * constructor takes the entered settings, while the short one, used when a lock is read, puts in
 * an empty key and the default master key. MifareClassicOfflineHandler reads it through the
 * getters and isSecurityEnabled and isMasterKeyEnabled, and DEFAULT_SETTINGS acts as the unknown
 * marker through equals.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.configuration.MobileCredentialConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.BaseWizardStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;

import java.util.ArrayList;
import java.util.List;

public class MifareClassicOfflineState extends BaseWizardStep {
    private static final long SERIAL_VERSION = 1L;
    /**
     * isUnknown compares against this instance with the inherited equals, so a state is unknown
     * only when it equals empty sectors, DISABLED security and not required.
     */
    public static final MifareClassicOfflineState DEFAULT_SETTINGS = new MifareClassicOfflineState(
            ApCmdMifareSectors.EMPTY, ApCmdExtendedMifareSecurity.DISABLED, false);
    private final ApCmdMifareKey mifareKey;
    private final ApCmdMifareSectors sectors;
    private final ApCmdExtendedMifareSecurity security;
    private final ApCmdExtendedMifareMasterKey masterKey;

    public MifareClassicOfflineState(ApCmdU8[] sectorlist,
                                     ApCmdU8 alarmSectors,
                                     ApCmdU8 scheduledOpenSectors,
                                     ApCmdMifareKey mifareKey,
                                     ApCmdExtendedMifareSecurity security,
                                     ApCmdExtendedMifareMasterKey masterKey,
                                     boolean required,
                                     boolean skippable) {
        super(required, skippable);
        this.mifareKey = mifareKey;
        // Cloning the array keeps later changes to the caller's array out of this state; the clone
        // is shallow, so the ApCmdU8 elements themselves are shared.
        this.sectors = new ApCmdMifareSectors(sectorlist.clone(), alarmSectors, scheduledOpenSectors);
        this.security = security;
        this.masterKey = masterKey;
    }

    /**
     * The key is EMPTY, so applyMifareConfig in the handler skips this state, and the master key
     * is ApCmdExtendedMifareMasterKey.DEFAULT.
     */
    public MifareClassicOfflineState(ApCmdMifareSectors sectors, ApCmdExtendedMifareSecurity security, boolean required) {
        super(required);
        this.mifareKey = ApCmdMifareKey.EMPTY;
        this.sectors = sectors;
        this.security = security;
        this.masterKey = ApCmdExtendedMifareMasterKey.DEFAULT;
    }

    public ApCmdMifareKey getMifareKey() {
        return this.mifareKey;
    }

    public ApCmdMifareSectors getSectors() {
        return this.sectors;
    }

    @Override
    public boolean isSupported(ApCmdU16 rfIfcVersion) {
        // Support is decided from the sector layout only, via
        // MobileCredentialConfiguration.isSupported.
        return MobileCredentialConfiguration.isSupported(this.sectors, rfIfcVersion);
    }

    public ApCmdExtendedMifareSecurity getSecurity() {
        return this.security;
    }

    public ApCmdExtendedMifareMasterKey getMasterKey() {
        return this.masterKey;
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OFFLINE_MIFARE_CLASSIC;
    }

    /**
     * Key entries are listed only when the key is known and come before the sector entries;
     * security and master key are not listed.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();
        if (!this.mifareKey.isUnknown()) {
            messages.addAll(this.mifareKey.getValuePairs());
        }
        messages.addAll(this.sectors.getValuePairs());
        return messages;
    }

    @Override
    public boolean isUnknown() {
        return DEFAULT_SETTINGS.equals(this);
    }

    /**
     * Any known security value counts as enabled, while the master key is used only for ENHANCED,
     * so STANDARD enables security without a master key.
     */
    public boolean isSecurityEnabled() {
        return !getSecurity().isUnknown();
    }

    public boolean isMasterKeyEnabled() {
        return ApCmdExtendedMifareSecurity.ENHANCED.equals(getSecurity());
    }

    /**
     * The key is returned as the step's config and the sectors as its command.
     */
    @Override
    public UnknownInterface getConfig() {
        return getMifareKey();
    }

    @Override
    public ApCmdDataType getCommand() {
        return getSectors();
    }
}
