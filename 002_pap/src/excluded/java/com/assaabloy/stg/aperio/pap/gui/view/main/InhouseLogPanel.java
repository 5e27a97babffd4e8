/*
 * Holds one shared panel with a text area and appends log lines to it on the Swing event thread,
 * so log may be called from any thread while messages keep their submission order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import java.awt.BorderLayout;
import java.awt.TextArea;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InhouseLogPanel extends JPanel {

    private static volatile InhouseLogPanel instance = new InhouseLogPanel();

    private final TextArea logArea;

    private InhouseLogPanel() {
        logArea = new TextArea("", 5, 80);
        setLayout(new BorderLayout());
        setName("InhouseLog");
        add(logArea, BorderLayout.CENTER);
    }

    public static InhouseLogPanel getInstance() {
        return instance;
    }

    public void log(String message) {
        SwingUtilities.invokeLater(() -> logArea.append(message + '\n'));
    }
}
