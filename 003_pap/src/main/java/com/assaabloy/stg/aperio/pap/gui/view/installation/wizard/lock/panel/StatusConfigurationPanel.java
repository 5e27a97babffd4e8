/*
 * Wizard panel that edits a lock's status-message interval as a single value between 1 and 255 and
 * converts it to and from ApCmdStatusConf. The text field is created lazily and starts at the
 * default interval. Its key listener keeps the OK button enabled only while the entered value is
 * valid. getResult throws rather than build a command from an invalid value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.panel;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusConf;

import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class StatusConfigurationPanel extends SetableConfigureButtonPanel<ApCmdStatusConf> {

    private U8TextField msgIntervalTextArea;

    public StatusConfigurationPanel() {
        super(HelpIDKey.STATUS_REPORT_INTERVAL);
    }

    @Override
    public void buildPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);

        builder.addMargin();
        InformationBanner informationBanner = new InformationBanner(TRANSLATOR.translate("status-configuration"),
                TRANSLATOR.translate("status-configuration.information"));
        builder.add(informationBanner).growboth();
        builder.newLine();
        builder.addField("status-configuration.msg-interval", getMsgIntervalTextField());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private U8TextField getMsgIntervalTextField() {
        if (msgIntervalTextArea == null) {
            // The two bounds set the range the field accepts; hasValidValue is checked against
            // them in isResultValid.
            msgIntervalTextArea = new U8TextField(1L, 255L);
            // Starting from the default means a panel that never receives updateFields still shows
            // an interval.
            msgIntervalTextArea.setValue(ApCmdStatusConf.DEFAULT.getStatusMsgInterval());
            msgIntervalTextArea.setName("msgIntervalTextField");
            msgIntervalTextArea.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // On every key release this sets the OK button straight from isResultValid, so
                    // the button is disabled while the field holds an invalid value.
                    getOkButton().setEnabled(isResultValid());
                }
            });
        }
        return msgIntervalTextArea;
    }

    @Override
    protected final boolean isResultValid() {
        return getMsgIntervalTextField().hasValidValue();
    }

    @Override
    public ApCmdStatusConf getResult() {
        if (!isResultValid()) {
            // Stops callers that ask for a result while the field is invalid, so no command is
            // built from a bad interval.
            throw new IllegalStateException("Attempt to retrieve an invalid message interval.");
        }
        return new ApCmdStatusConf(getMsgIntervalTextField().getValue());
    }

    @Override
    public String getTitleTranslationKey() {
        return "configuration.status-configuration";
    }

    @Override
    public void updateFields(ApCmdStatusConf apCmdStatusConf) {
        // This overwrites the field without touching the OK button, since the key listener only
        // runs when the user types.
        getMsgIntervalTextField().setValue(apCmdStatusConf.getStatusMsgInterval());
    }
}
