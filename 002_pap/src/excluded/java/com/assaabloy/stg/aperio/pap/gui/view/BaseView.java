/*
 * Base for dialog views in which a ModelPanel presenter edits a model and the view keeps a
 * separate stored model to compare against. The presenter sits above a button bar. On construction
 * the view registers itself with ModelRegistry under the given key and lays itself out. Each model
 * change event recomputes whether OK is enabled by comparing the stored model with the presenter's
 * model. The window listener it creates uses the same comparison when the window is closing and
 * asks whether to save any difference. Subclasses set the stored model through setEditedModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.event.ModelEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelChangeListener;
import com.assaabloy.stg.aperio.pap.gui.view.event.registry.ModelRegistry;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;

import javax.swing.JOptionPane;

import org.tinylog.Logger;

public abstract class BaseView<C, P extends ModelPanel<M>, M extends Serializable>
        extends DialogView<C, P>
        implements ModelChangeListener, SaveableView<P> {

    private final AppContext appContext;
    private ButtonBar buttons;
    private M editedModel;

    public BaseView(C model, P presenter, AppContext appContext, ModelRegistry.ViewKey key) {
        super(model, presenter);
        ModelRegistry.instance.register(key, this);
        // This must be assigned before initLayout, because building the button bar passes
        // appContext to ButtonBar.
        this.appContext = appContext;
        initLayout();
    }

    @Override
    public void modelChanged(ModelEvent event) {
        updateOkState();
    }

    private void initLayout() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(getPresenter()).growboth();
        builder.newLine();
        builder.add(getButtons()).growx();
        builder.finish();
    }

    /**
     * Lazy creation lets layout and updateOkState share one bar.
     */
    private ButtonBar getButtons() {
        if (buttons == null) {
            buttons = new ButtonBar(this, appContext);
        }
        return buttons;
    }

    // OK is enabled only while the panel's model differs from the stored one.
    protected void updateOkState() {
        // Until a stored model is set, the OK state is left as it is.
        if (editedModel != null) {
            P panel = getPresenter();
            // The comparison needs two distinct objects: if the panel edited the stored model
            // itself, equals would always hold and OK could never be enabled.
            if (editedModel == panel.getModel()) {
                throw new IllegalStateException("Original model and user-exposed model is the same object!");
            }
            // Whether OK enables depends on the model type's equals.
            boolean modelChanged = !editedModel.equals(panel.getModel());
            Logger.trace(() -> "modelChanged: " + modelChanged);
            getButtons().setOkEnabled(modelChanged);
        }
    }

    public WindowAdapter createWindowListener() {
        return new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                // Closes at once when there is no stored model or nothing differs from it;
                // otherwise it asks whether to save, naming the view by its translated title.
                if (BaseView.this.editedModel == null || BaseView.this.editedModel.equals(getPresenter().getModel())) {
                    close();
                } else {
                    final int choice = JOptionPane.showConfirmDialog(getPresenter(),
                            ResourceBundlePAP.TRANSLATOR.translate("dialog.text.save",
                                    ResourceBundlePAP.TRANSLATOR.translate(BaseView.this.getTitle())
                            ),
                            ResourceBundlePAP.TRANSLATOR.translate("dialog.text.confirm"),
                            JOptionPane.YES_NO_CANCEL_OPTION);

                    switch (choice) {
                        // If save throws ServiceException, the error is logged and shown and the
                        // window stays open.
                        case JOptionPane.YES_OPTION:
                            try {
                                save();
                                close();
                            } catch (final ServiceException ex) {
                                Logger.error(ex, "Unable to save model");
                                JOptionPane.showMessageDialog(getPresenter(), ex.getMessage());
                            }

                            return;

                        case JOptionPane.NO_OPTION:
                            close();
                            return;

                        // Cancel, or dismissing the confirm dialog, leaves the window open.
                        default:
                            return;
                    }
                }
            }
        };
    }

    protected M getEditedModel() {
        return editedModel;
    }

    /**
     * The object given here must not be the one the presenter holds, or updateOkState throws.
     */
    protected void setEditedModel(M editedModel) {
        this.editedModel = editedModel;
    }

}
