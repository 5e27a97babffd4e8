/*
 * Wizard panel that shows a multi-line summary of a configuration item inside a titled bordered
 * box, next to a button panel supplied by the subclass. buildPanel assembles the content: a titled
 * box whose inner panel holds the summary label followed by the buttons. The label and both
 * buttons are created lazily on first access, so the setters may run before or after buildPanel
 * and always act on the same instances. Controllers feed text through setText and wire behaviour
 * through the listener, enabled and visibility setters.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.MultiLineLabel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class AbstractRemoveChangesWizardPanel extends AbstractWizardPanel {

    /**
     * Row count used by the constructors that take no explicit number of rows.
     */
    private static final int DEFAULT_NUMBER_OF_ROWS = 1;

    private final String titleTranslationKey;
    private final int numberOfRows;
    private final String descriptionTranslationKey;

    private MultiLineLabel multiLineLabel;

    private JButton changeButton;
    private JButton removeChangesButton;

    protected AbstractRemoveChangesWizardPanel(String titleTranslationKey) {
        this(titleTranslationKey, DEFAULT_NUMBER_OF_ROWS);
    }

    protected AbstractRemoveChangesWizardPanel(String titleTranslationKey, int numberOfRows) {
        // Passes an empty description key, so this constructor chain builds the titled box with no
        // description text.
        this(titleTranslationKey, numberOfRows, "");
    }

    /**
     * The description text, for example a warning, is shown above the description label.
     */
    protected AbstractRemoveChangesWizardPanel(String titleTranslationKey, String descriptionTranslationKey) {
        this(titleTranslationKey, DEFAULT_NUMBER_OF_ROWS, descriptionTranslationKey);
    }

    private AbstractRemoveChangesWizardPanel(String titleTranslationKey, int numberOfRows, String descriptionTranslationKey) {
        // Every public constructor ends here; nothing is built yet, since buildPanel is called
        // separately.
        this.titleTranslationKey = titleTranslationKey;
        this.numberOfRows = numberOfRows;
        this.descriptionTranslationKey = descriptionTranslationKey;
    }

    @Override
    public void buildPanel() {
        // No banner is shown; the title key is used for the titled border box instead.
        createPanelWithoutBanner(createContentPanel(titleTranslationKey));
    }

    public void setText(ValuePairProvider valuePairProvider) {
        // Replaces the whole label text with one entry per value pair, as formatted by
        // createDescriptionString.
        getMultiLineLabel().setText(createDescriptionString(valuePairProvider.getValuePairs()));
    }

    public void setChangeConfigurationActionListener(ActionListener actionListener) {
        // addActionListener adds rather than replaces, so each call registers one more listener
        // that also fires on a click.
        getChangeButton().addActionListener(actionListener);
    }

    public void setRemoveChangesActionListener(ActionListener actionListener) {
        getRemoveChangesButton().addActionListener(actionListener);
    }

    public void setRemoveChangesButtonEnabled(boolean enabled) {
        getRemoveChangesButton().setEnabled(enabled);
    }

    public void setRemoveChangesButtonVisible(boolean visible) {
        getRemoveChangesButton().setVisible(visible);
    }

    public void setChangeButtonVisible(boolean visible) {
        getChangeButton().setVisible(visible);
    }

    /**
     * Called once from createConfigurationPanel during buildPanel; subclasses can place
     * getChangeButton and getRemoveChangesButton here to reuse the lazily created buttons.
     */
    protected abstract JPanel createButtonsPanel();

    private JPanel createContentPanel(String titleTranslationKey) {
        JPanel contentPanel = new JPanel();
        // The content panel gets the title key as its component name.
        contentPanel.setName(titleTranslationKey);
        PapPanelBuilder builder = new PapPanelBuilder(contentPanel);

        builder.addMargin();
        builder.addTitledBorderPanel(titleTranslationKey, descriptionTranslationKey, createConfigurationPanel());
        builder.newLine();
        builder.finish();
        return contentPanel;
    }

    private JPanel createConfigurationPanel() {
        JPanel panel = new JPanel();
        PanelBuilder builder = new PanelBuilder(panel);
        // Only the label is told to grow horizontally; the button panel is added after it on the
        // same line.
        builder.add(getMultiLineLabel()).growx();
        builder.add(createButtonsPanel());
        builder.finish();
        return panel;
    }

    private MultiLineLabel getMultiLineLabel() {
        // Lazy creation keeps a single label whether setText or buildPanel runs first; the row
        // count from the constructor is applied once, here.
        if (multiLineLabel == null) {
            multiLineLabel = new MultiLineLabel("", GlobalConstant.FONT_BOLD_SIZE_11);
            multiLineLabel.setName("descriptionField");
            multiLineLabel.setRows(numberOfRows);
        }
        return multiLineLabel;
    }

    private String createDescriptionString(List<ValuePair> valuePairs) {
        // The value pairs are wrapped back into providers so the shared utility can turn each one
        // into a presentable string.
        List<String> presentableStrings = ValuePairProviderUtils.getPresentableStrings(
                ValuePairProviderUtils.createValuePairProviderList(valuePairs));
        PapStringBuilder stringBuilder = new PapStringBuilder();

        // newLine is called after every string, the last one included; for an empty list nothing
        // is appended at all.
        for (String presentableString : presentableStrings) {
            stringBuilder.append(presentableString).newLine();
        }
        return stringBuilder.toString();
    }

    protected final JButton getChangeButton() {
        // Created on first use so listeners and visibility can be set on the same instance the
        // button panel later places.
        if (changeButton == null) {
            changeButton = new PapButtonEllipsis("button.text.change");
            changeButton.setName("change-button");
        }
        return changeButton;
    }

    protected final JButton getRemoveChangesButton() {
        // Same lazy creation as the change button, with its own text key and component name.
        if (removeChangesButton == null) {
            removeChangesButton = new PapButton("button.text.remove.changes");
            removeChangesButton.setName("removeChangesButton");
        }
        return removeChangesButton;
    }
}
