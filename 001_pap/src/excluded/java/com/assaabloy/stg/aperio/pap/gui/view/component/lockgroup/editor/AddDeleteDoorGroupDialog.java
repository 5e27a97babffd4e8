/*
 * Lets the user edit lock group ids as comma-separated numbers in a text area. A GroupIdFilter on
 * the area's document builds the whole text each proposed edit would produce and drops edits that
 * would break the format, add a zero, exceed 0xFFFF or go past maxGroups; the last two also show
 * an error message. The LockGroupIds passed in is shared: its CSV seeds the text, and getResult
 * writes the edited text back into that same object. The constructor must build the layout before
 * loading groups, because the filter and text area only exist after buildInfoPanel runs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockgroup.editor;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.view.component.BaseComponent;

import java.awt.Dimension;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class AddDeleteDoorGroupDialog extends BaseComponent {
    private static final Dimension PANEL_SIZE = new Dimension(450, 250);
    private static final int MAX_WIDTH = 450;
    private static final char SEPARATOR = ',';
    private static final String ZERO = "0";
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(",");

    private final int maxGroups;

    private JTextArea textArea;

    private final transient LockGroupIds lockGroups;

    private transient GroupIdFilter filter;
    /**
     * Shows the filter's error messages relative to this component.
     */
    private final transient UsefulWindowUtils errors = new UsefulWindowUtils(this);


    public AddDeleteDoorGroupDialog(int maxGroups, LockGroupIds lockGroupIds) {
        this.maxGroups = maxGroups;
        this.lockGroups = lockGroupIds;
        buildLayout();
        loadGroups();
    }


    private void buildLayout() {
        PapPanelBuilder fb = new PapPanelBuilder(this);
        fb.addMargin();
        fb.addComponent(buildInfoPanel()).growboth();
        fb.newLine();
        fb.addComponent(createButtonBar()).south().growx();
        fb.finish();
    }

    private JComponent buildInfoPanel() {
        this.filter = new GroupIdFilter();
        JPanel infoPanel = new JPanel();
        PapPanelBuilder fb = new PapPanelBuilder(infoPanel);
        fb.addMargin();
        fb.addComponent(createInfoDialog(ResourceBundlePAP.TRANSLATOR.translate("soaa.add.delete.door.group.dialog.info", String.valueOf(maxGroups)))).growboth();
        fb.newLine();
        JScrollPane scroller = new JScrollPane(createTextArea(filter));
        scroller.setVerticalScrollBarPolicy(22);
        scroller.setHorizontalScrollBarPolicy(31);
        scroller.setPreferredSize(PANEL_SIZE);
        fb.addLabel("device-info.text.dataoncard.soaa.desfire.doorgroup");
        fb.addComponent(scroller).growboth();
        fb.finish();
        return infoPanel;
    }

    /**
     * Text is loaded with the filter in INITIALIZING state, so stored ids skip the format and
     * count checks; for example, a saved list longer than maxGroups still appears. The zero and
     * range checks still run. When there are no ids the state stays unset, which the filter treats
     * like INITIALIZED.
     */
    private void loadGroups() {
        if (!lockGroups.isEmpty()) {
            filter.setState(DialogState.INITIALIZING);
            textArea.setText(lockGroups.toCsv());
            filter.setState(DialogState.INITIALIZED);
        }
    }

    /**
     * Parses the current text into the shared LockGroupIds, which sorts it and removes duplicates,
     * so "5,3,5" comes back as 3 and 5; the caller also sees the change through the object it
     * passed in.
     */
    public LockGroupIds getResult() {
        lockGroups.setIdsFromString(textArea.getText());
        return lockGroups;
    }


    @Override
    public String getTitle() {
        return "soaa.add.delete.door.group.dialog.title";
    }

    /**
     * Created lazily, so a second call returns the same area and the filter is attached only once.
     */
    private JTextArea createTextArea(DocumentFilter filter1) {
        if (textArea == null) {
            textArea = new ActionTextArea();
            textArea.setEditable(true);
            textArea.setName("addDeleteDoorGroupTextArea");
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            ((AbstractDocument)textArea.getDocument()).setDocumentFilter(filter1);
            disableArrowKeys(textArea.getInputMap());
        }
        return textArea;
    }

    /**
     * Maps UP and DOWN in the area's input map to the action key "none", replacing their default
     * caret movement bindings.
     */
    private void disableArrowKeys(InputMap inputMap) {
        for (String key : new String[]{"UP", "DOWN"}) {
            inputMap.put(KeyStroke.getKeyStroke(key), "none");
        }
    }

    private static DescriptionPopup createInfoDialog(String description) {
        return new DescriptionPopup(ResourceBundlePAP.TRANSLATOR.translate("soaa.add.delete.door.group.dialog.title"), description, MAX_WIDTH);
    }

    @Override
    public Object getValue() {
        return getResult();
    }


    /**
     * Tells the filter whether text is being loaded into the area (INITIALIZING) or edited by the
     * user.
     */
    enum DialogState {
        INITIALIZING,
        INITIALIZED
    }

    // Only allow numbers separated by ','
    class GroupIdFilter extends DocumentFilter {

        /**
         * Null until loadGroups sets it; null and INITIALIZED both mean full checking.
         */
        private DialogState state;

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            // Get current value from document then manually apply intended text change
            StringBuilder value = new StringBuilder();
            // The checks work on complete values, not on the inserted fragment, so the resulting
            // text is built first; for example, typing "7" at the end of "12," gives "12,7".
            value.append(fb.getDocument().getText(0, fb.getDocument().getLength()));
            value.replace(offset, offset + length, text);
            String input = value.toString();
            // Don't change value if proposed change will make the value invalid
            // Check if input is a valid character sequence
            if (!isValidFormat(input) ||
                // Do not allow last entry to be zero
                lastValueIsZero(input) ||
                // Do not allow values over maximum register value
                !isInRange(input) ||
                // Do not allow more than maximum number of lock groups
                exceedsMaxCount(input))
            {
                // Returning without fb.replace leaves the document's old text in place. The ||
                // chain evaluates left to right, so isValidFormat runs before parseIds sees any
                // non-digit text, and at most one error message is shown per rejected edit.
                return;
            }
            // If no condition above holds, then proposed change won't make the value invalid --> apply change
            fb.replace(offset, length, text, attrs);
        }

        public void setState(DialogState state) {
            this.state = state;
        }

        /**
         * Any id above 0xFFFF (65535) fails: "65536" shows the message and drops the edit, while
         * 65535 is accepted.
         */
        private boolean isInRange(String value) {
            if (parseIds(value).stream().anyMatch(i -> i > 0xFFFF)) {
                AddDeleteDoorGroupDialog.this.errors.showErrorMessage(
                     "soaa.add.door.group.already.exist.error.title",
                     "soaa.add.door.group.already.exist.error.title");
                return false;
            }
            return true;
        }

        private boolean lastValueIsZero(String value) {
            // Rejects any entry whose value is zero, e.g. "5,0", "0,5" or "00"; forms like "05"
            // are kept as their non-zero value.
            return ZERO.equals(lastValue(value)) || parseIds(value).contains(0);
        }

        /**
         * Counts parsed entries including duplicates, so with maxGroups 2 the text "4,4,4" is
         * rejected; the check is off while INITIALIZING.
         */
        private boolean exceedsMaxCount(String value) {
            if (state == DialogState.INITIALIZING) return false;
            if (parseIds(value).size() > maxGroups) {
                AddDeleteDoorGroupDialog.this.errors.showErrorMessage(
                      "soaa.add.door.group.maximum.doorgroup.error.message",
                      "soaa.add.door.group.maximum.doorgroup.error.message");
                return true;
            }
            return false;
        }

        /**
         * Splits on commas and drops empty pieces, so "12," gives [12] and "" gives an empty list;
         * the result is sorted ascending.
         */
        private List<Integer> parseIds(CharSequence input) {
            return Stream.of(SEPARATOR_PATTERN.split(input))
                    .filter(e -> e.length() > 0)
                    .collect(Collectors.toList()).stream()
                    .map(Integer::parseInt)
                    .sorted()
                    .collect(Collectors.toList());
        }

        /**
         * Returns the text after the last comma, or the whole text when no comma comes after
         * position 0; for example, "3,0" gives "0".
         */
        private String lastValue(String value) {
            int indexOfLast = value.lastIndexOf(SEPARATOR);
            return indexOfLast > 0 ? value.substring(indexOfLast + 1) : value;
        }

        /**
         * Accepts only digits and commas with no leading comma and no two adjacent commas. Both
         * cases show up as a position exactly one past the previous comma: in "12,,3" the second
         * comma is at 3 after one at 2, and a leading comma is at 0 after the start value -1. A
         * trailing comma passes so the next id can be typed, and the empty string passes.
         */
        private boolean isValidFormat(String value) {
            if (state == DialogState.INITIALIZING) return true;
            int lastSeparatorPosition = -1;
            int position = 0;
            for (char c : value.toCharArray()) {
                if (!Character.isDigit(c)) {
                    if (c != SEPARATOR) {
                        return false;
                    }
                    if (position - lastSeparatorPosition == 1) {
                        return false;
                    }
                    lastSeparatorPosition = position;
                }
                position++;
            }
            return true;
        }
    }

}
