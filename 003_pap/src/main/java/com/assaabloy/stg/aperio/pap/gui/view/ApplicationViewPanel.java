package com.assaabloy.stg.aperio.pap.gui.view;

import javax.swing.JPanel;

/**
 * ApplicationViewPanel is an abstract class specifying the methods to be implemented when making
 * panels to be used in applications (cf. AbstractApplicationView).
 */
public abstract class ApplicationViewPanel<Model> extends JPanel {

    /**
     * Set the contained ApplicationModel
     *
     * @param model the ApplicationModel
     */
    public abstract void setModel(Model model);

    /**
     * Get the contained ApplicationModel
     *
     * @return the ApplicationModel
     */
    public abstract Model getModel();
}
