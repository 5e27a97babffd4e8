/*
 * Action listener that edits a cached model in a modal dialog. On each click it asks the
 * UpdatePanel for a configuration panel, preloads it with the cached new model if there is one,
 * and shows it modally. Only when the user confirms is the result stored as the new model and the
 * UpdatePanel told to refresh.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.ModelCache;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Optional;

public class ChangeModelActionListener<ModelType extends UnknownInterface, PanelType extends AbstractRfidModelPanel<ModelType>> implements ActionListener {

    private final UpdatePanel<PanelType> updatePanel;
    private final UsefulWindowUtils usefulWindowUtils;
    private final ModelCache<ModelType> modelCache;

    public ChangeModelActionListener(
            UpdatePanel<PanelType> updatePanel, UsefulWindowUtils usefulWindowUtils, ModelCache<ModelType> modelCache) {
        this.updatePanel = updatePanel;
        this.usefulWindowUtils = usefulWindowUtils;
        this.modelCache = modelCache;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PanelType panel = updatePanel.createConfigurationPanel();
        // With no cached new model the panel keeps whatever model it was created with.
        modelCache.getNewModel().ifPresent(panel::setModel);
        usefulWindowUtils.showModalDialog(panel);

        // Checked after the dialog call returns; on cancel both the cache and the view stay as
        // they were.
        if (panel.userPressedOk()) {
            modelCache.setNewModel(Optional.of(panel.getResult()));
            updatePanel.updatePanel();
        }
    }
}
