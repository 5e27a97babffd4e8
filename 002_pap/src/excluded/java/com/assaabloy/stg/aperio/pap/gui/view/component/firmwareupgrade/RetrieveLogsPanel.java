/*
 * Image list view for log retrieval. start and reset delegate to the retrieval methods, status
 * callbacks are ignored, and the view never reports itself as retryable, skippable or finished.
 * Its retrieve button opens a settings dialog that includes a log path and, on confirmation, runs
 * a retrieval request.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.component.OkCancelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config.ConfigMap;
import com.assaabloy.stg.aperio.pap.service.storage.StorageRequest;

class RetrieveLogsPanel extends ImageListView {

    /**
     * Fixed height returned by getPanelHeight.
     */
    private static final int PANEL_HEIGHT = 160;

    RetrieveLogsPanel(File firmwareFile, List<FwImageInfo> images, ReleaseInfo info) {
        super(firmwareFile, images, info);
    }

    @Override
    JPanel createPanel() {
        JPanel panel = new JPanel();
        // A new empty panel is laid out by layoutPanel and returned as the view's panel.
        layoutPanel(panel);
        return panel;
    }

    @Override
    void start() {
        startRetrieval();
    }

    @Override
    void reset() {
        resetRetrieval();
    }

    @Override
    boolean isRetryable() {
        return false;
    }

    @Override
    boolean isSkippable() {
        return false;
    }

    @Override
    boolean isFinished() {
        return false;
    }

    @Override
    void onUpdate(FwStatus status) {
    }

    @Override
    void onFailure(FwStatus status) {
    }

    @Override
    void onSuccess(FwStatus status) {
    }

    @Override
    int getPanelHeight() {
        return PANEL_HEIGHT;
    }

    @Override
    ItemViews createItem(FwImageInfo info) {
        return ItemViews.create(info);
    }

    @Override
    void bindRetrieveButton(JButton button, Dialogs dialogs, File firmware, List<FwImageInfo> image) {
        // A new settings panel is built on every click from the view's current images.
        button.addActionListener(event -> {
            OkCancelPanel panel = ConfigFactory.createWithLogs(getImages());
            dialogs.showContent((DialogContent) panel);
            if (panel.isConfirmed()) {
                // The request holds the firmware configuration name, the firmware file, the images
                // passed in at binding, the value of isRetryable (false here), the device
                // configuration name and the retrieve-all-logs path.
                runRetrieval(new StorageRequest(
                    ((ConfigMap) panel.getResult()).getValue(ConfigKey.FW_CONFIGURATION_NAME),
                    firmware,
                    image,
                    isRetryable(),
                        ((ConfigMap) panel.getResult()).getValue(ConfigKey.DEVICE_CONFIGURATION_NAME),
                        ((ConfigMap) panel.getResult()).getValue(ConfigKey.RETRIEVE_ALL_LOGS_PATH)
                ));
            }
        });
    }

}
