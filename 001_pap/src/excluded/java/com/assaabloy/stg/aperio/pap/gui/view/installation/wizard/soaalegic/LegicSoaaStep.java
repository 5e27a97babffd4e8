/*
 * Decides whether a lock gets the first-format LEGIC SOAA step. If it does, supplies the
 * descriptor, the starting credential read from the lock, and the update command. addCommands
 * turns a LegicSoaaCredential step into an UpdateSoaaLegicCardSetupCommand that carries its
 * payload.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractMobileCredentialHandler;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.StidCredentialDataHandler;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic.UpdateSoaaLegicCardSetupCommand;

public class LegicSoaaStep extends StidCredentialDataHandler {

	// Applies to LEGIC SOAA locks whose firmware does not support the second configuration format
	public static boolean isApplicable( final OfflineLock lock ) {
		// All three checks must pass, and && stops at the first false one. The last check negates
		// the feature check that LegicSoaa2Step requires, which separates the two formats.
		return isSupported( (DeviceInfo)lock ) &&
				lock.hasRfidConfiguration( ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_LEGIC_SOAA ) &&
				!AperioFeature.LEGIC_SOAA_CONFIGURATION_2.isSupportedBy( lock.getRfIfcVersion() );
	}

	public LegicSoaaDescriptor createDescriptor() {
		return new LegicSoaaDescriptor();
	}

	protected LegicSoaaCredential createCredential( final OfflineLock lock ) {
		// Wraps whatever configuration the lock reports, with no check for an unknown value,
		// unlike LegicSoaa2Step.createCredentialBase.
		return new LegicSoaaCredential( lock.getSoaaLegicCfg() );
	}

	@Override
	public void addCommands( final OfflineWizardSteps steps, final WizardStep step, final boolean isReplace ) {
		// Steps of any other type add no command. The cast of toPayload holds because
		// LegicSoaaCredential returns its ApCmdSoaaLegicCfg as the payload.
		if ( step instanceof LegicSoaaCredential ) {
			steps.addCommand( new UpdateSoaaLegicCardSetupCommand( (ApCmdSoaaLegicCfg)step.toPayload() ) );
		}
	}

	@Override
	protected WizardStep createCredentialBase( final OfflineLock lock ) {
		return createCredential( lock );
	}

	@Override
	public AbstractMobileCredentialHandler createHandler() {
		return createDescriptor();
	}
}
