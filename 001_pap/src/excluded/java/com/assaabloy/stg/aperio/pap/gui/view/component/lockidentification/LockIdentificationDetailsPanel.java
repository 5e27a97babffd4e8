/*
 * Dialog content that lets the user take a lock's identification either from an imported door
 * table or from manual entry, and returns the chosen DoorConfiguration as the dialog result. When
 * the table has data, two radio buttons switch a CardLayout between the table and the manual
 * panel. Otherwise only the manual panel is laid out. One UpdateListener receives key releases
 * from the manual fields, events from the table and radio button clicks, and each event recomputes
 * whether OK is enabled for the currently selected source.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.offlinelock.importeddata.selection.DoorGroupSelection;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LockIdentificationDetailsPanel extends BaseComponent {

    private static final String MANUAL_ENTRY_CARD = "ManualEntryPanel";
    private static final String IMPORTED_DATA_CARD = "ImportedDataTable";
    /**
     * Used when the imported table reports that it needs a wide layout; WIDE_SIZE adds 140 pixels
     * of width.
     */
    private static final Dimension NORMAL_SIZE = new Dimension(850, 680);
    private static final Dimension WIDE_SIZE = new Dimension(990, 680);
    private static final int TITLE_WIDTH = 500;

    private final LockIdentificationPanel manualEntryPanel;
    private final DoorGroupSelection<? extends DoorConfiguration, ? extends Enum<?>> importedDataTable;
    /**
     * Groups the two radio buttons so that selecting one deselects the other.
     */
    private final ButtonGroup selectionGroup = new ButtonGroup();
    private final UpdateListener updateListener = new UpdateListener();

    private JPanel cardPanel;
    private JRadioButton importedDataButton;

    LockIdentificationDetailsPanel(final LockIdentificationPanel manualEntryPanel,
                                   final DoorGroupSelection<? extends DoorConfiguration, ? extends Enum<?>> importedDataTable,
                                   final String docDialogInfo) {
        super(manualEntryPanel.getDialogType());
        this.manualEntryPanel = manualEntryPanel;
        this.importedDataTable = importedDataTable;
        // The preferred size is set before the layout is built, based on the imported table alone.
        updatePreferredSize();
        buildLayout(docDialogInfo);
        registerListeners();
        updateEnabledState();
    }

    private void updatePreferredSize() {
        setPreferredSize(importedDataTable.needsWideLayout() ? WIDE_SIZE : NORMAL_SIZE);
    }

    private void buildLayout(final String docDialogInfo) {
        PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();
        builder.add(createTitleBar(docDialogInfo)).growx();
        builder.newLine();

        // Without imported data the imported radio button is never placed. isImportedSelected
        // still creates it, unselected, so getModel and validation fall back to the manual panel.
        if (hasImportedData()) {
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("aperio.offline.lock.details.data.selection.label"));
            builder.add(getImportedButton());
            builder.add(createManualButton());
            builder.newLine();
            builder.add(getCardPanel()).growboth();
        } else {
            builder.add(manualEntryPanel).growboth();
        }
        
        builder.newLine();
        builder.add(buildButtonBar()).growx();
        builder.finish();
    }

    private boolean hasImportedData() {
        return importedDataTable.hasData();
    }

    private JPanel getCardPanel() {
        if (cardPanel == null) {
            // CardLayout initially shows the first card added, which is the imported table. This
            // matches the imported button being preselected whenever this panel is built.
            cardPanel = new JPanel(new CardLayout());
            cardPanel.add(IMPORTED_DATA_CARD, importedDataTable);
            cardPanel.add(MANUAL_ENTRY_CARD, manualEntryPanel);
        }
        return cardPanel;
    }

    private static DescriptionPopup createTitleBar(final String docDialogInfo) {
        return new DescriptionPopup(
                ResourceBundlePAP.TRANSLATOR.translate("doc.change.lock.identification.dialog.title"), docDialogInfo, TITLE_WIDTH);
    }

    private void updateEnabledState() {
        // Called after construction and after every listener event, so OK follows the current
        // selection and input.
        getOkButton().setEnabled(isValidSelection());
    }

    private JRadioButton createManualButton() {
        // Preselected only when there is no imported data; with data, the imported button starts
        // selected.
        return createRadioButton("aperio.offline.lock.details.data.selection.type.manually",
                "manual_selection", MANUAL_ENTRY_CARD, !hasImportedData());
    }

    private JRadioButton createRadioButton(final String key, final String name, final String cardId, final boolean selected) {
        JRadioButton radioButton = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate(key));
        radioButton.setName(name);
        // setSelected below fires no action event, so neither listener runs for the initial state.
        // Only user clicks refresh OK and switch the card.
        radioButton.addActionListener(updateListener);
        radioButton.addActionListener(e -> showCard(cardId));
        radioButton.setSelected(selected);
        selectionGroup.add(radioButton);
        return radioButton;
    }

    /**
     * Switches the visible card by its constraint name; it is reached only from radio buttons,
     * which exist in the layout only alongside the card panel.
     */
    private void showCard(final String key) {
        ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), key);
    }

    private JRadioButton getImportedButton() {
        // Created lazily so that the layout and isImportedSelected share a single button instance.
        if (importedDataButton == null) {
            importedDataButton = createRadioButton("aperio.offline.lock.details.data.selection.type.imported.data",
                    "imported_data_selection", IMPORTED_DATA_CARD, hasImportedData());
        }
        return importedDataButton;
    }

    private void registerListeners() {
        manualEntryPanel.attachKeyListener(updateListener);
        importedDataTable.attachListener(updateListener);
    }

    private boolean isValidSelection() {
        // Validity is checked only for the source the user selected; input in the hidden source is
        // ignored.
        if (isImportedSelected()) {
            return importedDataTable.isSelectionValid();
        }
        return manualEntryPanel.isInputValid();
    }

    private boolean isImportedSelected() {
        return getImportedButton().isSelected();
    }

    public DoorConfiguration getModel() {
        // Returns the imported configuration or a new model from the manual fields, depending on
        // the radio selection at the moment of the call.
        return isImportedSelected() ? importedDataTable.getConfiguration() : manualEntryPanel.getModel();
    }

    public boolean usesImportedData() {
        return isImportedSelected();
    }

    @Override
    public String getHelpKey() {
        return "doc.menu.lock.identification.details";
    }

    @Override
    public Object getResult() {
        return getModel();
    }

    /**
     * A single listener type covers key, list selection and action events, and each one only
     * triggers updateEnabledState.
     */
    public class UpdateListener extends KeyAdapter implements ActionListener, ListSelectionListener {

        @Override
        public void keyReleased(final KeyEvent e) {
            updateEnabledState();
        }

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            updateEnabledState();
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            updateEnabledState();
        }
    }
}
