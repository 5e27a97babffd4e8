/*
 * Wizard step that lets the user pick a lock body type and turns the pick into device update
 * commands. The choices are built from every body type in the stored data, each carrying the
 * current lock's battery and feature readings, and the lock's present option is passed as the
 * current value. When an option is applied, one body type command, eight sensor commands and, when
 * present, feature and battery commands are added to the update. getCommandTypes lists the same
 * command classes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.fileimport.lockbody.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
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
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class LockBodyTypeStep extends DeviceConfigurationPanel {

    /**
     * Positions in the eight-entry list from LockBodyTypeOption.getSensors, one per sensor
     * command.
     */
    private static final int SENSOR_1_INDEX = 0;
    private static final int SENSOR_2_INDEX = 1;
    private static final int SENSOR_3_INDEX = 2;
    private static final int SENSOR_4_INDEX = 3;
    private static final int SENSOR_5_INDEX = 4;
    private static final int SENSOR_6_INDEX = 5;
    private static final int SENSOR_7_INDEX = 6;
    private static final int SENSOR_8_INDEX = 7;
    /**
     * Set when the lock's hardware version did not match any stored body type; it selects the
     * warning layout.
     */
    private final boolean showWarning;

    public LockBodyTypeStep(final LockBodyTypeOption current, final boolean warnForUnknown) {
        super(new LockBodyTypeConfigurationPanel(createItems(current)), Optional.of(current));
        this.showWarning = warnForUnknown;
    }

    /**
     * Fails with an ApplicationException when no lock body type data is stored. Each option takes
     * the lock's battery and features from the current option, so picking a type applies that
     * type's thresholds and features over the lock's present values. The order of options follows
     * the stored data.
     */
    private static LockBodyTypeOption[] createItems(final LockBodyTypeOption current) {
        final List<LockBodyType> bodyTypes = ConfigurationStorage.getInstance()
            .loadLockBodyTypeData()
            .orElseThrow(() -> new ApplicationException("Unable to load the lock body type data.",
                "service-exception.load.lock-body-type-data"))
            .getBodyTypes();
        final List<LockBodyTypeOption> options = new ArrayList<>(bodyTypes.size());
        for (final LockBodyType bodyType : bodyTypes) {
            options.add(new LockBodyTypeOption(bodyType.toSecureHwVersion(), bodyType, current.getBattery(), current.getFeatures()));
        }
        return options.toArray(new LockBodyTypeOption[0]);
    }

    /**
     * With the warning flag the panel also shows the unknown-type warning text; otherwise only the
     * configuration title is shown.
     */
    protected IncludeOptionPanel getLayoutHelper() {
        if (showWarning) {
            return IncludeOptionPanel.create(
                "wizard.page.lock-body-type-configuration",
                "wizard.page.lock-body-type-warning.information");
        }
        return IncludeOptionPanel.buildPanel("wizard.page.lock-body-type-configuration");
    }

    /**
     * The body type command goes first and the sensor commands follow in slot order. Reading index
     * 7 needs a list of at least eight entries, which LockBodyTypeOption provides through padding.
     * Feature and battery commands are added only when the option computed them.
     */
    protected void applyLockBodyItem(final DeviceUpdate update, final LockBodyTypeOption selectedItem) {
        update.addCommand(new UpdateLockBodyTypeCommand(selectedItem.getBodyType()));
        final List<ApCmdConfSecureSensor> sensors = selectedItem.getSensors();
        update.addCommand(new UpdateConfSecureSensor1Command(sensors.get(SENSOR_1_INDEX)));
        update.addCommand(new UpdateConfSecureSensor2Command(sensors.get(SENSOR_2_INDEX)));
        update.addCommand(new UpdateConfSecureSensor3Command(sensors.get(SENSOR_3_INDEX)));
        update.addCommand(new UpdateConfSecureSensor4Command(sensors.get(SENSOR_4_INDEX)));
        update.addCommand(new UpdateConfSecureSensor5Command(sensors.get(SENSOR_5_INDEX)));
        update.addCommand(new UpdateConfSecureSensor6Command(sensors.get(SENSOR_6_INDEX)));
        update.addCommand(new UpdateConfSecureSensor7Command(sensors.get(SENSOR_7_INDEX)));
        update.addCommand(new UpdateConfSecureSensor8Command(sensors.get(SENSOR_8_INDEX)));
        selectedItem.getFeatures().ifPresent(f -> update.addCommand(new UpdateConfEnabledApplFeatures(f)));
        selectedItem.getBattery().ifPresent(b -> update.addCommand(new UpdateExtendedConfBatteryCommand(b)));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(
            UpdateLockBodyTypeCommand.class,
            UpdateConfSecureSensor1Command.class,
            UpdateConfSecureSensor2Command.class,
            UpdateConfSecureSensor3Command.class,
            UpdateConfSecureSensor4Command.class,
            UpdateConfSecureSensor5Command.class,
            UpdateConfSecureSensor6Command.class,
            UpdateConfSecureSensor7Command.class,
            UpdateConfSecureSensor8Command.class,
            UpdateConfEnabledApplFeatures.class,
            UpdateExtendedConfBatteryCommand.class);
    }

    @Override
    protected void applyOption(final DeviceUpdate update, final ValuePairProvider option) {
        // The cast assumes every offered option is a LockBodyTypeOption, as createItems builds
        // them.
        applyLockBodyItem(update, (LockBodyTypeOption) option);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }

}
