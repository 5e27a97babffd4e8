package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import javax.swing.JPanel;

import org.apache.commons.lang.Validate;

/**
 * JPanel for input of a credential which only exist of a UID (which have different formats for different types of readers).
 *
 */
public abstract class OnlyUidCredentialInputPanel<T extends ApCmdCredentialData> extends CredentialInputPanel<T> {

    protected final UidInputPanel uidInputPanel;

    protected OnlyUidCredentialInputPanel(
            String informationBannerText,
            HelpIDKey helpIdKey,
            UidInputPanel uidInputPanel) {
        super(informationBannerText, helpIdKey);
        this.uidInputPanel = uidInputPanel;
        // Every input change re-evaluates the OK button. It is registered before init, so it is
        // already in place when the panel is built.
        uidInputPanel.addInputListener(this::updateFieldDecoration);
        // Called only after uidInputPanel is assigned, because getCredentialInputPanel uses it.
        init();
    }

    /**
     * @return the transkation key for the border title which is the title of the input field for the UID number.
     */
    protected abstract String getBorderTitleTranslationKey();

    @Override
    protected JPanel getCredentialInputPanel() {
        // Fails at build time if the UID input panel was given as null.
        Validate.notNull(uidInputPanel, "No UID input panel is set");
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        builder.addTitledBorderPanel(getBorderTitleTranslationKey(), uidInputPanel);
        builder.finish();
        return panel;
    }

    @Override
    public void clear() {
        super.clear();
        // The base class clears the description and credential; the UID fields are cleared here.
        uidInputPanel.clearFields();
    }

    @Override
    protected boolean isCredentialValid() {
        return uidInputPanel.hasValidUid();
    }
}
