/*
 * Shared base for firmware upgrade steps: it holds the session opener and offers helpers a
 * subclass calls after an image has been flashed. retrieveDetails asks the opener to restart the
 * device and then, except for SE configuration images, creates a detail-retrieval command on the
 * session. validateVersion compares the version the session reports with an expected predicate.
 * validateUpgrade asks the session, seen as a CommandContext, whether a lock image upgrade took
 * effect. Every failed check is reported as a ServiceException.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.service.command.to.both.RetrieveDeviceDetailOnFirmwareUpgradeCommand;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;
import com.assaabloy.stg.aperio.pap.service.step.ServiceStep;

import org.tinylog.Logger;

abstract class AbstractFirmwareUpgrade<S extends AbstractDeviceSession<?>> implements
        ServiceStep<S, Void> {
    /**
     * Opener whose restartAfterUpgrade is the only call this class makes on it.
     */
    private final SessionOpener<?> context;

    AbstractFirmwareUpgrade(SessionOpener<?> context) {
        this.context = context;
    }

    /**
     * The restart is requested first, so the detail command is created only after
     * restartAfterUpgrade has returned.
     */
    void retrieveDetails(S s, McuFirmwareType fwType) {
        context.restartAfterUpgrade(s, fwType);

        // SE configuration images stop here, after the restart, and no detail command is created.
        if (fwType.isSeConfiguration()) {
            Logger.debug(() -> "Skipping retrieving device details for SE configuration");
            return;
        }

        s.createUpdateCommand(new RetrieveDeviceDetailOnFirmwareUpgradeCommand());
        Logger.info(() -> "Retrieved device details after firmware upgrade");
    }

    /**
     * Compares the version the session reports for the given MCU against the expected predicate
     * and throws a ServiceException carrying the dialog key, device name, expected and actual
     * values on mismatch.
     */
    void validateVersion(S s, McuFirmwareType mcuIdentifier, VersionPredicate expected) {
        Logger.trace(() -> "Validating firmware version after firmware upgrade");
        VersionPredicate actual = s.getFirmwareVersion(mcuIdentifier);
        Device device = s.getDevice();

        // The dialog key, device name, expected and actual values are passed to the exception as
        // message arguments for the failure dialog.
        if (!actual.matches(expected)) {
            throw new ServiceException(
                    "Wrong firmware version in device " + device + " after firmware upgrade. Expected: " + expected + ", actual: " + actual,
                    "show.upgraded.firmware.done.dialog.title.fail", device.getName(), expected, actual);
        }
        Logger.info(() -> "The firmware in " + device + " was upgraded to: " + actual);
    }

    void validateUpgrade(S s, McuFirmwareType type) {
        Logger.trace(() -> "Validating firmware upgrade after firmware upgrade has been made for " + type.name());
        // Only lock image types get past this check; any other type throws before the session is
        // asked anything.
        if (!type.isLock()) {
            throw new ServiceException("This firmware upgrade validation is not applicable, for this firmware image identifier: " + type.name());
        }
        // The session must also implement CommandContext, or this cast throws ClassCastException.
        boolean upgraded = ((CommandContext) s).isFirmwareUpgraded(type);
        Device device = s.getDevice();
        if (!upgraded) {
            throw new ServiceException("Firmware upgrade was not successful for " + device);
        }
        Logger.info(() -> "The firmware in " + device + " was upgraded");
    }
}
