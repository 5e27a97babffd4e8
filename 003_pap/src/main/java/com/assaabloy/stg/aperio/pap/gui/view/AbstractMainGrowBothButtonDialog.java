package com.assaabloy.stg.aperio.pap.gui.view;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * Abstract dialog with a ok and cancel button.
 */
public abstract class AbstractMainGrowBothButtonDialog extends AbstractMainButtonDialog {

    /**
     * Create a dialog with the owner as parent.
     *
     * @param owner     owner
     * @param helpIDKey key of the help shown by the help button
     */
    protected AbstractMainGrowBothButtonDialog(Window owner, HelpIDKey helpIDKey) {
        super(owner, helpIDKey);
    }

    /**
     * Add the information banner into the content pane.
     *
     * @param builder           The builder.
     * @param informationBanner Information banner.
     */
    @Override
    protected void addInformationBanner(PanelBuilder builder, InformationBanner informationBanner) {
        builder.add(informationBanner).growx();
    }

    /**
     * Add the custom component into the content pane.
     *
     * @param builder        The builder.
     * @param addedComponent Custom component.
     */
    @Override
    protected void addComponent(PanelBuilder builder, JComponent addedComponent) {
        builder.add(addedComponent).hcenter().growboth();
    }
}
