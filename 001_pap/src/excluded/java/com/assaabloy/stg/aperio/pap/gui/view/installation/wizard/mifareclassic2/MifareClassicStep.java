/*
 * Wizard step that ties Mifare Classic configuration to a lock. It reports whether a lock offers
 * the option, reads the lock's current settings into a MifareClassicConfig, hands out a
 * MifareClassicConfigurator for editing, and turns an edited config into queued commands.
 * applyConfig builds one composite command holding the key, an optional card setup and optional
 * security and master key updates. It queues that command as skippable or not according to the
 * config, and then, for required steps only, queues commands that reset door info. rfIfcVersion
 * and securityEnabled are passed through to the configurator and its panels.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.RfidConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.RfidConfigurator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations.RfidConfigurationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedMifareMasterKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedMifareSecurityCommand;

import java.util.Collections;

public class MifareClassicStep extends RfidConfigurationStep {
	
	private final ApCmdRfIfcVersion rfIfcVersion;
	private final boolean securityEnabled;

	public MifareClassicStep(ApCmdRfIfcVersion rfIfcVersion, boolean securityEnabled) {
		this.rfIfcVersion = rfIfcVersion;
		this.securityEnabled = securityEnabled;
	}

	/**
	 * Locks without extended RFID configuration support are always offered this option; other
	 * locks only when they list OFFLINE_MIFARE_CLASSIC_SOAA.
	 */
	public static boolean isSupported(OfflineLock lock) {
		// The cast selects the DeviceInfo overload of the superclass
		if (!supportsExtendedRfidConfigurations((DeviceInfo) lock))
			return true;
		
		return lock.hasRfidConfiguration(RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA);
	}

	public MifareClassicConfigurator newConfigurator() {
		return new MifareClassicConfigurator(rfIfcVersion, securityEnabled);
	}

	protected MifareClassicConfig buildConfig(OfflineLock lock) {
		// Reflects the lock's current sector/block and security mode. The constructor used takes
		// no key, so the key is EMPTY, and the step is not skippable.
		return new MifareClassicConfig(lock.getSoaaMifareClassicCfg(), buildMifareSecurity(lock), false);
	}

	private ApCmdExtendedMifareSecurity buildMifareSecurity(OfflineLock lock) {
		// Returns DISABLED when the lock's firmware lacks MIFARE_SECURITY or the lock's Mifare
		// Classic config is unknown. Otherwise it returns the lock's stored security parameter, or
		// STANDARD when that parameter is absent.
		if (!AperioFeature.MIFARE_SECURITY.isSupportedBy(lock.getRfIfcVersion()))
			return ApCmdExtendedMifareSecurity.DISABLED;
		
		if (lock.getSoaaMifareClassicCfg().isUnknown())
			return ApCmdExtendedMifareSecurity.DISABLED;
		
		return lock.getTypedParam(ExtendedParamId.EXTENDED_CONF_MIFARE_SECURITY, ApCmdExtendedMifareSecurity.class).orElse(ApCmdExtendedMifareSecurity.STANDARD);
	}

	@Override
	public void applyConfig(OfflineWizardSteps wizardSteps, WizardStep stepConfig, boolean writeCardSetup) {
		// Steps of any other type are ignored without error, so this step acts only on its own
		// config type.
		if (!(stepConfig instanceof MifareClassicConfig))
			return;
		
		applyMifareCommands(wizardSteps, (MifareClassicConfig)stepConfig, writeCardSetup);
	}

	@Override
	protected RfidConfigurationType getRfidConfiguration() {
		return RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA;
	}
	
	private void applyMifareCommands(OfflineWizardSteps wizardSteps, MifareClassicConfig step, boolean writeCardSetup) {
		// A config whose key is unknown queues nothing at all, not even the door info reset.
		if (step.getKey().isUnknown())
			return;
		
		// All commands for this step are gathered into one composite command, in this order: key
		// first, then card setup when writeCardSetup is set, then security and master key.
		UpdateSoaaMifareClassicCommand command = new UpdateSoaaMifareClassicCommand(new UpdateSoaaMifareClassicKeyCommand(step.getKey()));
		if (writeCardSetup) {
			command.append(new UpdateSoaaMifareClassicCardSetupCommand(step.getCfg()));
		}
		// configureCommand runs on the command before the security parts are appended to the same
		// object.
		configureCommand(wizardSteps, command);
		
		// Example: with useAlva set and ENHANCED chosen, both the security and master key commands
		// are appended. With STANDARD only the security command is appended, and with unknown
		// security neither is.
		if (step.isSecurityUpdateNeeded()) {
			command.append(new UpdateExtendedMifareSecurityCommand(step.getSecurity()));
			
			if (step.isMasterKeyRequired()) {
				command.append(new UpdateExtendedMifareMasterKeyCommand(step.getMasterKey()));
			}
		}
		
		// The config's skippable flag decides whether the wizard may skip this command. A panel
		// config using the default key is skippable; one with a typed key is not.
		wizardSteps.addSkippableCommand(command, step.isSkippable());
		
		applyDoorInfo(wizardSteps, step);
	}
	
	private void applyDoorInfo(OfflineWizardSteps wizardSteps, WizardStep step) {
		// Door info is reset only for required steps, and always after the Mifare command has been
		// queued.
		if (!step.isRequired())
			return;

		// Firmware with EXTENDED_SOAA_DOOR_INFO gets two extended commands: one clears door info
		// and one sets the door id to NONE. Other firmware gets one legacy command with NONE and
		// an empty set. Neither is queued as skippable.
		if (AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(wizardSteps.getDevice().getRfIfcVersion())) {
			wizardSteps.addCommand(new UpdateExtendedSoaaDoorInfoCommand(ApCmdExtendedSoaaDoorInfo.EMPTY));
			wizardSteps.addCommand(new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(ApCmdU16.NONE)));
		} else {
			wizardSteps.addCommand(new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(ApCmdU16.NONE, Collections.emptySet())));
		}
    }

    @Override
    protected WizardStep createStepConfig(OfflineLock lock) {
    	return buildConfig(lock);
    }

    @Override
    public RfidConfigurator getConfigurator() {
    	return newConfigurator();
    }

}
