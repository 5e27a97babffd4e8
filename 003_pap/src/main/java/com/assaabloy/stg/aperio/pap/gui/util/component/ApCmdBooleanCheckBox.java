package com.assaabloy.stg.aperio.pap.gui.util.component;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This CheckBox is a wrapper for a {@link JCheckBox} which text is given with a translation key and return an {@link ApCmdBoolean}
 * instead the standard boolean.
 */
public class ApCmdBooleanCheckBox extends JPanel {

    private final JCheckBox checkBox;

    /**
     *
     * @param textTranslationKey is the translation key name
     */
    public ApCmdBooleanCheckBox(String textTranslationKey) {
        // Defaults to an unselected box.
        this(textTranslationKey, ApCmdBoolean.FALSE);
    }

    public ApCmdBooleanCheckBox(String textTranslationKey, ApCmdBoolean selected) {
        // The label is translated once here; a later locale change does not update it.
        this.checkBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate(textTranslationKey), selected.isTrue());
        buildPanel();
    }

    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);

        builder.add(checkBox);

        builder.finish();
    }

    /**
     * @return a {@link ApCmdBoolean} with the selection of the {@link JCheckBox}
     */
    public ApCmdBoolean isSelected() {
        // Converts the Swing boolean into the protocol type on every call, so callers never see a
        // plain boolean.
        return ApCmdBoolean.instantiateApCmdBoolean(checkBox.isSelected());
    }

    public void setSelected(ApCmdBoolean selected) {
        checkBox.setSelected(selected.isTrue());
    }

    /**
     * Names the inner check box, not this panel, so component lookups by name find the actual
     * check box.
     */
    public void setCheckBoxName(String name) {
        checkBox.setName(name);
    }

    public String getCheckBoxName() {
        return checkBox.getName();
    }

    /**
     * Deprecated so callers use setCheckBoxName; this only names the wrapping panel.
     */
    @Deprecated
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Deprecated
    @Override
    public String getName() {
        return super.getName();
    }
}
