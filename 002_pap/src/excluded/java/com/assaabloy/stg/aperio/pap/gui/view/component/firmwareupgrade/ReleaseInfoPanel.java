/*
 * Shows one release's version and release notes in a dialog body with a close button. The
 * constructor lays out, top to bottom, a translated version separator with an indented version
 * label, a translated description separator, the notes in a scroll pane that grows both ways, and
 * the close button placed east. The notes text comes from releaseInfo once, at construction, so
 * later changes to that object are not shown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays release notes.
 */
class ReleaseInfoPanel extends DialogPanel {

    private static final int ROWS = 10;
    private static final int COLUMNS = 50;

    private final ReleaseInfo releaseInfo;

    ReleaseInfoPanel(ReleaseInfo releaseInfo) {
        this.releaseInfo = releaseInfo;

        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();
        builder.addSeparator(ResourceBundlePAP.TRANSLATOR.translate("fw.aperio.version"));
        builder.newLine();
        // The leading spaces indent the version under its separator heading.
        builder.add(new JLabel("   " + releaseInfo.getVersion()));
        builder.newLine();
        builder.addSeparator(ResourceBundlePAP.TRANSLATOR.translate("description"));
        builder.newLine();

        // Horizontal scrolling is turned off so that long notes wrap at word boundaries, set in
        // createNotesArea, instead of widening the panel; only vertical scrolling appears.
        JScrollPane notesScroller = new JScrollPane(createNotesArea(),
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        builder.add(notesScroller).growboth();
        builder.newLine();
        builder.add(createCloseButton()).east();
        builder.finish();
    }

    private JTextArea createNotesArea() {
        // ROWS by COLUMNS (10 rows by 50 columns) only sets the preferred size of the area; notes
        // longer than that scroll inside notesScroller.
        JTextArea area = new JTextArea(releaseInfo.getReleaseNotes(), ROWS, COLUMNS);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        area.setOpaque(true);
        area.setName("notes");
        return area;
    }

    private JButton createCloseButton() {
        return new PapButton(new AbstractAction(ResourceBundlePAP.TRANSLATOR.translate("button.text.close")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
    }

    @Override
    public JButton getDefaultButton() {
        // Builds a new close button on each call rather than returning the one placed in the
        // layout; both call close().
        return createCloseButton();
    }

    @Override
    public String getTitle() {
        return "upgrade-firmware.releaseinfo";
    }
}
