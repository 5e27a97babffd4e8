/*
 * Collects the triggered error items for one device and tracks the highest severity among them.
 * The constructor collects hub items from the device snapshot first and then lock items. Each set
 * comes from ErrorItemFactory and goes through addItems, which keeps only the items whose
 * isTriggered() is true. Summaries are ordered by that highest severity, and equals and hashCode
 * use reflection over both fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ErrorSummary implements Comparable {

    /**
     * Triggered items in collection order; a list keeps duplicates.
     */
    private final Collection<ErrorItem> items = new ArrayList<>();
    /**
     * Rises only through addItem and stays UNDEFINED when no item is triggered.
     */
    private ErrorSeverity severity = ErrorSeverity.UNDEFINED;

    public ErrorSummary(DeviceInfo deviceInfo) {
        // Hub items are collected before lock items, which fixes their order in getItems.
        collectCommon(deviceInfo);
        collectExtended(deviceInfo);
    }

    private void collectCommon(DeviceInfo deviceInfo) {
        // A device with a pending update also enters this branch; hub items are collected only
        // when its snapshot is a ComHub.
        if (deviceInfo instanceof ComHub || deviceInfo.hasPendingUpdate()) {
            Object snapshot = deviceInfo.snapshot();
            if (snapshot instanceof ComHub) {
                ComHub hub = (ComHub) snapshot;
                addItems(ErrorItemFactory.forHub(hub));
            }
        }
    }

    /**
     * Online locks get the extended items; the controller conflict items are added as well only
     * while the lock has a pending update.
     */
    private void collectExtended(DeviceInfo deviceInfo) {
        if (deviceInfo instanceof OnlineLock) {
            OnlineLock lock = (OnlineLock) deviceInfo;
            addItems(ErrorItemFactory.forExtended(lock));
            if (lock.hasPendingUpdate()) {
                addItems(ErrorItemFactory.forController(lock));
            }
        }
    }

    private void addItems(Iterable<ErrorItem> items) {
        for (ErrorItem item : items) {
            if (item.isTriggered()) {
                addItem(item);
            }
        }
    }

    // Keeps the highest severity seen so far
    private void addItem(ErrorItem item) {
        items.add(item);
        // Only a strictly higher severity replaces the current one, so the final value does not
        // depend on the order in which items arrive.
        if (item.getSeverity().isHigherThan(severity)) {
            severity = item.getSeverity();
        }
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public Iterable<ErrorItem> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        // Reflection covers the item list and the severity, so two summaries are equal only when
        // both match.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    public ErrorSeverity getSeverity() {
        return severity;
    }

    /**
     * The sign follows ErrorSeverity's compareTo, so sorting summaries orders them by their
     * highest severity.
     */
    public int compareSeverity(ErrorSummary other) {
        return getSeverity().compareTo(other.getSeverity());
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not an ErrorSummary fails the cast with a ClassCastException.
        return compareSeverity((ErrorSummary) o);
    }
}
