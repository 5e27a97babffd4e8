/*
 * A single shared panel wrapping an AWT text area of 5 rows by 80 columns that collects log lines.
 * appendLine may be called from any thread, because it hands each append, with a trailing newline,
 * to the Swing event thread.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import java.awt.BorderLayout;
import java.awt.TextArea;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class InhouseLogPanel extends JPanel {

   private static volatile InhouseLogPanel INSTANCE = new InhouseLogPanel();
   private final TextArea logArea = new TextArea("", 5, 80);

   private InhouseLogPanel() {
      super.setLayout(new BorderLayout());
      super.setName("InhouseLog");
      super.add(logArea, BorderLayout.CENTER);
   }

   public static InhouseLogPanel getInstance() {
      return INSTANCE;
   }

   public void appendLine(String message) {
      SwingUtilities.invokeLater(() -> {
         logArea.append(message + "\n");
      });
   }

}
