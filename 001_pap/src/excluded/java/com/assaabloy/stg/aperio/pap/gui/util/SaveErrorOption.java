package com.assaabloy.stg.aperio.pap.gui.util;


import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
/**
 * Options for the dialog shown when the log can not be saved
 */
public enum SaveErrorOption {
    /**
     * Close dialog and return to previous action
     */
    CLOSE(-1, "text.unknown"),
    /**
     * Save the log anyway
     */
    SAVE(0, "save.debug.log.error.save.anyway"),
    /**
     * Cancel dialog and try again
     */
    RETRY(1, "save.debug.log.error.retry");

    /**
     * Matches the index returned by the option dialog: 0 for the first button, 1 for the second,
     * -1 when the dialog is closed.
     */
    private final int code;
    private final String text;

    SaveErrorOption(int id, String resource) {
        code = id;
        // The text is looked up once, when the enum is first loaded, so a later change of language
        // does not reach it.
        text = ResourceBundlePAP.TRANSLATOR.translate(resource);
    }

    /**
     * Throws for any code without a matching constant, so the order of the options passed to the
     * dialog must follow these codes.
     */
    static SaveErrorOption fromCode(int id) {
        for (SaveErrorOption value: values()) {
            if (value.code == id) {
                return value;
            }
        }
        throw ExceptionFactory.create("Invalid code: " + id);
    }

    @Override
    public String toString() {
        return text;
    }
}
