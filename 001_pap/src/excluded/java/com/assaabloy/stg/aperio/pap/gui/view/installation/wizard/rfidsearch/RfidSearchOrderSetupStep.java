/*
 * Configuration step for the lock's RFID search order, seeded with the stored model, that also
 * reacts to mobile-credential changes elsewhere in the wizard. When Apple Wallet or STID is added
 * it rebuilds the model from the stored selected protocols; when ISO 14443B is added it uses the
 * inverted protocol order. Either way applySearchOrder first shows the model in the panel, then
 * submits an UpdateRfidSearchOrderCommand to the lock captured at construction. Disable and remove
 * events only reset the selection. Normal wizard sending goes through sendSettings, which receives
 * its own lock argument.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CredentialChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CredentialKeyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidSearchOrderSetupStep extends DeviceConfigurationPanel implements CredentialChangeListener
{
	/**
	 * Target for commands triggered by credential events, which carry no lock of their own.
	 */
	private final DeviceUpdate lock;

	public RfidSearchOrderSetupStep(RfidSearchModel storedSearchOrder,
			DeviceUpdate lock,
			ApCmdRfIfcVersion version)
	{
		super(new RfidSearchOrderPanel(version), Optional.of(storedSearchOrder));
		this.lock = lock;
	}

	public static boolean isApplicable(OnlineLock lock)
	{
		return lock.hasRfidSearchOrder();
	}

	protected IncludeOptionPanel createTitle()
	{
		return IncludeOptionPanel.buildPanel("rfid.search.order");
	}

	protected void sendSearchOrder(DeviceUpdate lock, RfidSearchModel searchOrder)
	{
		// The model is converted with toSearchOrder before being wrapped in the command.
		lock.submit(new UpdateRfidSearchOrderCommand(searchOrder.toSearchOrder()));
	}

	@Override
	protected List<Class<? extends UpdateCommand>> getCommandTypes()
	{
		return Collections.singletonList(UpdateRfidSearchOrderCommand.class);
	}

	private void applySearchOrder(RfidSearchModel searchOrder)
	{
		// The panel is updated before the command is sent, so the page shows what was submitted to
		// the lock.
		super.applyValue(searchOrder);
		sendSearchOrder(lock, searchOrder);
	}

	@Override
	public CredentialKeyType getKeyType()
	{
		return CredentialKeyType.MOBILE_CREDENTIAL_KEY;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		switch(CredentialEvents.CredentialState.fromEvent(evt)) {
			case APPLE_WALLET_ADDED:
				addEntry();
				break;
			case STID_ADDED:
				addEntry();
				break;
			case ISO14443B_ADDED:
				addAlternateEntry();
				break;
			case APPLE_WALLET_DISABLED:
			case STID_DISABLED:
			case ISO14443B_REMOVED:
			case APPLE_WALLET_REMOVED:
			case STID_REMOVED:
				super.resetSelection();
				break;
			// Any other credential state leaves the step unchanged.
			default:
		}
	}

	private void addEntry()
	{
		// Starts from the stored configuration rather than the panel's current rows, and does
		// nothing when no stored configuration is present.
		storedConfig.ifPresent(rfidSearchModel -> applySearchOrder(RfidSearchModel.fromProtocols(rfidSearchModel.selectedProtocols())));
	}

	private void addAlternateEntry()
	{
		// Same as addEntry but builds the model with fromProtocolsInverted from the stored
		// selection.
		storedConfig.ifPresent(rfidSearchModel -> applySearchOrder(RfidSearchModel.fromProtocolsInverted(rfidSearchModel.selectedProtocols())));
	}

	@Override
	protected void sendSettings(DeviceUpdate lock, ValuePairProvider value)
	{
		// The cast throws ClassCastException unless the value is a RfidSearchModel.
		sendSearchOrder(lock, (RfidSearchModel) value);
	}

	@Override
	protected AbstractRemoveChangesWizardPanel getTitleView()
	{
		return createTitle();
	}
}
