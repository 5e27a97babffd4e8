/*
 * Dialog panel where the user takes lock identification data either from a table of imported
 * entries or from a manual-entry panel. Its OK button is enabled only while the active choice is
 * valid. When the table has data for the selection, two radio buttons switch the cards of a
 * CardLayout; otherwise only the manual panel is shown. One listener object hears key releases in
 * the manual fields, table selection changes and radio clicks, and each event recomputes the OK
 * button state. The result comes from whichever source is selected.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.AbstractConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.component.LockIdentificationDataTable;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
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

public class LockIdentificationSelectionPanel extends AbstractConfigureButtonPanel<DoorIdentificationModel> {

    private static final String MANUAL_ENTRY_PANEL = "ManualEntryPanel";
    private static final String IMPORTED_DATA_TABLE = "ImportedDataTable";

    private static final Dimension DIMENSION = new Dimension(600, 480);

    private static final int INFORMATION_BANNER_WIDTH = 500;

    private final AbstractLockIdentificationPanel manualEntryPanel;
    private final LockIdentificationDataTable importedDataTable;

    private final ButtonGroup buttonGroup = new ButtonGroup();

    private final transient OkButtonUpdater okButtonUpdater = new OkButtonUpdater();

    private JPanel dataPanel;
    private JRadioButton importedDataRadioButton;

    /**
     * The fields are assigned before building because the layout and the radio defaults read the
     * table. The OK state is computed last, after all buttons and listeners exist.
     */
    LockIdentificationSelectionPanel(final AbstractLockIdentificationPanel manualEntryPanel,
                                     final LockIdentificationDataTable importedDataTable,
                                     final String informationBannerText) {
        super(manualEntryPanel.getHelpIdKey());

        this.manualEntryPanel = manualEntryPanel;
        this.importedDataTable = importedDataTable;

        super.setPreferredSize(DIMENSION);

        buildPanel(informationBannerText);
        addGuiEventListeners();

        updateOkButton();
    }

    private void buildPanel(String informationBannerText) {
        final PanelBuilder builder = new PanelBuilder(this);

        builder.addMargin();

        builder.add(createInformationBanner(informationBannerText))
                .growx();
        builder.newLine();

        // With imported data, the imported option is preselected and the card panel is added.
        // Without it, the manual panel is added directly and no radio buttons appear in the
        // layout.
        if (doesXmlDataExistForSelection()) {
            builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate("aperio.offline.lock.details.data.selection.label"));
            builder.add(getImportedDataRadioButton());
            builder.add(createManualEntryRadioButton());
            builder.newLine();

            builder.add(getDataPanel()).growboth();
        } else {
            builder.add(manualEntryPanel).growboth();
        }

        builder.newLine();
        builder.add(getButtonPanel()).growx();

        builder.finish();
    }

    private boolean doesXmlDataExistForSelection() {
        return importedDataTable.containsDataForSelection();
    }

    @Override
    public final void setPreferredSize(final Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    private JPanel getDataPanel() {
        if (dataPanel == null) {
            // The table card is added first, so CardLayout shows it initially, which matches the
            // imported radio button that is preselected whenever this card panel is used.
            dataPanel = new JPanel(new CardLayout());
            dataPanel.add(IMPORTED_DATA_TABLE, importedDataTable);
            dataPanel.add(MANUAL_ENTRY_PANEL, manualEntryPanel);
        }

        return dataPanel;
    }

    private InformationBanner createInformationBanner(final String informationBannerText) {
        return new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate("doc.change.lock.identification.dialog.title"),
                informationBannerText,
                INFORMATION_BANNER_WIDTH
        );
    }

    private void updateOkButton() {
        getOkButton().setEnabled(areAllPanelFieldsValid());
    }

    private JRadioButton createManualEntryRadioButton() {
        return createRadioButton("aperio.offline.lock.details.data.selection.type.manually", "manual_selection",
                MANUAL_ENTRY_PANEL, !doesXmlDataExistForSelection());
    }

    private JRadioButton createRadioButton(final String textTranslationKey, final String name,
                                           final String panelKey, final boolean selectedByDefault) {
        final JRadioButton radioButton = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate(textTranslationKey));

        radioButton.setName(name);

        radioButton.addActionListener(okButtonUpdater);

        // The OK state depends only on which radio button is selected, not on the visible card, so
        // the order in which these two listeners fire does not matter.
        radioButton.addActionListener(e -> showPanel(panelKey));

        radioButton.setSelected(selectedByDefault);
        // The shared group makes selecting one button deselect the other.
        buttonGroup.add(radioButton);

        return radioButton;
    }

    private void showPanel(final String key) {
        CardLayout cardLayout = (CardLayout) getDataPanel().getLayout();
        cardLayout.show(getDataPanel(), key);
    }

    /**
     * Created lazily and also reached from validation. When no imported data exists it is still
     * created here, unselected and never shown, so validation falls through to the manual panel.
     */
    private JRadioButton getImportedDataRadioButton() {
        if (importedDataRadioButton == null) {
            importedDataRadioButton = createRadioButton("aperio.offline.lock.details.data.selection.type.imported.data",
                    "imported_data_selection", IMPORTED_DATA_TABLE, doesXmlDataExistForSelection());
        }

        return importedDataRadioButton;
    }

    private void addGuiEventListeners() {
        manualEntryPanel.addLockInfoKeyListener(okButtonUpdater);

        importedDataTable.addListSelectionListener(okButtonUpdater);
    }

    private boolean areAllPanelFieldsValid() {
        if (isSelectionTypeImportedXMLData()) {
            // In this mode only the table's own selection check counts, and the manual fields are
            // not consulted.
            return importedDataTable.isValidDataSelectedFromTable();
        } else {
            return manualEntryPanel.areAllFieldsValid();
        }
    }

    private boolean isSelectionTypeImportedXMLData() {
        return getImportedDataRadioButton().isSelected();
    }

    @Override
    public DoorIdentificationModel getResult() {
        // Uses the same radio test as validation, so the result and the OK check refer to one
        // source.
        return isSelectionTypeImportedXMLData() ? importedDataTable.getSelection() : manualEntryPanel.getResult();
    }

    /**
     * A repository sync is needed only when the result is taken from the imported table.
     */
    public boolean isRepositorySyncRequired() {
        return isSelectionTypeImportedXMLData();
    }

    @Override
    public String getTitleTranslationKey() {
        return "doc.menu.lock.identification.details";
    }

    /**
     * Acts as key, list selection and action listener at once, so every kind of input change leads
     * to the same OK button recomputation.
     */
    private class OkButtonUpdater extends KeyAdapter implements ListSelectionListener, ActionListener {

        @Override
        public void keyReleased(KeyEvent e) {
            updateOkButton();
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            updateOkButton();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            updateOkButton();
        }
    }
}
