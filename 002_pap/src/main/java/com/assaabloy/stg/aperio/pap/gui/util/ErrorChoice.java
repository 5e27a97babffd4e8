/*
 * Maps JOptionPane option-dialog results to choices. Button index 0 becomes SAVE and index 1
 * becomes RETRY, and CLOSED_OPTION, returned when the dialog is closed, becomes CLOSE. Each label
 * is translated once during enum initialisation, and toString returns it for display on the
 * buttons.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JOptionPane;

public enum ErrorChoice {
    
    CLOSE(JOptionPane.CLOSED_OPTION, "text.unknown"),
    SAVE(0, "save.debug.log.error.save.anyway"),
    RETRY(1, "save.debug.log.error.retry");
    
    private final int code;
    private final String message;
    
    private ErrorChoice(int code, String key) {
        this.code = code;
        this.message = ResourceBundlePAP.TRANSLATOR.translate(key);
    }
    
    /**
     * Any code other than the three listed throws an IllegalArgumentException.
     */
    static ErrorChoice fromCode(int code) {
        for (ErrorChoice choice : values()) {
            if (choice.code == code) {
                return choice;
            }
        }
        throw Exceptions.illegalArgument("Invalid code: " + code);
    }
    
    @Override
    public String toString() {
        return message;
    }
}
