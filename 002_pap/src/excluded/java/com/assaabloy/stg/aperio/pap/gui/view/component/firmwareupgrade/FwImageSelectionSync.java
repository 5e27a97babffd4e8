/*
 * Listens for model changes and keeps image selections consistent between the shared image list,
 * the view and the model. When a component event arrives, every image in the same non-empty group
 * takes the selection of the changed image. Selections are then copied to the view and the model
 * by index. The image list, the view rows and the model rows must therefore be in the same order.
 * While the model suspends syncing, nothing is copied, but the view is still refreshed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ComponentModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeListener;

import java.util.Collections;
import java.util.List;

/**
 * Synchronizes model.
 */
public class FwImageSelectionSync implements ModelChangeListener {

    private final List<FwImageInfo> images;
    private final ImageListView     view;
    private final ImageListModel<?>     model;

    /*
     * Instantiation:
     */

    public FwImageSelectionSync(List<FwImageInfo> images, ImageListView view, ImageListModel<?> model) {
        // The wrapper is read-only, but the FwImageInfo objects inside are shared, and
        // markSameImage changes them through setSelected. Changes made to the caller's list also
        // show through this wrapper.
        this.images = Collections.unmodifiableList(images);
        this.view = view;
        this.model = model;
    }

    /*
     * Utility:
     */

    @Override
    public void modelChanged(ModelEvent e) {
        // Group propagation runs first, so the model and view.setImages receive selections that
        // already include the group changes.
        if (shouldSync()) {
            handleViewChange(e);
            pushSelectionsToModel();
            view.setImages(images);
        }
        // Runs on every event, including while syncing is suspended.
        view.refresh();
    }

    /**
     * Returns {@code false} while the model has synchronization suspended.
     */
    private boolean shouldSync() {
        return !model.isSyncSuspended();
    }

    /**
     * Handles component model events.
     */
    private void handleViewChange(ModelEvent e) {
        // Only a ComponentModelEvent names a changed image. A plain ModelEvent, such as the one
        // FwUpgradeRow dispatches, skips group propagation but still pushes selections to the
        // model.
        if (e instanceof ComponentModelEvent) {
            FwImageInfo changed = ((ComponentModelEvent)e).getComponent();
            markSameImage(changed);
            pushSelectionsToView();
        }
    }

    /**
     * Synchronizes selected state among images of the same non-empty group.
     */
    private void markSameImage(FwImageInfo changed) {
        for (FwImageInfo img : images) {
            String group = img.getGroup();
            // An empty group means the image is ungrouped and never matches. For example, if an
            // image in group "A" is unticked, every image in "A" is unticked, including the
            // changed one itself. An image whose group is empty changes nothing.
            if (!group.isEmpty() && group.equals(changed.getGroup())) {
                img.setSelected(changed.isSelected());
            }
        }
    }

    /**
     * Pushes changed selections to view.
     */
    private void pushSelectionsToView() {
        // Index i in images must be row i in the view, and the same index is used for the model
        // below.
        for (int i = 0; i < images.size(); i++) {
            view.setSelected(i, images.get(i).isSelected());
        }
    }

    /**
     * Pushes image selections to model.
     */
    private void pushSelectionsToModel() {
        for (int i = 0; i < images.size(); i++) {
            model.setSelected(i, images.get(i).isSelected());
        }
    }

}
