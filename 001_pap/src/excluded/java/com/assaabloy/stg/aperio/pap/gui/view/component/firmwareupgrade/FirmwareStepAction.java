/*
 * Drives the button of a firmware upgrade dialog through one or two upgrade steps, one per target,
 * each run by a worker in the background. A click starts or resumes a step, or finishes once phase
 * is DONE. Every start first asks the Confirmable, and a refusal leaves all state unchanged.
 * onWorkerDone advances to the next step, marks the run DONE, or switches to RETRY on failure.
 * Per-device selection flags are loaded from the callback and cleared for devices whose command
 * results carry a tag.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

abstract class FirmwareStepAction<T extends UpgradeWorker<?>> extends AbstractAction implements UpgradeListener {

    enum StepTarget { HUB, LOCK };
    /**
     * With hubFirst set, the steps run in this order, LOCK first and then HUB; otherwise only
     * initialTarget runs.
     */
    private static final StepTarget[] stepOrder = { StepTarget.LOCK, StepTarget.HUB };

    private final int deviceCount;
    /**
     * One flag per device, indexed from 0 to deviceCount - 1; setSelected outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    private final boolean[] selected;
    private final transient UpgradeCallback callback;
    private final Confirmable connection;
    private transient T worker;
    private ButtonState phase;
    private boolean hubFirst = false;
    private Map<Integer, Integer> indexMap;
    private StepTarget initialTarget;
    private int stepIndex = 0;

    /**
     * All flags start true, then loadSelection overwrites each one with callback.canContinue(i),
     * so the callback must be ready to answer when the action is built.
     */
    FirmwareStepAction(int devices, UpgradeCallback callback, Confirmable checker) {
        this.deviceCount = devices;
        this.selected = new boolean[devices];
        Arrays.fill(this.selected, true);
        this.callback = callback;
        loadSelection();
        this.phase = ButtonState.START;
        this.connection = checker;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // START and NEXT both start a step, while RETRY re-runs the current step without advancing
        // stepIndex.
        Preconditions.requirePositive(deviceCount, () -> "Empty FW list");
        if (phase == ButtonState.DONE) {
            callback.onFinished();
        }
        else if (phase == ButtonState.RETRY) {
            resumeTransfer();
        }
        else {
            startTransfer();
        }
    }

    @Override
    public void onWorkerDone() {
        Logger.debug(() -> "done() received.");
        try {
            // SwingWorker.get rethrows a failure of the background work as ExecutionException,
            // which reaches the catch and sets RETRY.
            worker.await();
            // Example with hubFirst: stepIndex 0 runs LOCK, then this branch moves to 1 and runs
            // HUB. The next completion finds no further step and, since phase is NEXT, marks DONE.
            if (hasNextStep()) {
                ++stepIndex;
                startTransfer();
            }
            else if (phase == ButtonState.NEXT) {
                callback.onStarted();
                phase = ButtonState.DONE;
            }
            else {
                Logger.error(() -> "done() received in wrong state " + phase);
            }
        }
        catch (IllegalArgumentException | IllegalStateException | InterruptedException | ExecutionException ex) {
            callback.onError(ex);
            phase = ButtonState.RETRY;
        }
    }

    @Override
    public void handleCommandResult(CommandResults result) {
        callback.onCommand(result);
        deselectFailedDevice(result);
    }

    public void setSelected(int index, boolean on) {
        selected[index] = on;
    }

    abstract void runStep(StepTarget target);

    /**
     * runStep must leave the worker for the target in place through setWorker, because onResult
     * reports it and it is started afterwards. A refused confirmation returns before any state
     * changes, so a later click tries again.
     */
    private void startTransfer() {
        if (!connection.confirmed()) {
            return;
        }
        runStep(currentTarget());
        callback.onResult(hasNextStep(), indexMap, getWorker());
        phase = ButtonState.NEXT;
        callback.onCancelled();
        getWorker().start();
    }

    /**
     * Same as startTransfer, except it reports through onPaused and skips onResult.
     */
    private void resumeTransfer() {
        if (!connection.confirmed()) {
            return;
        }
        runStep(currentTarget());
        phase = ButtonState.NEXT;
        callback.onPaused();
        getWorker().start();
    }

    private StepTarget currentTarget() {
        if (hubFirst) {
            return stepOrder[stepIndex];
        }
        else {
            return this.initialTarget;
        }
    }

    /**
     * True only with hubFirst at stepIndex 0, since stepOrder has two entries. stepIndex is never
     * reset.
     */
    private boolean hasNextStep() {
        return hubFirst && stepIndex + 1 < stepOrder.length;
    }

    private void loadSelection() {
        for (int i = 0; i < selected.length; ++i) {
            selected[i] = callback.canContinue(i);
        }
    }

    /**
     * Results without a tag leave the selection alone. A tag is mapped through indexMap to a
     * device position, so setIndexMap must have been called before tagged results arrive.
     */
    private void deselectFailedDevice(CommandResults results) {
        results.getTag().ifPresent(
            tag -> setSelected(indexMap.get(tag), false)
        );
    }

    T getWorker() {
        return worker;
    }

    void setWorker(T worker) {
        this.worker = worker;
    }

    boolean canRetryOrAdvance() {
        return phase == ButtonState.RETRY || phase == ButtonState.NEXT;
    }

    boolean[] getSelected() {
        // Returns a copy, so callers can change the flags only through setSelected.
        return selected.clone();
    }

    final void setHubFirst(boolean hubFirst) {
        this.hubFirst = hubFirst;
    }

    final void setInitialTarget(StepTarget target) {
        this.initialTarget = target;
    }

    final void setIndexMap(Map<Integer, Integer> indexMap) {
        // Copies the map, so later changes to the caller's map do not reach this action.
        this.indexMap = new HashMap<>();
        this.indexMap.putAll(indexMap);
    }

    @Override
    public boolean equals(final Object other) {
        // Reflection compares the non-transient fields such as phase, stepIndex and selected.
        // worker and callback are transient and are ignored, and the same holds for hashCode.
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
