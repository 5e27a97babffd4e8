/*
 * Configuration page for the MIFARE UID reverse byte order setting: it places a checkbox panel
 * above the inherited button panel, reads the ticked bits back as an
 * ApCmdConfMifareUidReverseByteOrder, and pushes a received value into the checkboxes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.reversebyteorder;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.BorderPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.SetableConfigureButtonPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class ChangeMifareUidReverseByteOrderPanel extends SetableConfigureButtonPanel<ApCmdConfMifareUidReverseByteOrder> {

    /**
     * Null until buildPanel runs; getResult and updateFields both use it, so buildPanel must have
     * been called before either of them.
     */
    private MifareUidReverseByteOrderPanel panel;

    public ChangeMifareUidReverseByteOrderPanel() {
        super(HelpIDKey.MIFARE_UID_REVERSE_BYTE_ORDER);
    }

    @Override
    public void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        panel = new MifareUidReverseByteOrderPanel();
        builder.add(BorderPanelFactory.createMarginBorderPanel(panel)).growboth();
        builder.newLine();
        builder.add(getButtonPanel()).south().growx();
        builder.finish();
    }


    @Override
    public ApCmdConfMifareUidReverseByteOrder getResult() {
        return panel.getApCmdConfMifareUidReverseByteOrder();
    }

    @Override
    public String getTitleTranslationKey() {
        return "wizard.page.change-mifare-uid-reverse-byte-order.title";
    }

    @Override
    protected void updateFields(ApCmdConfMifareUidReverseByteOrder apCmdConfMifareUidReverseByteOrder) {
        // Only the checkboxes change; the value itself is not stored, so getResult rebuilds the
        // setting from whatever is ticked at that moment.
        panel.setSelectedReverseByteOrder(apCmdConfMifareUidReverseByteOrder);

    }
}
