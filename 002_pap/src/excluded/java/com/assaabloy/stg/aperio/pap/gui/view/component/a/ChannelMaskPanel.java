/*
 * Panel form of the channel mask editor, with OK and Cancel buttons. buildPanel lays out a
 * ChannelMaskSelector above the button row; the selector starts from the lock mask and highlights
 * the online mask. The selected mask is read back as the result, and update binds a new mask into
 * the selector.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.TitledPanels;
import com.assaabloy.stg.aperio.pap.gui.view.component.ValueOkCancelPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class ChannelMaskPanel extends ValueOkCancelPanel {

    /**
     * Null until buildPanel runs, so getMask, applyMask, getResult and update need the panel built
     * first.
     */
    private ChannelMaskSelector selector;
    private final ApCmdChannelMask lockMask;
    private final ApCmdChannelMask onlineMask;

    public ChannelMaskPanel(final ApCmdChannelMask lockMask, final ApCmdChannelMask onlineMask, final AppContext context) {
        super(context);
        Validate.notNull(lockMask, "The Channel Mask is null");
        this.lockMask = lockMask;
        this.onlineMask = onlineMask;
    }

    @Override
    public void buildPanel() {
        final PanelBuilder p = new PanelBuilder(this);
        p.addMargin();
        selector = new ChannelMaskSelector(lockMask, onlineMask);
        p.add(TitledPanels.marginPanel(selector))
                .growboth();
        p.newLine();
        p.add(createButtonPanel()).south()
                .growx();
        p.finish();
    }

    public ApCmdChannelMask getMask() {
        return selector.getMask();
    }

    @Override
    public String getTitle() {
        // Returns the raw resource key string, the same key the dialog bases pass to the
        // translator for their titles.
        return "button.text.comhub.popupmenu.changechannelmask";
    }

    protected void applyMask(final ApCmdChannelMask mask) {
        selector.setMask(mask);
    }

    @Override
    protected void bindValue(final Object result) {
        // The class extends the raw ValueOkCancelPanel, so the value arrives as Object; anything
        // that is not an ApCmdChannelMask fails this cast.
        applyMask((ApCmdChannelMask) result);
    }

    @Override
    public Object getResult() {
        return getMask();
    }
}
