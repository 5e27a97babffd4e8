/*
 * Base Swing panel that lists title/value pairs under a translated "changes" heading in a white
 * scrolling area, with Remove and Add/Change buttons below. Subclasses call the protected update
 * with new pairs and an optional warning label. Update rebuilds the data panel from scratch and
 * enables Remove only when pairs exist. The buttons and data panel are created once on first
 * access and then reused, so listeners added by callers survive every update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * A display panel for lock's RFID configuration. The user sees a list with values that are to be written to the lock.
 */
public abstract class RfidConfigurationPanel extends JPanel {
    /**
     * Five pixels of empty inset on each side of the white content area.
     */
    private static final Border PADDING = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    /**
     * Translated once in the constructor; the final string is not refreshed afterwards.
     */
    private final String rfidName;
    private JButton changeButton;
    private JButton removeButton;
    private JPanel dataPanel;

    public RfidConfigurationPanel(final String rfidNameTranslationKey) {
        this.rfidName = ResourceBundlePAP.TRANSLATOR.translate(rfidNameTranslationKey);
        buildConfigurationPanel();
    }

    private void buildConfigurationPanel() {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("wizard.changes"))).south().west();
        builder.newLine();
        builder.add(createScrollPane()).growboth();
        builder.newLine();
        builder.add(createButtonsPanel()).south().east();
        builder.finish();
    }

    private JScrollPane createScrollPane() {
        final JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(PADDING);
        contentPanel.setBackground(Color.WHITE);
        // The data panel sits at NORTH so its rows keep their preferred height at the top. The
        // blank CENTER panel takes the leftover space and keeps everything below the rows white.
        contentPanel.add(getDataPanel(), BorderLayout.NORTH);

        final JPanel padding = new JPanel();
        padding.setBackground(Color.WHITE);
        contentPanel.add(padding, BorderLayout.CENTER);

        return new JScrollPane(contentPanel);
    }

    private JPanel createButtonsPanel() {
        final JPanel buttonsPanel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(buttonsPanel);
        // Remove is added before Change.
        builder.add(getRemoveButton());
        builder.add(getChangeButton());
        builder.finish();

        return buttonsPanel;
    }

    public String getRfidName() {
        return rfidName;
    }

    /**
     * Lazy creation returns the same instance to the layout code and to listener registration,
     * whichever runs first. The component name allows lookup by name.
     */
    private JButton getChangeButton() {
        if (changeButton == null) {
            changeButton = new PapButtonEllipsis("button.text.addchange");
            changeButton.setName("ChangeButton");
        }

        return changeButton;
    }

    private JButton getRemoveButton() {
        if (removeButton == null) {
            removeButton = new PapButton("button.text.remove.changes");
            removeButton.setName("RemoveConfigurationButton");
        }

        return removeButton;
    }

    /**
     * Created once and reused, since update empties and refills this same panel inside the
     * existing scroll pane.
     */
    private JPanel getDataPanel() {
        if (dataPanel == null) {
            dataPanel = new JPanel();
            dataPanel.setBackground(Color.WHITE);
        }
        return dataPanel;
    }

    public void addActionListenerToRemoveConfigurationButton(final ActionListener actionListener) {
        getRemoveButton().addActionListener(actionListener);
    }

    public void addActionListenerToChangeButton(final ActionListener actionListener) {
        getChangeButton().addActionListener(actionListener);
    }

    protected void update(final Collection<ValuePair> data, final Optional<JLabel> warningLabel) {
        // Old rows are cleared first, so repeated updates replace the contents rather than append
        // to them.
        getDataPanel().removeAll();

        final PanelBuilder builder = new PanelBuilder(getDataPanel());

        addFields(builder, data);

        // The warning goes on its own line after all pairs.
        if (warningLabel.isPresent()) {
            builder.newLine();
            builder.add(warningLabel.get());
        }

        builder.finish();
        // The children change after the panel may already be visible, so revalidate recomputes the
        // layout and repaint redraws it.
        getDataPanel().revalidate();
        getDataPanel().repaint();

        // Empty data disables Remove, and one or more pairs enable it.
        getRemoveButton().setEnabled(!data.isEmpty());
    }

    private void addFields(final PanelBuilder builder, final Iterable<ValuePair> data) {
        for (final ValuePair valuePair : data) {
            builder.newLine();
            builder.add(createTitleLabel(valuePair));
            builder.add(createValueLabel(valuePair)).growx();
        }
    }

    private JLabel createTitleLabel(final ValuePair valuePair) {
        // The colon depends on the value. For example, ("Sector", "5") shows "Sector:" beside "5",
        // while ("Sector", "") shows just "Sector" with an empty value label.
        final JLabel title = new JLabel(valuePair.getTitle() + addColonIfValueExists(valuePair));
        // Names come from the title, so two pairs with the same title produce identically named
        // labels.
        title.setName("TitleLabel_" + valuePair.getTitle());
        title.setFont(GlobalConstant.FONT_BOLD_SIZE_12);

        return title;
    }

    private JLabel createValueLabel(final ValuePair valuePair) {
        final JLabel value = new JLabel(valuePair.getValue());
        value.setName("ValueLabel_" + valuePair.getTitle());
        value.setFont(GlobalConstant.FONT_PLAIN_SIZE_12);
        return value;
    }

    private String addColonIfValueExists(final ValuePair valuePair) {
        // Only String.isEmpty is checked, so a value made only of spaces still gets a colon.
        return valuePair.getValue().isEmpty() ? "" : ":";
    }
}
