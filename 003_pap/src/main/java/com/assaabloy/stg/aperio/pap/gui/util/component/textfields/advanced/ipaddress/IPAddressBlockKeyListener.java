/*
 * Moves focus and caret between the octet boxes of an IP address field while the user types. A
 * block's position in the shared list decides what happens: releasing a digit key in a full block
 * that is not the last moves on to the next one. At a block's edge, the arrow keys and backspace
 * jump to the neighbouring block. Before focus moves, the neighbour's caret is placed at its start
 * or end, and the consumed key press does not also act inside the current block.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress;

import com.assaabloy.stg.commons.util.Range;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

class IPAddressBlockKeyListener extends KeyAdapter {

    private static final int START_CHAR_IN_BOX = 0;
    /**
     * Taken once at construction; focusNextComponent and focusPreviousComponent follow its focus
     * traversal order, not the list order.
     */
    private final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    /**
     * Key codes VK_0 to VK_9 of the main keyboard row; the next range covers the numeric keypad
     * digits.
     */
    private static final Range<Integer> VALID_TYPE_WRITER_RANGE = new Range<>(KeyEvent.VK_0, KeyEvent.VK_9);
    private static final Range<Integer> VALID_NUMERIC_KEYPAD_RANGE = new Range<>(KeyEvent.VK_NUMPAD0, KeyEvent.VK_NUMPAD9);
    private final List<IPAddressBlock> addressBlocks;

    IPAddressBlockKeyListener(List<IPAddressBlock> addressBlocks) {
        // A read-only view of the caller's list, so later additions to that list stay visible
        // here.
        this.addressBlocks = Collections.unmodifiableList(addressBlocks);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        IPAddressBlock block = (IPAddressBlock) e.getSource();

        // Uses the release event, so the typed digit is already in the text; typing "192" into the
        // first block moves focus to the second.
        if (isValidNumericKey(e) && !isLastBlock(block)) {
            focusToNextComponentIfBlockIsFull(block);
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        IPAddressBlock block = (IPAddressBlock) e.getSource();

        switch (e.getKeyCode()) {
        case KeyEvent.VK_RIGHT:
            // Jumps only when the caret sits after the last character; consuming the event stops
            // the caret from moving in the current block.
            if (!isLastBlock(block) && block.getCaretPosition() == block.getText().length()) {
                setCaretForNextComponent(block);
                e.consume();
                manager.focusNextComponent();
            }
            break;
        case KeyEvent.VK_LEFT:
            // At caret position 0 of any block but the first, focus moves to the previous block
            // with its caret at the end.
            if (!isFirstBlock(block) && block.getCaretPosition() == START_CHAR_IN_BOX) {
                setCaretForPreviousComponent(block);
                e.consume();
                manager.focusPreviousComponent();
            }
            break;
        case KeyEvent.VK_BACK_SPACE:
            // Backspace at the start of a block moves back without deleting, because the event is
            // consumed; the next backspace then deletes in the previous block.
            if (!isFirstBlock(block) && block.getCaretPosition() == START_CHAR_IN_BOX) {
                setCaretForPreviousComponent(block);
                manager.focusPreviousComponent();
                e.consume();
            }
            break;
        default:
            break;
        }
    }

    private boolean isValidNumericKey(KeyEvent e) {
        return isValidTypewriterNumber(e) || isValidNumericKeypadNumber(e);
    }

    private boolean isValidTypewriterNumber(KeyEvent e) {
        return VALID_TYPE_WRITER_RANGE.includes(e.getKeyCode());
    }

    private boolean isValidNumericKeypadNumber(KeyEvent e) {
        return VALID_NUMERIC_KEYPAD_RANGE.includes(e.getKeyCode());
    }

    private boolean isFirstBlock(IPAddressBlock block) {
        // indexOf compares by equals, which JTextField inherits from Object, so this matches the
        // exact instance.
        return addressBlocks.indexOf(block) == 0;
    }

    private boolean isLastBlock(IPAddressBlock block) {
        return addressBlocks.indexOf(block) == addressBlocks.size() - 1;
    }

    private void focusToNextComponentIfBlockIsFull(IPAddressBlock block) {
        if (isBlockFull(block)) {
            setCaretForNextComponent(block);
            manager.focusNextComponent();
        }
    }

    private boolean isBlockFull(IPAddressBlock block) {
        // Uses at least rather than exactly MAX_LENGTH_TEXT, so a block holding three characters,
        // such as "255", counts as full.
        return block.getText().length() >= IPAddressBlock.MAX_LENGTH_TEXT;
    }

    private void setCaretForNextComponent(IPAddressBlock block) {
        if (!isLastBlock(block)) {
            addressBlocks.get(addressBlocks.indexOf(block) + 1).setCaretPosition(START_CHAR_IN_BOX);
        }
    }

    private void setCaretForPreviousComponent(IPAddressBlock block) {
        if (!isFirstBlock(block)) {
            // Puts the previous block's caret after its last character, so that further backspaces
            // or left arrows continue from there.
            addressBlocks.get(addressBlocks.indexOf(block) - 1)
                    .setCaretPosition(addressBlocks.get(addressBlocks.indexOf(block) - 1).getText().length());
        }
    }
}
