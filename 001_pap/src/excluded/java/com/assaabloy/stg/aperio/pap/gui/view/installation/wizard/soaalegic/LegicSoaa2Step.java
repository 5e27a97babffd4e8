package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractMobileCredentialHandler;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.StidCredentialDataHandler;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic.UpdateSoaaLegicCardSetupCommand2;

public class LegicSoaa2Step extends StidCredentialDataHandler {

	// Applies to LEGIC SOAA locks whose firmware supports the second configuration format
	public static boolean isApplicable( final OfflineLock lock ) {
		// This is the opposite of LegicSoaaStep on the firmware check, so a lock with the same
		// RFID configuration matches only one of the two.
		return isSupported( (DeviceInfo)lock ) &&
				lock.hasRfidConfiguration( ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_LEGIC_SOAA ) &&
				AperioFeature.LEGIC_SOAA_CONFIGURATION_2.isSupportedBy( lock.getRfIfcVersion() );
	}

	public LegicSoaa2Descriptor createDescriptor() {
		return new LegicSoaa2Descriptor();
	}

	/**
	 * The credential is filled from the lock's second-format configuration.
	 */
	protected LegicSoaa2Credential createCredential( final OfflineLock lock ) {
		return new LegicSoaa2Credential( lock.getSoaaLegicCfg2() );
	}

	@Override
	public void addCommands( final OfflineWizardSteps steps, final WizardStep step, final boolean isReplace ) {
		if ( step instanceof LegicSoaa2Credential ) {
			// The instanceof check guarantees that toPayload returns an ApCmdSoaaLegicCfg2, so the
			// cast cannot fail. First-format credentials are skipped and produce no command here.
			steps.addCommand( new UpdateSoaaLegicCardSetupCommand2( (ApCmdSoaaLegicCfg2)step.toPayload() ) );
		}
	}

	@Override
	protected WizardStep createCredentialBase( final OfflineLock lock ) {
		return createCredential( lock );
	}

	@Override
	public AbstractMobileCredentialHandler createHandler() {
		// The handler is a new LegicSoaa2Descriptor, so the editor shows the second-format panel
		// with card types and a start segment.
		return createDescriptor();
	}
}
