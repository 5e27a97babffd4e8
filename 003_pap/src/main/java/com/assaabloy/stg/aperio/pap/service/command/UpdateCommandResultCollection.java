/*
 * Collects command results and keeps one entry per equal command, then answers whether any failed,
 * whether all succeeded, or which ones have a given status.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult.Status.FAILURE;
import static com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult.Status.NOT_RUN;
import static com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResult.Status.SUCCESS;

public class UpdateCommandResultCollection {

    private final List<UpdateCommandResult> results = new ArrayList<>();


    /**
     * A stored FAILURE is never replaced. Otherwise the new result replaces the old one when the
     * old one was NOT_RUN or the new one is FAILURE or SUCCESS. For example, an old SUCCESS
     * followed by a new UNKNOWN_COMMAND keeps SUCCESS, while an old NOT_RUN followed by
     * INCOMPATIBLE_COMMAND is replaced. A replacement moves to the end of the list.
     */
    public void add(UpdateCommandResult newResult) {
        if (results.contains(newResult)) {
            UpdateCommandResult oldResult = results.get(results.indexOf(newResult));
            if (oldResult.getStatus() != FAILURE && (
                    oldResult.getStatus() == NOT_RUN ||
                            newResult.getStatus() == FAILURE ||
                            newResult.getStatus() == SUCCESS)) {
                results.remove(oldResult);
                results.add(newResult);
            }

        } else {
            results.add(newResult);
        }
    }

    /**
     * An empty collection counts as having no failures.
     */
    public boolean containsNoFailures() {
        for (UpdateCommandResult result : results) {
            if (result.getStatus() == FAILURE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Also true for an empty collection.
     */
    public boolean containsOnlySuccess() {
        for (UpdateCommandResult result : results) {
            if (result.getStatus() != SUCCESS) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a copy, so callers cannot change the stored results.
     */
    public List<UpdateCommandResult> getAllUpdateCommandResults() {
        return new ArrayList<>(results);
    }

    public int size() {
        return results.size();
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }

    public List<UpdateCommandResult> getUpdateCommandResultsByStatus(UpdateCommandResult.Status status) {
        return results.stream()
                .filter(result -> result.getStatus() == status)
                .collect(Collectors.toList());
    }

}
