/*
 * Shows an information banner above a sortable, multi-select table of RFID protocols, with a
 * configure button panel at the bottom. The user can reorder protocols and tick or untick them.
 * The table is created lazily on first use, and buildPanel, isResultValid and the click listener
 * all share that single instance. Each click in the table re-checks validity and enables the OK
 * button only while at least one protocol is selected. getResult wraps the whole table, including
 * unticked rows, in a new model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.searchorder;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.jtable.MultipleSelectionSortingTableComponent;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.InformationBanner;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RfidSearchOrderConfigurationPanel extends SetableConfigureButtonPanel<RfidSearchOrderModel> {
    private static final String TITLE = "wizard.page.rfid-search-order-configuration";
    private static final String DESCRIPTION = "wizard.page.rfid-search-order-configuration.description";
    /**
     * Preferred size of the protocol table, 350 by 100 pixels.
     */
    private static final Dimension DIMENSION = new Dimension(350, 100);
    private MultipleSelectionSortingTableComponent<RfidSearchOrderModel.RfidSearchOrderSelectionDataModel> sortingTableComponent;


    public RfidSearchOrderConfigurationPanel() {
        super(HelpIDKey.SEARCH_ORDER);
    }

    @Override
    public void buildPanel() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.add(createInformationBanner()).growboth();
        builder.newLine();
        builder.addField(getSortingTableComponent());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }

    private InformationBanner createInformationBanner() {
        return new InformationBanner(
                ResourceBundlePAP.TRANSLATOR.translate(RfidSearchOrderConfigurationPanel.TITLE),
                ResourceBundlePAP.TRANSLATOR.translate(RfidSearchOrderConfigurationPanel.DESCRIPTION)
        );
    }

    @Override
    protected final boolean isResultValid() {
        // A search order with no selected protocol is rejected; the OK button is disabled in that
        // case.
        return !getSortingTableComponent().getSelectedItemList().isEmpty();
    }

    @Override
    public RfidSearchOrderModel getResult() {
        // Passes every row, not just the selected ones, so the model keeps both order and
        // selection state. The model's constructor copies each row, so later edits in the table do
        // not change the result.
        return new RfidSearchOrderModel(sortingTableComponent.getCompleteDataList());
    }

    @Override
    protected void updateFields(final RfidSearchOrderModel rfidSearchOrderModel) {

    }


    @Override
    public String getTitleTranslationKey() {
        return "rfid.search.order";
    }

    /**
     * Created once and then reused. The rows come from a fresh default model, so every
     * configurable protocol starts out selected.
     */
    private MultipleSelectionSortingTableComponent<RfidSearchOrderModel.RfidSearchOrderSelectionDataModel> getSortingTableComponent() {
        if (sortingTableComponent == null) {
            sortingTableComponent = new MultipleSelectionSortingTableComponent<>(RfidSearchOrderModel.getDefaultModel().getSearchOrderList());
            sortingTableComponent.setPreferredSize(DIMENSION);
            sortingTableComponent.addTableListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent e) {
                    // Runs after each mouse click, so toggling the last selected row off disables
                    // OK at once.
                    RfidSearchOrderConfigurationPanel.this.getOkButton().setEnabled(isResultValid());
                }
            });
        }
        return sortingTableComponent;
    }
}
