package com.assaabloy.stg.aperio.pap.service.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;

public class CommandResultList {

    private final List<CommandResult> results;

    public CommandResultList() {
        this.results = new ArrayList<>();
    }

    public void add(CommandResult result) {
        if (results.contains(result)) {
            CommandResult oldResult = results.get(results.indexOf(result));
            if (oldResult.getStatus() != CommandResult.Status.FAILURE
                    && (oldResult.getStatus() == CommandResult.Status.NOT_RUN
                    || result.getStatus() == CommandResult.Status.FAILURE
                    || result.getStatus() == CommandResult.Status.SUCCESS)) {
                results.remove(oldResult);
                results.add(result);
            }
        } else {
            results.add(result);
        }
    }

    public boolean hasNoFailures() {
        for (CommandResult result : results) {
            if (result.getStatus() == CommandResult.Status.FAILURE) {
                return false;
            }
        }
        return true;
    }

    public boolean allSucceeded() {
        for (CommandResult result : results) {
            if (result.getStatus() != CommandResult.Status.SUCCESS) {
                return false;
            }
        }
        return true;
    }

    public List<CommandResult> getResults() {
        return new ArrayList<>(results);
    }

    public int size() {
        return results.size();
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }

    public List<CommandResult> filterByStatus(CommandResult.Status status) {
        return results.stream().filter(r -> r.getStatus() == status).collect(Collectors.toList());
    }

    private Optional<CommandResult> findFirstWithTarget() {
        return results.stream()
                .filter(Objects::nonNull)
                .filter(result -> result.getTarget() != null)
                .findFirst();
    }

    public Optional<FirmwareUpgradePlan> getTarget() {
        return findFirstWithTarget().map(CommandResult::getTarget);
    }

    public boolean hasTarget() {
        return getTarget().isPresent();
    }

    public void markFirstAsFailure() {
        Optional<CommandResult> firstWithTarget = findFirstWithTarget();
        if (firstWithTarget.isPresent()) {
            CommandResult res = firstWithTarget.get();
            CommandResult failure = CommandResult.failure(res.getCommand());
            results.remove(res);
            results.add(failure);
        }
    }
}
