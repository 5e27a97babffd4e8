/*
 * A wizard banner page that shows the outcome of a device update. A CardLayout switches between a
 * scrollable result panel and a fixed failure message. resetResult empties the results and
 * showResult fills them from a CommandResultList, and both switch to the result card. showError
 * switches to the error card and leaves the result panel's contents as they were.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.MultiLineTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UpdateResultPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.BannerPanel;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceUpdateResultPage extends BannerPanel {

    private static final String TITLE_KEY = "wizard.page.device-update-result";
    private static final String DESCRIPTION_KEY = "wizard.page.device-update-result.description";

    /**
     * These card names are used both when the cards are added and when they are shown, so the two
     * must match.
     */
    private static final String RESULT_CARD = "update_result_panel";
    private static final String ERROR_CARD = "error_message_panel";

    private JPanel cardPanel;
    private UpdateResultPanel resultPanel;

    private DeviceUpdateResultPage() {
    }

    public static DeviceUpdateResultPage create() {
        DeviceUpdateResultPage resultPage = new DeviceUpdateResultPage();
        resultPage.build();
        return resultPage;
    }

    @Override
    public void build() {
        addBannerAndPanel(getCardPanel(), TITLE_KEY, DESCRIPTION_KEY);
    }

    private JPanel getCardPanel() {
        if (cardPanel == null) {
            // CardLayout shows the first card added, so the result card is visible until showError
            // is called.
            cardPanel = new JPanel(new CardLayout());
            cardPanel.add(wrapInScrollPane(getResultPanel()), RESULT_CARD);
            cardPanel.add(createErrorPanel(), ERROR_CARD);
        }
        return cardPanel;
    }

    private UpdateResultPanel getResultPanel() {
        if (resultPanel == null) {
            resultPanel = new UpdateResultPanel();
            resultPanel.setName("UpdateCommandResultPanel");
        }
        return resultPanel;
    }

    private static JScrollPane wrapInScrollPane(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Each scroll-bar unit step moves 15 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        return scrollPane;
    }

    private static JPanel createErrorPanel() {
        JPanel errorPanel = new JPanel();
        PanelBuilder pb = new PanelBuilder(errorPanel);
        pb.addMargin();
        pb.add(new MultiLineTextField(ResourceBundlePAP.TRANSLATOR.translate(
                "wizard.page.device-update.fail"))).growx();
        pb.finish();
        errorPanel.setName("ErrorMessagePanel");
        return errorPanel;
    }

    public void resetResult() {
        // The result panel's children are removed and then updateUI is called, so the emptied
        // panel is displayed.
        getResultPanel().removeAll();
        updateUI();
        showCard(RESULT_CARD);
    }

    private void showCard(String name) {
        // The cast holds because cardPanel is always created with a CardLayout.
        CardLayout layout = (CardLayout) getCardPanel().getLayout();
        layout.show(getCardPanel(), name);
    }

    public void showResult(CommandResultList commandResultList) {
        // The results are set before the card switch, so the card appears with its new contents.
        getResultPanel().setResults(commandResultList);
        updateUI();
        showCard(RESULT_CARD);

    }

    public void showError() {
        showCard(ERROR_CARD);
    }
}
