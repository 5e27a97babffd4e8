/*
 * Collects command results and keeps at most one entry per command, merging a new result with an
 * earlier one by status priority. Callers add results, then query for failures, full success,
 * results with a given status, or the first result carrying a firmware upgrade plan.
 * markFirstAsFailed turns that first plan-carrying result into a plain failure.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class CommandResultSet {

    private final List<CommandResult> results = new ArrayList<>();

    /**
     * Merge rule for a repeated command. An existing FAILURE is never replaced, and an existing
     * NOT_RUN gives way to anything. Otherwise only a new FAILURE or SUCCESS replaces the old
     * entry. For example, an existing SUCCESS followed by a new NOT_RUN or INCOMPATIBLE_COMMAND
     * keeps the SUCCESS, and the new result is dropped. A replacement is appended, so the list
     * order changes.
     */
    public void add(CommandResult result) {
        if (results.contains(result)) {
            CommandResult existing = results.get(results.indexOf(result));
            if (existing.getStatus() == CommandResult.Status.FAILURE) {
                // An existing failure is kept
            } else if (existing.getStatus() == CommandResult.Status.NOT_RUN) {
                // A not-run result is replaced by any later result
                results.remove(existing);
                results.add(result);
            } else if (result.getStatus() == CommandResult.Status.FAILURE) {
                // A new failure replaces the existing result
                results.remove(existing);
                results.add(result);
            } else if (result.getStatus() == CommandResult.Status.SUCCESS) {
                // A new success replaces the existing result
                results.remove(existing);
                results.add(result);
            }
        } else {
            results.add(result);
        }
    }

    public boolean noFailures() {
        for (CommandResult r : results) {
            if (r.getStatus() == CommandResult.Status.FAILURE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for an empty set, since there is no result to disprove it.
     */
    public boolean allSucceeded() {
        for (CommandResult r : results) {
            if (r.getStatus() != CommandResult.Status.SUCCESS) {
                return false;
            }
        }
        return true;
    }

    public List<CommandResult> toList() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(results);
    }

    public int size() {
        return results.size();
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }

    public List<CommandResult> filterByStatus(CommandResult.Status status) {
        return results.stream()
            .filter(result -> result.getStatus() == status)
            .collect(Collectors.toList());
    }

    /**
     * Searches in list order, which is insertion order, except that replaced entries move to the
     * end.
     */
    private Optional<CommandResult> findFirstWithProgress() {
        return results.stream()
            .filter(Objects::nonNull)
            .filter(result -> result.getProgressListener() != null)
            .findFirst();
    }

    public Optional<FirmwareUpgradePlan> getProgressListener() {
        return findFirstWithProgress().map(CommandResult::getProgressListener);
    }

    public boolean hasProgressListener() {
        return getProgressListener().isPresent();
    }

    /**
     * Replaces the first plan-carrying result with a fresh FAILURE for the same command, appended
     * at the end. The new result has no plan, so a later call targets the next one. remove finds
     * the right entry because add keeps only one result per command.
     */
    public void markFirstAsFailed() {
        Optional<CommandResult> firstWithProgress = findFirstWithProgress();

        if (firstWithProgress.isPresent()) {
            CommandResult first = firstWithProgress.get();
            CommandResult failed = CommandResult.failure(first.getCommand());
            results.remove(first);
            results.add(failed);
        }
    }
}
