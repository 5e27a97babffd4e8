/*
 * Keeps firmware image selections consistent between the image list, the upgrade panel and the
 * step model whenever the model reports a change. A selection change spreads to every image that
 * shares its non-empty group. The panel's enabled states and the model's per-index selections are
 * then rewritten from the list position by position, so the list order must match the indexing of
 * both the panel and the model. This work happens only while the model can neither retry nor
 * advance, whereas view.onStartUpgrade runs on every change.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.model.ImageSelectionChange;
import com.assaabloy.stg.aperio.pap.gui.view.model.ModelChange;
import com.assaabloy.stg.aperio.pap.gui.view.model.listener.ModelListener;

import java.util.Collections;
import java.util.List;

public class FirmwareImageSelectionListener implements ModelListener {

    private final List<FirmwareImageInfo> images;
    private final FirmwareUpgradePanel view;
    private final FirmwareStepAction<?> model;

    public FirmwareImageSelectionListener(final List<FirmwareImageInfo> images, final FirmwareUpgradePanel view,
            final FirmwareStepAction<?> model) {
        // Membership is fixed through an unmodifiable view, but the entries themselves remain
        // mutable and are changed in place by updateSelection.
        this.images = Collections.unmodifiableList(images);
        this.view = view;
        this.model = model;
    }

    @Override
    public void modelChanged(final ModelChange change) {
        if (canUpdate()) {
            onModelChanged(change);
            // Model selections are rewritten for every change kind, whereas panel enabled states
            // are only rewritten for image selection changes.
            syncModelSelections();
            this.view.updateForSelection(this.images);
        }
        this.view.onStartUpgrade();
    }

    private boolean canUpdate() {
        return this.model.canRetryOrAdvance() == false;
    }

    private void onModelChanged(final ModelChange change) {
        if (change instanceof ImageSelectionChange) {
            updateSelection(((ImageSelectionChange) change).getImageInfo());
            syncViewSelections();
        }
    }

    /**
     * Example: if images A and B both have group "x" and the change carries a group "x" entry with
     * selected false, both A and B are deselected. Entries with an empty or null group never
     * follow another entry.
     */
    private void updateSelection(final FirmwareImageInfo info) {
        for (final FirmwareImageInfo firmwareImageInfo : images) {
            final String group = firmwareImageInfo.getGroup();
            if (!group.isEmpty() && group.equals(info.getGroup())) {
                firmwareImageInfo.setSelected(info.isSelected());
            }
        }
    }

    private void syncViewSelections() {
        for (int i = 0; i < images.size(); i++) {
            final boolean selected = this.images.get(i).isSelected();
            this.view.setComponentEnabled(i, selected);
        }
    }

    private void syncModelSelections() {
        for (int i = 0; i < images.size(); i++) {
            final boolean selected = images.get(i).isSelected();
            this.model.setSelected(i, selected);
        }
    }
}
