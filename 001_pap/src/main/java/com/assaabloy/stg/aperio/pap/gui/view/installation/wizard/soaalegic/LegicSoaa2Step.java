/*
 * Drives the second-format LEGIC SOAA configuration in the offline RFID wizard by giving the
 * generic controller what it needs: the credential class, the command class and an optional
 * starting credential read from the lock. isApplicable decides whether a lock gets this step, and
 * createConfigurationPanel supplies the editor. createCardSetupUpdateCommand turns an edited
 * ApCmdSoaaLegicCfg2 into an UpdateSoaaLegicCardSetupCommand2.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.OfflineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic.UpdateSoaaLegicCardSetupCommand2;

import java.util.Optional;

public class LegicSoaa2Step extends AbstractOfflineRfidConfigurationController<LegicSoaa2Credential, ApCmdSoaaLegicCfg2, UpdateSoaaLegicCardSetupCommand2> {

	public LegicSoaa2Step( final OfflineRfidConfigurationWizardPanelDescriptor wizardPanelDescriptor ) {
		// createCredentialBase is static because Java forbids instance method calls inside the
		// super(...) arguments. The lock comes from the descriptor's controller.
		super( createCredentialBase( wizardPanelDescriptor.getController().getDevice() ), LegicSoaa2Credential.class, wizardPanelDescriptor, UpdateSoaaLegicCardSetupCommand2.class );
	}

	// Applies to LEGIC SOAA locks whose firmware supports the second configuration format
	public static boolean isApplicable( final OfflineLock lock ) {
		// All three must hold, and && skips the rest after a false one. Both the RFID technology
		// feature and LEGIC_SOAA_CONFIGURATION_2 are checked against getRfifVersion; between those
		// checks, the lock must support the OFFLINE_LEGIC_SOAA configuration type.
		return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy( lock.getRfifVersion() ) &&
				lock.isRfidConfigurationSupported( ApCmdExtendedRfidConfigurations.Type.OFFLINE_LEGIC_SOAA ) &&
				AperioFeature.LEGIC_SOAA_CONFIGURATION_2.isSupportedBy( lock.getRfifVersion() );
	}

	public LegicSoaa2Descriptor createDescriptor() {
		return new LegicSoaa2Descriptor();
	}

	protected static LegicSoaa2Credential createCredential( final OfflineLock lock ) {
		// Static for the same reason as createCredentialBase, which calls it during construction.
		return new LegicSoaa2Credential( lock.getApCmdSoaaLegicCfg2() );
	}

	@Override
	protected UpdateSoaaLegicCardSetupCommand2 createCardSetupUpdateCommand( final ApCmdSoaaLegicCfg2 cardSetup ) {
		return new UpdateSoaaLegicCardSetupCommand2( cardSetup );
	}

	/**
	 * Empty when the lock's second-format configuration is unknown, so any entered one counts as
	 * new.
	 */
	protected static Optional<LegicSoaa2Credential> createCredentialBase( final OfflineLock lock ) {
		// The unknown check comes first, so a present Optional always wraps a configuration the
		// lock actually reported.
		if ( lock.getApCmdSoaaLegicCfg2().isUnknown() ) {
			return Optional.empty();
		}
		return Optional.of( createCredential( lock ) );
	}

	@Override
	public AbstractOfflineRfidConfigurationPanel<LegicSoaa2Credential> createConfigurationPanel() {
		// The panel comes from a new LegicSoaa2Descriptor, so the editor shows the second-format
		// panel with card types and a start segment.
		return createDescriptor().createPanel();
	}
}
