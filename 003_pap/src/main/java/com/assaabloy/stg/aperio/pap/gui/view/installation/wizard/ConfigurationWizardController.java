/*
 * Runs a configuration wizard for one device and collects its result as a DeviceUpdate of
 * commands. launchWizard stores the device, sets up the DeviceUpdate, gets the ordered panel
 * descriptors from the subclass and registers them. It then opens the dialog on the first
 * displayable panel and checks the return code. Descriptors call getNextDescriptor and
 * getBackDescriptor to skip panels whose display conditions fail, and add or remove commands on
 * the shared DeviceUpdate. Only launchWizard sets the device, the update and the descriptor list,
 * so the other methods rely on it having run.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.app.PAPHelp;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.gui.wizard.Wizard;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ConfigurationWizardController<DeviceType extends Device<?>> {
    private static final Log LOGGER = LogFactory.getLog(ConfigurationWizardController.class);
    private DeviceType device;
    private DeviceUpdate deviceUpdate;
    /**
     * The order of this list is the page order used for first, next and back navigation.
     */
    private List<CommonWizardPanelDescriptor<?, ?>> descriptors;

    protected abstract List<CommonWizardPanelDescriptor<?, ?>> getWizardDescriptors(CommunicationService<?> communicationService)
            throws ServiceException;


    protected void launchWizard(CommunicationService<?> communicationService, JPanel parent, DeviceType device, HelpIDKey helpIDKey)
            throws ServiceException {
        // Set before createWizard because getTitle reads the device name.
        this.device = device;
        // Assigned on each launch; validateDeviceUpdate rejects add and remove calls made before
        // this point.
        deviceUpdate = DeviceUpdate.createForProvidedAndAssociatedDevices();
        Wizard<?> wizard = createWizard();
        descriptors = getWizardDescriptors(communicationService);
        descriptors.forEach(wizardPanelDescriptor -> wizard.registerWizardPanel(wizardPanelDescriptor.getIdentifier(),
                wizardPanelDescriptor));
        // Descriptors must be registered before the first panel is selected by identifier; if no
        // descriptor's conditions hold, null is passed.
        wizard.setCurrentPanel(getFirstWizardPanelId());
        JDialog wizardDialog = wizard.getDialog();
        wizardDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        wizardDialog.pack();
        wizardDialog.setLocationRelativeTo(parent);
        wizardDialog.setIconImages(Images.getMainImages());
        PAPHelp.INSTANCE.registerHelpID(wizardDialog, helpIDKey);
        int returnCode = wizard.showModalDialog();
        validateReturnCode(returnCode);
    }

    /**
     * Accepts only 0, 1 and 2; any other value throws IllegalStateException.
     */
    private void validateReturnCode(int ret) {
        switch (ret) {
            case 0:
            case 1:
            case 2:
                break;

            default:
                throw new IllegalStateException("Unknown return code from wizard: " + ret);
        }
    }

    public CommonWizardPanelDescriptor<?, ?> getNextDescriptor(CommonWizardPanelDescriptor<?, ?> currentDescriptor) {
        int index = descriptors.indexOf(currentDescriptor);
        // indexOf returns -1 for a descriptor not in the list; Validate.isTrue throws
        // IllegalArgumentException with this message when the helper rejects the index.
        Validate.isTrue(GlobalFunctions.isSelectedItem(index), "Descriptor " + currentDescriptor + " not found.");

        // The iterator starts at the current descriptor, so the first next() returns it and the
        // loop then scans later entries. With [A, B, C] and A current, B is returned if its
        // conditions hold, else C, else null.
        ListIterator<CommonWizardPanelDescriptor<?, ?>> it = descriptors.listIterator(index);
        it.next(); //Skip self in return
        while (it.hasNext()) {
            CommonWizardPanelDescriptor<?, ?> wizardPanelDescriptor = it.next();
            if (wizardPanelDescriptor.areConditionsForPanelDisplayFulfilled()) {
                return wizardPanelDescriptor;
            }
        }
        return null;
    }

    public CommonWizardPanelDescriptor<?, ?> getBackDescriptor(CommonWizardPanelDescriptor<?, ?> currentDescriptor) {
        int index = descriptors.indexOf(currentDescriptor);
        Validate.isTrue(GlobalFunctions.isSelectedItem(index), "Descriptor " + currentDescriptor + " not found.");

        // Starting the iterator at the current index makes the first previous() return the entry
        // before it. With [A, B, C] and C current, B is checked, then A, and null means no earlier
        // panel can be shown.
        ListIterator<CommonWizardPanelDescriptor<?, ?>> it = descriptors.listIterator(index);
        while (it.hasPrevious()) {
            CommonWizardPanelDescriptor<?, ?> wizardPanelDescriptor = it.previous();
            if (wizardPanelDescriptor.areConditionsForPanelDisplayFulfilled()) {
                return wizardPanelDescriptor;
            }
        }
        return null;
    }

    private Wizard<?> createWizard() {
        Wizard.useCancelIcon(false);

        return new Wizard<>(getTitle(), ResourceBundlePAP.TRANSLATOR.getLocale());
    }

    private String getTitle() {
        return ResourceBundlePAP.TRANSLATOR.translate("wizard.title", getDevice().getName());
    }

    public DeviceType getDevice() {
        return device;
    }

    public DeviceUpdate getDeviceUpdateCommands() {
        return deviceUpdate;
    }

    private Object getFirstWizardPanelId() {
        Optional<CommonWizardPanelDescriptor<?, ?>> descriptor =
            descriptors.stream().filter(CommonWizardPanelDescriptor::areConditionsForPanelDisplayFulfilled).findFirst();
        return descriptor.isPresent() ? descriptor.get().getIdentifier() : null;
    }

    /**
     * Remove a commands from the device update
     */
    public void removeUpdateCommand(Class<? extends UpdateCommand> commandClass) {
        // Throws IllegalArgumentException for a null class, and again if launchWizard has not yet
        // set up the DeviceUpdate.
        Validate.notNull(commandClass, "The command class was null");

        validateDeviceUpdate();
        logChange(commandClass, "Removing");

        deviceUpdate.removeCommand(commandClass);
    }

    /**
     * Add a command to the device update
     */
    public void addUpdateCommand(UpdateCommand command) {
        Validate.notNull(command, "The update command was null");

        validateDeviceUpdate();
        // The log uses the runtime class of the command, so a subclass is logged under its own
        // simple name.
        logChange(command.getClass(), "Adding");

        deviceUpdate.addCommand(command);
    }

    private void validateDeviceUpdate() {
        Validate.notNull(deviceUpdate, "DeviceUpdate not initialized");
    }

    private void logChange(Class<? extends UpdateCommand> commandClass, String operation) {
        LOGGER.debug(operation + " update command: " + commandClass.getSimpleName());
    }

}
