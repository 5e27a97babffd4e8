/*
 * Wizard page that lists the results of the commands sent in a device update and closes when OK is
 * pressed. The results are handed to a lazily created result panel before it is added to the
 * layout. The OK button is cached, so the laid-out button and the default button are the same one.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.WizardPage;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JButton;

/**
 * Page where the result of a device update will be shown.
 *
 */
public class DeviceUpdateResultPage extends WizardPage {

    private UpdateResultPanel resultPanel;
    private JButton okButton;

    /**
     * Constructs the page.
     *
     * @param commandResults the results of all commands
     */
    public DeviceUpdateResultPage(final CommandResultList commandResults) {
        initLayout(commandResults);
    }

    private void initLayout(final CommandResultList commandResults) {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.newLine();
        // Results are set before the panel is placed; both calls to getResultPanel return the same
        // instance.
        getResultPanel().setResults(commandResults);
        builder.add(getResultPanel()).growboth();
        builder.newLine();
        builder.add(createOkButton()).south().hcenter();
        builder.finish();
    }

    private UpdateResultPanel getResultPanel() {
        if (resultPanel == null) {
            resultPanel = new UpdateResultPanel();
        }
        return resultPanel;
    }

    /**
     * Creates the ok button.
     *
     * @return ok button
     */
    private JButton createOkButton() {
        // Despite its name, this creates the button only once; later calls return the cached one.
        if (okButton == null) {
            okButton = new PapButton("button.text.ok");
            okButton.addActionListener(e -> close());
        }
        return okButton;
    }

    @Override
    public JButton getDefaultButton() {
        return createOkButton();
    }

    @Override
    public String getTitle() {
        return "wizard.page.device-update-result";
    }
}
