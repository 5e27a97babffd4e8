/*
 * Sends a new physical location to a device through either a lock service or a pairing service,
 * then mirrors it into the device model. Both apply overloads lead to updatePhysicalLocation. It
 * reads the session's current location as text, writes the location parameter to the device,
 * stores the new value on DeviceInfo and logs the old and new values. The command's label and its
 * single message group both come from the wrapped ApCmdPhyLoc.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

/**
 * Updates the physical location of a device.
 */
@XStreamAlias("UpdatePhysicalLocationCommand")
public class UpdatePhysicalLocationCommand extends UpdateCommand {

    private static final long serialVersionUID = -6536031023149519633L;

    private final ApCmdPhyLoc newPhysicalLocation;
    /**
     * Holds the session's location as read at the start of the last update. It stays at the
     * unknown placeholder text until updatePhysicalLocation has run.
     */
    private String currentPhysicalLocation = MessageConstants.UNKNOWN_TEXT;

    public UpdatePhysicalLocationCommand(ApCmdPhyLoc newPhysicalLocation) {
        // Rejecting null here lets getLabel and getMessages dereference newPhysicalLocation
        // without further checks.
        Preconditions.requireNonNull(newPhysicalLocation, () -> "Physical location may not be null.");
        this.newPhysicalLocation = newPhysicalLocation;
    }

    @Override
    public void apply(AbstractLockService<?> lockService) {
        updatePhysicalLocation(lockService, newPhysicalLocation);
    }

    @Override
    public void apply(PairingService pairingService) {
        updatePhysicalLocation(pairingService, newPhysicalLocation);
    }

    protected void updatePhysicalLocation(AbstractDeviceSession<?> session, ApCmdPhyLoc physicalLocation) {
        // Read before the parameter is written, so the debug message reports the value that was
        // replaced rather than the one just sent.
        currentPhysicalLocation = session.getPhysicalLocation().toString();

        session.updateParameter(ParamId.APCMD_PARAMID_INFO_PHYSICAL_LOCATION, physicalLocation);

        final DeviceInfo deviceInfo = session.getDevice();
        // The model is changed only after updateParameter returns. If that call throws, DeviceInfo
        // keeps its previous location.
        deviceInfo.setPhyLocation(physicalLocation);

        Logger.debug(() -> "Updated the physical location in " + deviceInfo + " " + "from " + currentPhysicalLocation + " to "
                + physicalLocation);
    }

    @Override
    public String getLabel() {
        return newPhysicalLocation.getLabel();
    }

    @Override
    public List<MessageGroup> getMessages() {
        return Collections.singletonList(newPhysicalLocation);
    }
}
