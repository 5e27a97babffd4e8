/*
 * Filters insertions into the physical location field, keeping only strings that ApCmdPhyLoc
 * accepts; the parent StringDocument is given 21, the same number the text field and the dialog
 * use.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation;

import com.assaabloy.stg.aperio.pap.gui.util.document.StringDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class is responsible for ensuring that no invalid characters are added to the PhysicalLocationTextField.
 */
public final class PhysicalLocationDocument extends StringDocument {

    public PhysicalLocationDocument() {
        super(21);
    }

    @Override
    public void insertString(int offset, String location, AttributeSet attributeSet) throws BadLocationException {
        // A failing string is dropped whole, so a paste with one bad character inserts nothing at
        // all.
        if(ApCmdPhyLoc.isValid(location)){
            super.insertString(offset, location, attributeSet);
        }
    }

}
