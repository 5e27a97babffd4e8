package com.assaabloy.stg.aperio.pap.gui.util.component.buttons;

/**
 * A button that is typically attached after a text field and the purpose is to handle
 * file selection
 */
public class FileSelectionButton extends PapButtonEllipsis {

    /**
     * Fixed narrow width, overriding the minimum width applied by PapButton.
     */
    private static final int BUTTON_FILE_SELECTION_WIDTH = 40;

    public FileSelectionButton() {
        // The ellipsis is appended to the translated text, so the caption is just "...".
        super("text.empty");
        setWidth(BUTTON_FILE_SELECTION_WIDTH);
        setName("FileSelectionButton");
    }

    /**
     * Final because the constructor calls it.
     */
    @Override
    public final void setName(String name) {
        super.setName(name);
    }
}
