package com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainButtonDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;

/**
 * Dialog box that change the physical location of a device.
 */
public abstract class PhysicalLocationDialog extends AbstractMainButtonDialog {

    private final PhysicalLocationPanel physicalLocationPanel;

    /**
     * Construct this dialog.
     *
     * @param parent          the parent (containing) window
     * @param selectedDevice  the selected Device
     * @param currentPhysicalLocation the current physical location
     */
    public PhysicalLocationDialog(Window parent, Device<?> selectedDevice, ApCmdPhyLoc currentPhysicalLocation) {
        // The help key ties this dialog to its context help entry; the title is set before the
        // content is built.
        super(parent, HelpIDKey.CHANGE_PHYSICAL_LOCATION);
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changePhysicalLocation"));
        physicalLocationPanel = new PhysicalLocationPanel(currentPhysicalLocation);
        // The info text is given the number 21, the same limit the text field and its document
        // use, so change them together.
        createContent(physicalLocationPanel,
                ResourceBundlePAP.TRANSLATOR.translate("change-physical-location-dialog.title", selectedDevice.getName()),
                ResourceBundlePAP.TRANSLATOR.translate("change-physical-location-dialog.info", Integer.valueOf(21)));
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected boolean doOk() {
        // Hands the edited location to the subclass; returning true lets the dialog close on OK.
        physicalLocationWhenOkPressed(physicalLocationPanel.getUpdatedPhysicalLocation());
        return true;
    }

    /**
     * The physical location to one single device.
     */
    protected abstract void physicalLocationWhenOkPressed(ApCmdPhyLoc text);

}
