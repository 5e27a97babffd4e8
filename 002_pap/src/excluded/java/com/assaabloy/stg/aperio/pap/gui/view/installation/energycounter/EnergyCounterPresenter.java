/*
 * Drives viewing and editing of a lock's energy counter. start records the owner window and
 * device, then runs a retrieve task whose callback either opens an EnergyCounterDialog or shows a
 * warning when only the DEFAULT counter came back. The dialog's update action stores the counter
 * that was read and sends the typed value in an update task. If that task fails, the stored
 * counter is shown again in whole hours. The dialog's information action reads the counter again
 * and shows it. The owner, device and stored counter are shared by all these callbacks, so start
 * must run before any of them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.energycounter;

import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.component.energycounter.EnergyCounterDialog;
import com.assaabloy.stg.aperio.pap.gui.view.component.energycounter.EnergyCounterDialogFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedEnergyCounterValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedEnergyCounterValueCommand;

import java.awt.Window;
import java.util.function.Function;

import org.tinylog.Logger;

public class EnergyCounterPresenter<C extends AbstractLockService<?>> {

    private final Dialogs context;
    private final C service;
    private final EnergyCounterTaskFactory<C> factory;
    private final EnergyCounterDialogFactory dialogFactory;

    /**
     * These three fields are set by start and read later by the asynchronous callbacks, so they
     * hold the values from the most recent start.
     */
    private Window owner;
    private LockDevice device;
    private EnergyCounters energyCounter = EnergyCounters.DEFAULT;

    public EnergyCounterPresenter(Dialogs context, C service) {
        this.context = context;
        this.service = service;
        factory = new EnergyCounterTaskFactory<>();
        dialogFactory = new EnergyCounterDialogFactory();
    }

    /**
     * The counter is reset to DEFAULT so a value from an earlier device is never shown as this
     * device's old counter.
     */
    public void start(Window owner, LockDevice device) {
        this.owner = owner;
        this.device = device;
        energyCounter = EnergyCounters.DEFAULT;
        execute(this::onCounterRead);
    }

    /**
     * DEFAULT is compared by reference, so only that exact instance counts as "nothing read". The
     * method returns null only to satisfy Function<EnergyCounters, Void>.
     */
    private Void onCounterRead(EnergyCounters counter) {
        if (counter != EnergyCounters.DEFAULT) {
            final EnergyCounterDialog dialog = dialogFactory.create(owner, counter);
            bindDialog(dialog, counter);
            dialog.showDialog();
        } else {
            context.showWarning(
                "energy-counter.warning.dialog.text",
                "energy-counter.warning.dialog.title"
            );
        }
        return null;
    }

    /**
     * Each listener captures the counter that was read when the dialog opened, not a value read
     * later.
     */
    private void bindDialog(final EnergyCounterDialog dialog, final EnergyCounters energyCounters) {
        dialog.addUpdateListener(event -> confirmUpdate(energyCounters, dialog.getEnergyCounterValue()));
        // The information action starts a fresh read from the device each time, instead of reusing
        // the captured counter.
        dialog.addInformationListener(event -> execute(this::showInformation));
    }

    private void confirmUpdate(EnergyCounters counter, ApCmdU32 energyCounterValue) {
        setEnergyCounter(counter);
        // The value typed in the dialog is sent at once; the stored counter is what the old
        // information shows if the update fails.
        applyUpdate(energyCounterValue);
    }

    /**
     * Each call creates a new retrieve task for the current device. The callback runs when the
     * task is done.
     */
    private void execute(Function<EnergyCounters, Void> callback) {
        factory.createRetrieveTask(context, service, device, callback)
               .warnIfBlocked();
    }

    private void setEnergyCounter(final EnergyCounters energyCounters) {
        energyCounter = energyCounters;
    }

    private Void showInformation(final EnergyCounters counter) {
        showMessage(
            counter,
            "energy-counter.information.dialog.text",
            "energy-counter.information.dialog.title"
        );
        return null;
    }

    private void showMessage(
        final EnergyCounters counter, final String text, final String title) {
        // The raw counter value is turned into whole hours by integer division by 3600. For
        // example, 9000 gives 2, and 3599 gives 0.
        final long hour = counter.getEnergyCounterValue().getValue() / 3600L;
        context.showInformation(text, title, hour);
    }

    private void refreshCounter() {
        if (energyCounter != EnergyCounters.DEFAULT) {
            applyUpdate(energyCounter.getEnergyCounterValue());
        }
    }

    private void applyUpdate(final ApCmdU32 energyCounterValue) {
        Logger.info(() -> "Updating Energy Counter Value " + energyCounterValue);
        runUpdate(createCommand(energyCounterValue));
    }

    private UpdateExtendedEnergyCounterValueCommand createCommand(
        final ApCmdU32 energyCounterValue) {
        return new UpdateExtendedEnergyCounterValueCommand(
            new ApCmdExtendedEnergyCounterValue(energyCounterValue)
        );
    }

    /**
     * The presenter's showOldInformation serves as the failure listener, and the title key is
     * passed as the worker's message.
     */
    private void runUpdate(final UpdateExtendedEnergyCounterValueCommand command) {
        factory.createUpdateTask(
            context,
            service,
            command,
            device,
            this::showOldInformation,
            "energy-counter.update.dialog.title"
        ).warnIfBlocked();
    }

    private void showOldInformation() {
        showMessage(
            energyCounter,
            "energy-counter.old.information.dialog.text",
            "energy-counter.old.information.dialog.title"
        );
    }

    /**
     * Called by UpdateEnergyCounterWorker when fetching the update result throws an
     * ExecutionException.
     */
    @FunctionalInterface
    public interface UpdateFailedListener {
        void updateLockFailed();
    }
}
