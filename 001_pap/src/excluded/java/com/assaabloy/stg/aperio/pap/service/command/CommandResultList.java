/*
 * Keeps one entry per equal UpdateCommandResult, merging repeats so that the stronger outcome
 * wins, and answers summary questions over them. add is the only way in, and because it either
 * appends a result not yet present or swaps out the old one, no two equal results ever sit in the
 * list. The target helpers look at the first result that carries a FirmwareUpgradePlan, and
 * markFirstAsFailure replaces that result with a failure for the same command.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;

public class CommandResultList {

    private final List<UpdateCommandResult> results;

    public CommandResultList() {
        this.results = new ArrayList<>();
    }

    /**
     * A stored FAILURE is never replaced, a stored NOT_RUN is replaced by anything, and any other
     * stored status is replaced only by SUCCESS or FAILURE: stored SUCCESS then
     * INCOMPATIBLE_COMMAND keeps SUCCESS, while stored SUCCESS then FAILURE swaps in FAILURE, and
     * the replacement goes to the end of the list.
     */
    public void add(UpdateCommandResult result) {
        if (results.contains(result)) {
            UpdateCommandResult oldResult = results.get(results.indexOf(result));
            if (oldResult.getStatus() != UpdateCommandResult.Status.FAILURE
                    && (oldResult.getStatus() == UpdateCommandResult.Status.NOT_RUN
                    || result.getStatus() == UpdateCommandResult.Status.FAILURE
                    || result.getStatus() == UpdateCommandResult.Status.SUCCESS)) {
                results.remove(oldResult);
                results.add(result);
            }
        } else {
            results.add(result);
        }
    }

    /**
     * An empty list counts as having no failures.
     */
    public boolean hasNoFailures() {
        for (UpdateCommandResult result : results) {
            if (result.getStatus() == UpdateCommandResult.Status.FAILURE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Also true for an empty list.
     */
    public boolean allSucceeded() {
        for (UpdateCommandResult result : results) {
            if (result.getStatus() != UpdateCommandResult.Status.SUCCESS) {
                return false;
            }
        }
        return true;
    }

    public List<UpdateCommandResult> getResults() {
        // Returns a copy, so callers cannot change the stored list through it.
        return new ArrayList<>(results);
    }

    public int size() {
        return results.size();
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }

    public List<UpdateCommandResult> filterByStatus(UpdateCommandResult.Status status) {
        return results.stream().filter(r -> r.getStatus() == status).collect(Collectors.toList());
    }

    /**
     * Null entries are skipped before the target check.
     */
    private Optional<UpdateCommandResult> findFirstWithTarget() {
        return results.stream()
                .filter(Objects::nonNull)
                .filter(result -> result.getTarget() != null)
                .findFirst();
    }

    public Optional<FirmwareUpgradePlan> getTarget() {
        return findFirstWithTarget().map(UpdateCommandResult::getTarget);
    }

    public boolean hasTarget() {
        return getTarget().isPresent();
    }

    /**
     * Does nothing if no result has a target; otherwise the new failure is appended, so it moves
     * to the end of the list.
     */
    public void markFirstAsFailure() {
        Optional<UpdateCommandResult> firstWithTarget = findFirstWithTarget();
        if (firstWithTarget.isPresent()) {
            UpdateCommandResult res = firstWithTarget.get();
            UpdateCommandResult failure = UpdateCommandResult.failure(res.getCommand());
            results.remove(res);
            results.add(failure);
        }
    }
}
