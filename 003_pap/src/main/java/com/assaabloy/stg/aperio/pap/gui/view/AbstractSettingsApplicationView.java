package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * This view is used to edit the application settings.
 */
public abstract class AbstractSettingsApplicationView<Controller, ViewPanel extends ApplicationViewPanel<Model>, Model extends Serializable>
        extends AbstractApplicationView<Controller, ViewPanel>
        implements ApplicationSettingsView<ViewPanel>, ModelChangeEventListener {

    /**
     * Needed by buildPanel, so it is assigned before buildPanel runs from the constructor.
     */
    private final HelpIDKey helpIDKey;
    private SettingViewButtonPanel buttonsPanel;
    private Model originalModel;

    /**
     * Constructor
     *
     * @param controller controller
     * @param viewPanel  view panel
     * @param helpIDKey  key of the help shown by the help button
     * @param sourceKey  source whose model changes are listened to
     */
    public AbstractSettingsApplicationView(
            final Controller controller,
            final ViewPanel viewPanel,
            final HelpIDKey helpIDKey,
            final ModelChangeEventManager.SourceKey sourceKey) {

        super(controller, viewPanel);

        // Registers this view as the listener for the source while the constructor is still
        // running, before the panel is built.
        ModelChangeEventManager.INSTANCE.setListener(sourceKey, this);

        this.helpIDKey = helpIDKey;

        // Called from the constructor, so subclass fields are not yet initialised when the panel
        // is created.
        buildPanel();
    }

    /**
     * Check if model is changed.
     *
     * @param event The model change event.
     */
    @Override
    public void modelChanged(final ModelChangeEvent event) {
        updateButtonState();
    }

    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(getViewPanel()).growboth();
        builder.newLine();
        builder.add(getButtonsPanel()).growx();
        builder.finish();
    }

    private SettingViewButtonPanel getButtonsPanel() {
        if (buttonsPanel == null) {
            buttonsPanel = new SettingViewButtonPanel(this, helpIDKey);
        }

        return buttonsPanel;
    }

    /**
     * Check if saved model is different from latest model and save button status accordingly.
     */
    protected void updateButtonState() {
        // Nothing is compared until an original model is set, so the buttons stay unchanged.
        if (originalModel != null) {
            final ApplicationViewPanel<Model> tmpViewPanel = getViewPanel();
            // The original must be a separate copy. If it were the same object as the edited
            // model, equals would always report no change.
            if (originalModel == tmpViewPanel.getModel()) {
                throw new IllegalStateException("Original model and user-exposed model is the same object!");
            } else {
                final boolean modelChanged = !originalModel.equals(tmpViewPanel.getModel());
                LOGGER.trace("modelChanged: " + modelChanged);
                getButtonsPanel().updateModelChanged(modelChanged);
            }
        }
    }

    /**
     * Returns a window listener that, on closing, offers to save unsaved changes before disposing the window.
     *
     * @return the close action
     */
    public WindowAdapter getCloseAction() {

        return new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Without a baseline model there is nothing to compare, so the window closes
                // without prompting.
                if (originalModel == null) {
                    disposeWindowAncestor();
                    return;
                }
                if (!originalModel.equals(getViewPanel().getModel())) {
                    int result = JOptionPane.showConfirmDialog(
                            getViewPanel(),
                            ResourceBundlePAP.TRANSLATOR.translate(
                                    "dialog.text.save",
                                    ResourceBundlePAP.TRANSLATOR.translate(getTitleTranslationKey())),
                            ResourceBundlePAP.TRANSLATOR.translate("dialog.text.confirm"),
                            JOptionPane.YES_NO_CANCEL_OPTION);
                    // Cancel or closing the prompt falls through to the default case and keeps the
                    // window open.
                    switch (result) {
                        case JOptionPane.YES_OPTION:
                            try {
                                saveModel();
                                disposeWindowAncestor();
                            } catch (final ServiceException se) {
                                LOGGER.error(se);
                                JOptionPane.showMessageDialog(
                                        getViewPanel(),
                                        se.getMessage());
                            }
                            break;
                        case JOptionPane.NO_OPTION:
                            disposeWindowAncestor();
                            break;
                        default:
                            break;
                    }
                } else {
                    disposeWindowAncestor();
                }
            }
        };

    }

    /**
     * Get the original model - used when checking if original model is different from current model.
     *
     * @return original model
     */
    protected Model getOriginalModel() {
        return originalModel;
    }

    /**
     * Set the original model - used when checking if original model is different from current model.
     *
     * @param originalModel original model
     */
    protected void setOriginalModel(final Model originalModel) {
        this.originalModel = originalModel;
    }
}
