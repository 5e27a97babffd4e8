/*
 * Collects export outcomes keyed by file name, with at most one entry per name, and reports
 * whether any failed or whether another set is fully matched.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ExportResults {
    private final List<ExportOutcome> entries = new ArrayList<>();

    public void add(ExportOutcome outcome) {
        // An outcome for a name already present replaces the old one in place; adding a success
        // and then a failure for "a.txt" leaves a single failure at the first position.
        if (!replaceExisting(outcome)) {
            entries.add(outcome);
        }
    }

    private boolean replaceExisting(ExportOutcome outcome) {
        boolean replaced = false;
        ListIterator<ExportOutcome> it = entries.listIterator();

        // Stops at the first match, and since add never stores duplicates at most one entry can
        // match.
        while (it.hasNext() && !replaced) {
            ExportOutcome entry = it.next();
            if (entry.getMessage().equals(outcome.getMessage())) {
                it.set(outcome);
                replaced = true;
            }
        }
        return replaced;
    }

    public boolean hasFailures() {
        for (ExportOutcome entry : entries) {
            if (!entry.isSuccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry of others must match on both name and success flag; an empty others gives true.
     */
    public boolean containsAll(ExportResults others) {
        for (ExportOutcome other : others.entries) {
            if (!containsEntry(other)) {
                return false;
            }
        }
        return true;
    }

    private boolean containsEntry(ExportOutcome other) {
        for (ExportOutcome entry : entries) {
            if (entry.getMessage().equals(other.getMessage()) && entry.isSuccess() == other.isSuccess()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
