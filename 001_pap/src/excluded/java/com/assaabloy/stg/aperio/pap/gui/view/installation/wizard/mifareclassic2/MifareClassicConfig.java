/*
 * Holds one Mifare Classic wizard step's settings, all fixed at construction: the Key B, the
 * sector and block held in an ApCmdSoaaMifareClassicCfg, the extended security mode and the master
 * key. MifareClassicPanel builds an instance from user input, and MifareClassicStep builds one
 * from a lock's current settings. MifareClassicStep later reads the getters to decide which
 * commands to queue. getConfig and getCommand expose the key and the sector/block config through
 * the shared BaseWizardStep contract.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic2;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.domain.PapProfile;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.BaseWizardStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareMasterKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;

import java.util.ArrayList;
import java.util.List;

public class MifareClassicConfig extends BaseWizardStep {

    private static final long serialVersionUID = 1L;
    /**
     * Reference value for isUnknown. It has the default sector/block config, security DISABLED and
     * is not skippable; through the first constructor it also has an EMPTY key and the DEFAULT
     * master key.
     */
    public static final MifareClassicConfig DEFAULT = new MifareClassicConfig(ApCmdSoaaMifareClassicCfg.DEFAULT, ApCmdExtendedMifareSecurity.DISABLED, false);

    private final ApCmdMifareKey key;
    private final ApCmdSoaaMifareClassicCfg cfg;
    private final ApCmdExtendedMifareSecurity security;
    private final ApCmdExtendedMifareMasterKey masterKey;

    /**
     * Used for state read from a lock, where no key is known, so the key is EMPTY and the master
     * key DEFAULT. Only the skippable flag goes to the superclass, whereas the other constructor
     * also passes required.
     */
    public MifareClassicConfig(ApCmdSoaaMifareClassicCfg cfg, ApCmdExtendedMifareSecurity mifareSecurityMode, boolean skippable) {
        super(skippable);
        this.key = ApCmdMifareKey.EMPTY;
        this.cfg = cfg;
        this.security = mifareSecurityMode;
        this.masterKey = ApCmdExtendedMifareMasterKey.DEFAULT;
    }

    /**
     * Used for user input. The given bytes are always wrapped as a Key B, and sector and block are
     * combined into one sector/block config.
     */
    public MifareClassicConfig(ApCmdU8[] key, ApCmdU8 sectorNumber, ApCmdU8 blockNumber, ApCmdExtendedMifareSecurity mifareSecurityMode, ApCmdExtendedMifareMasterKey masterKey, boolean required, boolean skippable) {
        super(required, skippable);
        this.key = new ApCmdMifareKey(MifareKeyType.APCMD_MIFARE_KEY_B, key);
        this.cfg = new ApCmdSoaaMifareClassicCfg(sectorNumber, blockNumber);
        this.security = mifareSecurityMode;
        this.masterKey = masterKey;
    }

    public ApCmdSoaaMifareClassicCfg getCfg() {
        return cfg;
    }

    public ApCmdMifareKey getKey() {
        return key;
    }

    public ApCmdExtendedMifareSecurity getSecurity() {
        return security;
    }

    public ApCmdExtendedMifareMasterKey getMasterKey() {
        return masterKey;
    }

    @Override
    public boolean isSupported(ApCmdU16 capabilities) {
    	// Reports support for any capability set; the capabilities argument is not read.
    	return true;
    }

    @Override
	public CredentialType getCredentialType() {
		return CredentialType.OSS_MIFARE_CLASSIC;
	}

	@Override
	public List<ValuePair> getValuePairs() {
		List<ValuePair> messages = new ArrayList<>();
		// Key pairs are listed only when the key is known; the sector/block pairs are always
		// appended after them.
		if (!key.isUnknown())
			messages.addAll(key.getValuePairs());
		
		messages.addAll(cfg.getValuePairs());
		
		return messages;
	}

	@Override
	public boolean isUnknown() {
		// A step equal to DEFAULT counts as unknown, so an untouched default configuration is
		// treated as carrying no real data.
		return DEFAULT.equals(this);
	}

	public boolean isSecurityUpdateNeeded() {
		// True only when the security mode is not unknown and the static PapProfile.useAlva flag
		// is set; MifareClassicStep queues the security command only in that case.
		return !getSecurity().isUnknown() && PapProfile.useAlva;
	}
	
	public boolean isMasterKeyRequired() {
		// Only ENHANCED needs a master key. MifareClassicStep checks this inside the
		// isSecurityUpdateNeeded branch, so a master key command is never queued without the
		// security command.
		return ApCmdExtendedMifareSecurity.ENHANCED.equals(getSecurity());
	}

	@Override
	public UnknownInterface getConfig() {
		// The wizard's generic config is the key, while getCommand below returns the sector/block
		// config as the command payload.
		return getKey();
	}

	@Override
	public ApCmdDataType getCommand() {
		return getCfg();
	}

}
