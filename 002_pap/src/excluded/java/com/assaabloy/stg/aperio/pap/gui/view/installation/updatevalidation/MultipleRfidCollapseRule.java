/*
 * Both methods are called by UpdateCommandReducer, which calls transform only after appliesTo
 * returned true. The transform also drops any inner disable-RFID commands and changes the given
 * collection instead of building a new one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collection;
import java.util.List;

/**
 * MultipleRfidCommand elements are unwrapped if the current firmware does not support
 * {@link FirmwareFeature#MULTIPLE_RFID}
 */
public class MultipleRfidCollapseRule implements CollapseRule {

    @Override
    public boolean appliesTo(Collection<UpdateCommand> commands, Device device) {
        return !FirmwareFeature.MULTIPLE_RFID.isSupported(device.getRfIfcVersion())
            && MultipleRfidCommands.hasMultipleRfid(commands);
    }

    @Override
    public final Collection<UpdateCommand> transform(Collection<UpdateCommand> input) {
        List<UpdateCommand> multipleRfidCommands = MultipleRfidCommands.getMultipleRfidCommands(input);
        Collection<AbstractLockCommand> policyRfidCommands =
            MultipleRfidCommands.withoutDisableRfid(MultipleRfidCommands.getMultipleRfidLockCommands(multipleRfidCommands));

        // The input must be mutable. Example: [A, M1 wrapping X, M2 wrapping a DisableRfidCommand]
        // becomes [A, M1, M2, X] and then [A, X]; the wrappers were collected before the add.
        input.addAll(policyRfidCommands);
        input.removeAll(multipleRfidCommands);
        return input;
    }

}
