/*
 * A panel that shows and edits a model of type M through setModel and getModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view;

import javax.swing.JPanel;

public abstract class ModelPanel<M> extends JPanel {

    public abstract void setModel(M model);

    public abstract M getModel();
}
