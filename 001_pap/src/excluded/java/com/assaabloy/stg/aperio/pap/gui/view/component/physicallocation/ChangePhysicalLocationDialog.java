/*
 * Abstract dialog that edits a device's physical location. It shows a PhysicalLocationPanel
 * prefilled with the given location, and on OK passes a new location built from the field's text
 * to applyLocation, which subclasses implement. The content heading names the device by its
 * firmware name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public abstract class ChangePhysicalLocationDialog extends BaseDialog {

    /*gui components*/
    private final PhysicalLocationPanel locationPanel;

    public ChangePhysicalLocationDialog(Window parent, DeviceInfo device, ApCmdPhyLoc location) {
        super(parent, HelpIDKey.CHANGE_PHYSICAL_LOCATION);
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changePhysicalLocation"));

        this.locationPanel = new PhysicalLocationPanel(location);
        locationPanel.addLocationKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent keyEvent) {
                // enableSubmit sets OK to enabled on every call, so typing keeps it enabled
                // whatever the text.
                enableSubmit();
            }
        });
        enableSubmit();
        
            // Runs after the panel and its listener exist, since the panel is passed in as the
            // content.
            initContent(locationPanel,
                  ResourceBundlePAP.TRANSLATOR.translate("change-physical-location-dialog.title",
                                               device.getFirmwareName()),
					ResourceBundlePAP.TRANSLATOR.translate("change-physical-location-dialog.info", 21 )
					);
    }

    private void enableSubmit() {
        setOkEnabled(true);
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected boolean onOk() {
        // A new location object is built from the current text on each OK; the dialog then returns
        // true.
        applyLocation(locationPanel.getPhysicalLocation());
        return true;
    }

    protected abstract void applyLocation(ApCmdPhyLoc location);
}
