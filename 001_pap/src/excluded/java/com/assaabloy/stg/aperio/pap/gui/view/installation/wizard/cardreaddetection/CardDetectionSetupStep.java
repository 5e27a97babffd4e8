/*
 * Configuration step that seeds a CardDetectionPanel with the lock's stored card-read-detection
 * settings and sends edits back as a device command. Callers use isApplicable to decide whether to
 * offer the step at all. When the wizard sends, the untyped sendSettings casts the value and
 * passes it to the typed overload, which submits one UpdateCardReadDetectionConfigurationCommand
 * to the DeviceUpdate; getCommandTypes names that same class, so both must change together.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.cardreaddetection;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadDetectionConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardDetectionSetupStep extends DeviceConfigurationPanel
{

	public CardDetectionSetupStep(Optional<ApCmdCardReadDetectionSettings> storedSettings)
	{
		super(new CardDetectionPanel(), storedSettings);
	}

	public static boolean isApplicable(OnlineLock lock)
	{
		// Both checks must pass: firmware that supports the feature but a lock that reports no
		// card-read-detection value still yields false.
		return AperioFeature.CARD_READ_DETECTION_SETTINGS.isSupportedBy(lock.getRfIfcVersion())
			&& lock.getCardReadDetection().isPresent();
	}

	protected IncludeOptionPanel getLayoutHelper()
	{
		return IncludeOptionPanel.buildPanel("card.detection.settings.title");
	}

	protected void sendSettings(DeviceUpdate lock, ApCmdCardReadDetectionSettings settings)
	{
		lock.submit(new UpdateCardReadDetectionConfigurationCommand(settings));
	}

	@Override
	protected List<Class<? extends UpdateCommand>> getCommandTypes()
	{
		// A one-element list whose class matches the command submitted in sendSettings.
		return Collections.singletonList(UpdateCardReadDetectionConfigurationCommand.class);
	}

	@Override
	protected void sendSettings(DeviceUpdate lock, ValuePairProvider value)
	{
		// The value must be an ApCmdCardReadDetectionSettings, otherwise the cast throws
		// ClassCastException.
		sendSettings(lock, (ApCmdCardReadDetectionSettings) value);
	}

	@Override
	protected AbstractRemoveChangesWizardPanel getTitleView()
	{
		return getLayoutHelper();
	}

}
