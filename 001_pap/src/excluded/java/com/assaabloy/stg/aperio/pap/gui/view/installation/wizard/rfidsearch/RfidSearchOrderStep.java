/*
 * Optional-step variant of the RFID search order step, starting from an empty model and a panel
 * built for ApCmdRfIfcVersion.UNKNOWN. Credential events map to fixed models instead of the stored
 * selection. Apple Wallet or STID added applies the default model. ISO 14443B added, and Apple
 * Wallet or STID disabled, apply the empty model. Removals reset the selection. Each apply updates
 * the panel, then submits an UpdateRfidSearchOrderCommand.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CredentialChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CredentialKeyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidSearchOrderCommand;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidSearchOrderStep extends OptionalConfigurationStep implements CredentialChangeListener
{
	private final DeviceUpdate lock;

	public RfidSearchOrderStep(DeviceUpdate lock)
	{
		// The panel gets the UNKNOWN version, so its Apple Wallet check runs against that value
		// instead of a real firmware version.
		super(new RfidSearchOrderPanel(ApCmdRfIfcVersion.UNKNOWN), Optional.of(RfidSearchModel.emptyModel()), Optional.empty());
		this.lock = lock;
	}

	protected void sendSearchOrder(DeviceUpdate lock, RfidSearchModel searchOrder)
	{
		lock.submit(new UpdateRfidSearchOrderCommand(searchOrder.toSearchOrder()));
	}

	@Override
	protected List<Class<? extends UpdateCommand>> getCommandTypes()
	{
		return Collections.singletonList(UpdateRfidSearchOrderCommand.class);
	}

	protected KeyTitle createTitle()
	{
		return KeyTitle.of("rfid.search.order");
	}

	/**
	 * Public and takes the target lock as an argument; the event handlers pass the lock given to
	 * the constructor.
	 */
	public void applySearchOrder(DeviceUpdate lock, RfidSearchModel searchOrder)
	{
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
			case APPLE_WALLET_ADDED: addEntry();
				break;
			case STID_ADDED:
				addEntry();
				break;
			// Unlike the setup step, adding ISO 14443B clears the order to the empty model instead
			// of inverting the stored one.
			case ISO14443B_ADDED: applySearchOrder(lock, RfidSearchModel.emptyModel());
				break;
			case APPLE_WALLET_DISABLED:
			case STID_DISABLED:
				applySearchOrder(lock, RfidSearchModel.emptyModel());
				break;
			case APPLE_WALLET_REMOVED:
			case STID_REMOVED:
			case ISO14443B_REMOVED:
				super.resetSelection();
				break;
			// Other credential states are ignored.
			default:
		}
	}

	private void addEntry()
	{
		// Applies the default model whatever was selected before.
		applySearchOrder(lock, RfidSearchModel.defaultModel());
	}

	@Override
	protected void sendSettings(DeviceUpdate lock, ValuePairProvider value)
	{
		sendSearchOrder(lock, (RfidSearchModel) value);
	}

	@Override
	protected AbstractRemoveChangesWizardPanel getTitleView()
	{
		return createTitle();
	}
}
