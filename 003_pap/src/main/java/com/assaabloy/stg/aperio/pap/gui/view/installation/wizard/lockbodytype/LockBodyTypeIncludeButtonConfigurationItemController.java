/*
 * Offers the lock body types loaded from storage as choices in an include-button wizard step, and
 * turns the chosen one into lock update commands. The constructor builds one configuration model
 * per stored type. Each model carries the device's current battery configuration and application
 * features. The models go to the panel together with the device's own configuration. When a model
 * is applied, updateCommands queues the body type, eight secure sensor settings and the optional
 * extras, and getCommandTypes names every command type that can be queued.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.securearea.ApCmdConfSecureSensor;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfEnabledApplFeatures;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor1Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor2Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor3Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor4Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor5Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor6Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor7Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfSecureSensor8Command;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfBatteryCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateLockBodyTypeCommand;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Implements configuration of the lock body type using an include button.
 */
public class LockBodyTypeIncludeButtonConfigurationItemController extends
		IncludeButtonConfigurationItemController<LockBodyTypeConfigurationModel> {
	/**
	 * Chosen once at construction; it decides whether the summary panel carries the extra warning
	 * text.
	 */
	private final boolean showWarningPanel;

	/**
	 * Throws ServiceException when no lock body type data can be loaded from storage, so this
	 * controller is never built without a list of choices.
	 */
	public LockBodyTypeIncludeButtonConfigurationItemController(LockBodyTypeConfigurationModel configurationInDevice,
			boolean showWarningPanel) throws ServiceException {
		// The model array comes from a static helper because it has to exist before the superclass
		// constructor runs; the device's configuration is passed as a present Optional.
		super(new LockBodyTypeConfigurationPanel(createLockBodyTypeConfigurationModelsFromStorage(configurationInDevice)), 
				Optional.of(configurationInDevice));
		this.showWarningPanel = showWarningPanel;
	}

	private static LockBodyTypeConfigurationModel[] createLockBodyTypeConfigurationModelsFromStorage(
			LockBodyTypeConfigurationModel configurationInDevice) throws ServiceException {
		
		Optional<LockBodyTypeData> lockBodyTypeData = StorageService.getInstance().loadLockBodyTypeData();
		
		// An empty result from storage becomes a ServiceException with a message and a message
		// key, instead of an empty choice list.
		List<LockBodyType> lockBodyTypes = lockBodyTypeData.orElseThrow(() -> new ServiceException(
				"Unable to load the lock body type data.", "service-exception.load.lock-body-type-data"
				)).getLockBodyTypes();
		
		List<LockBodyTypeConfigurationModel> models = new ArrayList<>();
		// One model per stored type, in storage order. The battery configuration and application
		// features are copied from the device's configuration into every model, so picking another
		// body type keeps those two settings as the device has them.
		for(LockBodyType lockBodyType : lockBodyTypes) {
			models.add(
					new LockBodyTypeConfigurationModel(
					lockBodyType.toProtocolLockBodyType(), 
					lockBodyType,
					configurationInDevice.getApCmdExtendedConfBattery(),
					configurationInDevice.getApplicationFeatures()
					)
					);
		}
		// The array is sized up front so toArray fills it directly; an empty storage list yields
		// an empty array.
		return models.toArray(new LockBodyTypeConfigurationModel[models.size()]);
	}
	
	@Override
	protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
		// With the flag set, the panel adds the warning information key under the same page title
		// used in the plain case.
		if (showWarningPanel) {
			return IncludeButtonWizardPanel.createPanelWithWarning(
					"wizard.page.lock-body-type-configuration",
					"wizard.page.lock-body-type-warning.information");
		}
		return IncludeButtonWizardPanel.createPanel("wizard.page.lock-body-type-configuration");
	}

	/**
	 * The body type command is always queued first, then the sensors in order 1 to 8.
	 */
	@Override
	protected void updateCommands(DeviceUpdate deviceUpdate, LockBodyTypeConfigurationModel model) {
		deviceUpdate.addCommand(
				new UpdateLockBodyTypeCommand(model.getApCmdConfSecureLockBodyType()));
			
			// Set secure sensors.
			List<ApCmdConfSecureSensor> apCmdConfSecureSensors = model.getApCmdConfSecureSensors();
			// Index 0 feeds sensor 1, and so on up to index 7 for sensor 8. A model with fewer
			// than eight sensor entries makes get throw IndexOutOfBoundsException part way, after
			// the earlier commands have already been added.
			deviceUpdate.addCommand(new UpdateConfSecureSensor1Command(apCmdConfSecureSensors.get(0)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor2Command(apCmdConfSecureSensors.get(1)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor3Command(apCmdConfSecureSensors.get(2)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor4Command(apCmdConfSecureSensors.get(3)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor5Command(apCmdConfSecureSensors.get(4)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor6Command(apCmdConfSecureSensors.get(5)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor7Command(apCmdConfSecureSensors.get(6)));
			deviceUpdate.addCommand(new UpdateConfSecureSensor8Command(apCmdConfSecureSensors.get(7)));
			
			// Set enabled application features, if any.
			if (model.getApplicationFeatures().isPresent()) {
				// Queued only when the model holds application features; for models built by this
				// controller, that follows whether the device's configuration had them.
				deviceUpdate.addCommand(new UpdateConfEnabledApplFeatures(model.getApplicationFeatures().get()));
			}

			// Same rule for the extended battery configuration: the command is added only when it
			// is present.
			if (model.getApCmdExtendedConfBattery().isPresent()) {
				deviceUpdate.addCommand(new UpdateExtendedConfBatteryCommand(model.getApCmdExtendedConfBattery().get()));
			}
	}
	
	/**
	 * Return a list of all updates that should happen when changing lock body type.
	 */
	@Override
	protected List<Class<? extends UpdateCommand>> getCommandTypes() {
		// Lists all eleven types, including the two that updateCommands adds only conditionally; a
		// command added in updateCommands belongs in this list too.
		return Arrays.asList(UpdateLockBodyTypeCommand.class,
				UpdateConfSecureSensor1Command.class,
				UpdateConfSecureSensor2Command.class,
				UpdateConfSecureSensor3Command.class,
				UpdateConfSecureSensor4Command.class,
				UpdateConfSecureSensor5Command.class,
				UpdateConfSecureSensor6Command.class,
				UpdateConfSecureSensor7Command.class,
				UpdateConfSecureSensor8Command.class,
				UpdateConfEnabledApplFeatures.class,
				UpdateExtendedConfBatteryCommand.class
				);
	}
	
	
}
