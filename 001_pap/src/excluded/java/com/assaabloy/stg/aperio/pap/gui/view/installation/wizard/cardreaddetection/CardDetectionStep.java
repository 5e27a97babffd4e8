/*
 * Optional-step counterpart of the card-read-detection setup step, using the same panel, command
 * and command type list. It starts from ApCmdCardReadDetectionSettings.EMPTY instead of stored
 * settings and shows a KeyTitle rather than an IncludeOptionPanel as its title view.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.cardreaddetection;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadDetectionConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardDetectionStep extends OptionalConfigurationStep {

	public CardDetectionStep()
	{
		// The initial value is the EMPTY settings constant, and the third argument is passed as an
		// empty Optional.
		super(new CardDetectionPanel(), Optional.of(ApCmdCardReadDetectionSettings.EMPTY), Optional.empty());
	}

	protected void sendSettings(DeviceUpdate lock, ApCmdCardReadDetectionSettings o)
	{
		lock.submit(new UpdateCardReadDetectionConfigurationCommand(o));
	}

	@Override
	protected List<Class<? extends UpdateCommand>> getCommandTypes()
	{
		return Collections.singletonList(UpdateCardReadDetectionConfigurationCommand.class);
	}

	protected KeyTitle getLayoutHelper()
	{
		return KeyTitle.of("card.detection.settings.title");
	}

	@Override
	protected void sendSettings(DeviceUpdate lock, ValuePairProvider value)
	{
		// The cast throws ClassCastException unless the value is an
		// ApCmdCardReadDetectionSettings.
		sendSettings(lock, (ApCmdCardReadDetectionSettings) value);
	}

	@Override
	protected AbstractRemoveChangesWizardPanel getTitleView()
	{
		return getLayoutHelper();
	}

}
