package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import javax.swing.JButton;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AbstractApplicationView is an abstract class containing actions, buttons etc
 * which depends on the toplevel component/container used.
 */
public abstract class AbstractApplicationView<Controller, ViewPanel extends ApplicationViewPanel<?>>
        extends DialogPanel
        implements ApplicationView<ViewPanel> {

    /**
     * The logger is keyed to this base class, so subclasses log under its name.
     */
    protected final static Log LOGGER = LogFactory.getLog(AbstractApplicationView.class);

    private final ViewPanel viewPanel;
    /**
     * Transient, so the controller is not serialized with the Swing panel.
     */
    private final transient Controller controller;
    private JButton cancelButton;

    /**
     * Constructor.
     *
     * @param controller controller
     * @param viewPanel  the view panel
     */
    public AbstractApplicationView(final Controller controller, final ViewPanel viewPanel) {
        this.controller = controller;
        this.viewPanel = viewPanel;
    }

    /**
     * Get controller
     *
     * @return controller
     */
    public Controller getController() {
        return controller;
    }

    /**
     * Get view panel
     *
     * @return view panel
     */
    @Override
    public ViewPanel getViewPanel() {
        return viewPanel;
    }

    /**
     * Get a cancel button that can be placed in a panel or dialog.
     *
     * @return the button.
     */
    public final JButton getCancelButton() {
        // Created lazily and cached, so every caller gets the same button and listener.
        if (cancelButton == null) {
            cancelButton = new PapButton("button.text.cancel");
            cancelButton.setName("cancelButton");
            // Closes the enclosing window rather than this panel alone.
            cancelButton.addActionListener(event -> disposeWindowAncestor());
        }

        return cancelButton;
    }

    /**
     * Get default button. (Cancel button).
     *
     * @return the cancel button
     */
    @Override
    public JButton getDefaultButton() {
        return getCancelButton();
    }
}
