/*
 * Base for device update wizards. show creates a fresh DeviceUpdate for the device, builds the
 * property router and the subclass's pages, and registers them with a modal Wizard dialog. Pages
 * move with nextPanel and previousPanel, which walk the descriptor list in order and skip inactive
 * pages. Changes are recorded through the add, update and remove command methods, which keep
 * deviceUpdate and commandEnabledMap in step per command class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.app.PAPHelp;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationWithKeyDiversificationCommand;
import com.gui.wizard.Wizard;
import com.gui.wizard.WizardPanelDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.tinylog.Logger;

public abstract class UpdateWizard<D extends DeviceInfo> {
	private D device;
	private DeviceUpdate deviceUpdate;
	private List<PanelDescriptor> panelDescriptors;
	/**
	 * Keyed by command class, so a second command of the same class overwrites the earlier flag.
	 */
	private final Map<Class<? extends UpdateCommand>, Boolean> commandEnabledMap = new HashMap<>();
	private PropertyChangeRouter propertyRouter;

	protected void show(AbstractDeviceService<?> service, JPanel panelContext, D deviceInfo, HelpIDKey helpTopic) {
		// Must be set before createWizard, whose title reads getDevice().getFirmwareName().
		device = deviceInfo;
		deviceUpdate = DeviceUpdate.create();

		Wizard<?> wizard = createWizard();

		// Built before the pages so that the router already exists when descriptors are created.
		initPropertyRouter();

		panelDescriptors = createDescriptors(service);
		// Each descriptor is registered under its panel id and must also be a
		// WizardPanelDescriptor, or the cast throws ClassCastException.
		panelDescriptors.forEach(descriptor -> wizard.registerWizardPanel(descriptor.getPanelId(), (WizardPanelDescriptor) descriptor));

		// Opens on the first active page; if no page is active, the id passed is null.
		wizard.setCurrentPanel(currentPanel());
		JDialog dialog = wizard.getDialog();
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(panelContext);
		dialog.setIconImages(Icons.getAppImages());
		PAPHelp.INSTANCE.registerHelpID(dialog, helpTopic);
		int returnCode = wizard.showModalDialog();
		checkReturnCode(returnCode);
	}

	protected abstract List<PanelDescriptor> createDescriptors(AbstractDeviceService<?> service);

	protected abstract List<PropertyChangeHandler> createPropertyHandlers();

	private static void checkReturnCode(int code) {
		switch (code) {
			case 0:
			case 1:
			case 2:
				return;
			default:
				throw new IllegalStateException("Unknown return code from wizard: " + code);
		}
	}

	public PanelDescriptor nextPanel(PanelDescriptor currentPage) {
		// indexOf matches by equals and gives -1 for a page not in the list; the index is
		// validated before the iterator is positioned.
		int index = panelDescriptors.indexOf(currentPage);
		Validate.isTrue(TextUtils.isSet(index), "Descriptor " + currentPage + " not found.");
		ListIterator<PanelDescriptor> iterator = panelDescriptors.listIterator(index);
		// Skips the current page. Example: for pages [A, B inactive, C] with current A, index is 0
		// and next() returns A; B is then passed over and C is returned. From C the method returns
		// null.
		iterator.next();
		while (iterator.hasNext()) {
			PanelDescriptor current = iterator.next();
			if (current.isActive()) {
				return current;
			}
		}
		return null;
	}

	public PanelDescriptor previousPanel(PanelDescriptor currentPage) {
		int index = panelDescriptors.indexOf(currentPage);
		Validate.isTrue(TextUtils.isSet(index), "Descriptor " + currentPage + " not found.");
		// previous() starts at the element before index, so the current page is never returned.
		// Example: from C at index 2, B is inactive and A is returned; from A the loop does not
		// run and null is returned.
		ListIterator<PanelDescriptor> iterator = panelDescriptors.listIterator(index);
		while (iterator.hasPrevious()) {
			PanelDescriptor current = iterator.previous();
			if (current.isActive()) {
				return current;
			}
		}
		return null;
	}

	private Wizard<?> createWizard() {
		Wizard.useCancelIcon(false);
		return new Wizard<>(wizardTitle(), ResourceBundlePAP.TRANSLATOR.getLocale());
	}

	private String wizardTitle() {
		return ResourceBundlePAP.TRANSLATOR.translate("wizard.title", getDevice().getFirmwareName());
	}

	public D getDevice() {
		return device;
	}

	public DeviceUpdate getDeviceUpdate() {
		return deviceUpdate;
	}

	private Object currentPanel() {
		return panelDescriptors.stream().filter(PanelDescriptor::isActive).findFirst().map(PanelDescriptor::getPanelId).orElse(null);
	}

	public void removeCommand(Class<? extends UpdateCommand> commandClass) {
		Validate.notNull(commandClass, "The command class was null");
		checkDeviceUpdate();

		logCommand(commandClass, "Removing");
		deviceUpdate.removeCommand(commandClass);
		// Removing the command from both keeps the flag map in step with the commands held by
		// deviceUpdate.
		commandEnabledMap.remove(commandClass);
	}

	public void removeAllCommands() {
		Logger.debug(() -> "Removing all Rfid Commands");
		deviceUpdate.clearCommands();
		commandEnabledMap.clear();
	}

	public void addCommand(UpdateCommand command) {
		// New commands default to a FALSE flag.
		addCommand(command, Boolean.FALSE);
	}

	public void updateCommand(UpdateCommand command) {
		// TRUE only for a key-diversification command that hides secret information, passed either
		// directly or as the rfid command of an UpdateMultipleRfidCommand; every other command
		// gets FALSE.
		if (isDiversificationEnabled(command)) {
			addUpdateCommand(command, Boolean.TRUE);
		} else {
			addUpdateCommand(command, Boolean.FALSE);
		}
	}

	private boolean isDiversificationEnabled(UpdateCommand command) {
		if (command instanceof UpdateMultipleRfidCommand) {
			UpdateMultipleRfidCommand updateMultipleRfidCommand = (UpdateMultipleRfidCommand) command;
			if (updateMultipleRfidCommand.getRfidCommand() instanceof UpdateMifarePlusConfigurationWithKeyDiversificationCommand) {
				return ((UpdateMifarePlusConfigurationWithKeyDiversificationCommand) updateMultipleRfidCommand.getRfidCommand()).getShouldHideSecretInformation();
			}
		} else if (command instanceof UpdateMifarePlusConfigurationWithKeyDiversificationCommand) {
			return ((UpdateMifarePlusConfigurationWithKeyDiversificationCommand) command).getShouldHideSecretInformation();
		}
		return false;
	}

	public void addCommand(UpdateCommand command, Boolean enabled) {
		Validate.notNull(command, "The update command was null");
		checkDeviceUpdate();

		logCommand(command.getClass(), "Adding");
		deviceUpdate.addCommand(command);
		commandEnabledMap.put(command.getClass(), enabled);
	}

	/**
	 * Differs from addCommand only in calling deviceUpdate.updateCommand instead of addCommand;
	 * both record the flag under the command's class.
	 */
	public void addUpdateCommand(UpdateCommand command, Boolean enabled) {
		Validate.notNull(command, "The update command was null");
		checkDeviceUpdate();

		logCommand(command.getClass(), "Adding");
		deviceUpdate.updateCommand(command);
		commandEnabledMap.put(command.getClass(), enabled);
	}

	public Map<Class<? extends UpdateCommand>, Boolean> getCommandEnabledMap() {
		// Returns the live map, so callers see later changes and can modify it.
		return commandEnabledMap;
	}

	public void firePropertyChange(KeyedChange changeSet) {
		// Needs initPropertyRouter to have run; propertyRouter is null before show.
		propertyRouter.firePropertyChange(changeSet);
	}

	public void firePropertyChange(CredentialKeyType key, Object newValue) {
		propertyRouter.firePropertyChange(key, newValue);
	}

	private void checkDeviceUpdate() {
		// Throws IllegalArgumentException until show has created the DeviceUpdate.
		Validate.notNull(this.deviceUpdate, "DeviceUpdate not initialized");
	}

	private static void logCommand(Class<? extends UpdateCommand> commandClass, String message) {
		// The message is built inside a supplier, so the string is only assembled when debug
		// logging is enabled.
		Logger.debug(() -> message + " update command: " + commandClass.getSimpleName());
	}

	protected void initPropertyRouter() {
		// Each call builds a new router from a fresh createPropertyHandlers() list.
		propertyRouter = new PropertyChangeRouter(createPropertyHandlers());
	}

}
