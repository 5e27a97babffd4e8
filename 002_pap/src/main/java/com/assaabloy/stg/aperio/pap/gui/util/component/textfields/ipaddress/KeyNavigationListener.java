/*
 * Moves focus between the octet fields held in one shared list, so typing and arrow keys flow
 * across the address as if it were one field. keyReleased handles auto-advance: it runs after the
 * document has taken or rejected the digit, so the field's length is already current. keyPressed
 * handles Left, Right and Backspace before the field acts on them. At the edge of a field it
 * consumes the event so the field does not also handle the key. Each jump sets the neighbour's
 * caret first and then asks the focus manager to move focus, which relies on focus order matching
 * list order.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress;

import com.assaabloy.stg.commons.util.Range;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

/**
 * A KeyListener to make navigating between IpAddressFields a bit more intuitive.
 */
class KeyNavigationListener extends KeyAdapter {

    private static final int CARET_START = 0;
    /**
     * Captured once per listener; focusNextComponent and focusPreviousComponent move from whatever
     * component currently owns focus, not from a given block.
     */
    private final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    /**
     * The key codes for 0 to 9 form one contiguous block, and so do the keypad codes, so a range
     * check on each recognises any digit key.
     */
    private static final Range<Integer> DIGIT_RANGE = new Range<>(KeyEvent.VK_0, KeyEvent.VK_9);
    private static final Range<Integer> KEYPAD_RANGE = new Range<>(KeyEvent.VK_NUMPAD0, KeyEvent.VK_NUMPAD9);
    private final List<IpAddressField> blocks;

    KeyNavigationListener(List<IpAddressField> blocks) {
        // An unmodifiable view of the caller's list; the panel hands the same list to every block,
        // so all listeners agree on each block's index.
        this.blocks = Collections.unmodifiableList(blocks);
    }

    @Override
    public void keyReleased(KeyEvent event) {
        IpAddressField source = (IpAddressField) event.getSource();
        // Also fires when the digit was rejected: a block holding "255" that gets another digit
        // stays at length 3, so focus still moves on.
        if (isTypedDigit(event) && !isLastBlock(source)) {
            moveToNextIfFull(source);
        }
    }

    @Override
    public void keyPressed(KeyEvent event) {
        IpAddressField source = (IpAddressField) event.getSource();
        switch (event.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE -> handleBackspace(event, source);
            case KeyEvent.VK_LEFT -> handleLeftArrow(event, source);
            case KeyEvent.VK_RIGHT -> handleRightArrow(event, source);
            default -> {
                // Do nothing
            }
        }
    }

    private static boolean isTypedDigit(KeyEvent event) {
        return isMainDigit(event) || isKeypadDigit(event);
    }

    private static boolean isMainDigit(KeyEvent event) {
        return DIGIT_RANGE.includes(event.getKeyCode());
    }

    private static boolean isKeypadDigit(KeyEvent event) {
        return KEYPAD_RANGE.includes(event.getKeyCode());
    }

    private boolean isFirstBlock(IpAddressField block) {
        // indexOf uses equals, which a text field inherits as identity; a field not in the list
        // gives -1 and counts as neither first nor last.
        return blocks.indexOf(block) == 0;
    }

    private boolean isLastBlock(IpAddressField block) {
        return blocks.indexOf(block) == (blocks.size() - 1);
    }

    private void moveToNextIfFull(IpAddressField block) {
        if (isFull(block)) {
            moveToNextBlock(block);
            focusManager.focusNextComponent();
        }
    }

    // a block holds at most three digits
    private static boolean isFull(IpAddressField block) {
        // Three matches the field's MaxLengthSpec, e.g. "25" plus a typed 5 gives "255" and focus
        // advances.
        return block.getText().length() >= 3;
    }

    private void moveToNextBlock(IpAddressField block) {
        if (!isLastBlock(block)) {
            // Caret at 0 so that typing continues at the start of the next block.
            blocks.get(blocks.indexOf(block) + 1).setCaretPosition(CARET_START);
        }
    }

    private void moveToPreviousBlock(IpAddressField block) {
        if (!isFirstBlock(block)) {
            // Caret goes to the end of the previous text, e.g. "192" puts it at 3, so a further
            // Backspace deletes the 2.
            blocks.get(blocks.indexOf(block) - 1).setCaretPosition(blocks.get(blocks.indexOf(block) - 1).getText().length());
        }
    }

    private void handleLeftArrow(KeyEvent event, IpAddressField block) {
        // Only at caret 0; elsewhere the arrow just moves the caret inside this field.
        if (!isFirstBlock(block) && block.getCaretPosition() == CARET_START) {
            moveToPreviousBlock(block);
            event.consume();
            focusManager.focusPreviousComponent();
        }
    }

    private void handleRightArrow(KeyEvent event, IpAddressField block) {
        // Only when the caret sits after the last character, e.g. position 2 in "10".
        if (!isLastBlock(block) && block.getCaretPosition() == block.getText().length()) {
            moveToNextBlock(block);
            event.consume();
            focusManager.focusNextComponent();
        }
    }

    private void handleBackspace(KeyEvent event, IpAddressField block) {
        // At caret 0 Backspace has nothing to delete here, so it jumps to the end of the previous
        // block instead.
        if (!isFirstBlock(block) && block.getCaretPosition() == CARET_START) {
            moveToPreviousBlock(block);
            focusManager.focusPreviousComponent();
            event.consume();
        }
    }
}
