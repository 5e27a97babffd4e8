/*
 * Dialog that shows the full door groups text of one lock in a fixed-size, vertically scrolling
 * panel. The constructor builds all of it at once. That means a heading from the data's title key,
 * a read-only text area holding the first value pair's text split into lines by TextWrapper, and a
 * Close button that disposes the dialog. Nothing is shown until showModal makes the dialog modal
 * and visible. LockInfoPanel creates one dialog per row and shows it on every click.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.TextWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog showing the complete door groups data of a lock.
 */
public class DoorGroupsDialog extends JDialog {
  /**
   * Scroll pane size in pixels, used as both the preferred and the minimum size, so pack sizes the
   * dialog around it.
   */
  private static final int WIDTH = 820;
  private static final int HEIGHT = 350;
  /**
   * Width of the text area in columns; its row count comes from the number of wrapped lines.
   */
  private static final int TEXT_COLUMNS = 78;
  private static final int WRAP_LENGTH = 10;
  /**
   * Index of the value pair whose text is displayed; other pairs are ignored.
   */
  private static final int INITIAL_OFFSET = 0;
  private JButton closeButton;

  /**
   * Create the dialog.
   *
   * @param parent the parent window
   * @param title  the text to display at the top of the dialog.
   * @param value  the door groups data of a lock.
   */
  public DoorGroupsDialog(Window parent, String title, Presentable value) {
    super(parent);
    initialize(title, value);
  }

  /**
   * Show the dialog modally.
   */
  public void showModal() {
    // Modality is set just before showing, so setVisible blocks the caller until the dialog
    // closes.
    setModal(true);
    setVisible(true);
  }

  /**
   * Initialize the dialog for the lock in question.
   *
   * @param title  the text to display at the top of the dialog
   * @param object the door groups data for the lock.
   */
  private void initialize(String title, Presentable object) {
    setTitle(title);
    Container contentPane = getContentPane();
    contentPane.add(createScrollPane(object));
    // pack runs after the content is added so the dialog takes the scroll pane's preferred size.
    // Centring afterwards uses that final size.
    pack();
    setLocationRelativeTo(getParent());
  }

  private JScrollPane createScrollPane(Presentable object) {
    JPanel contentPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane(contentPanel);
    scrollPane.setPreferredSize(new Dimension(WIDTH, HEIGHT));
    scrollPane.setMinimumSize(new Dimension(WIDTH, HEIGHT));
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // Only vertical scrolling is allowed; the text is split into lines before display.
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    final PapPanelBuilder fb = new PapPanelBuilder(contentPanel);
    fb.addMargin();
    String doorGroups = ResourceBundlePAP.TRANSLATOR.translate(object.getTitleTranslationKey());
    fb.add(new JLabel(doorGroups + ":"));
    fb.newLine();
    // The Presentable must also be a ValuePairProvider, or building the dialog throws
    // ClassCastException.
    fb.add(createDoorGroupsArea((ValuePairProvider) object)).growboth();
    fb.newLine();
    fb.add(createButtonPanel()).growx();
    fb.finish();
    return scrollPane;
  }

  private JComponent createDoorGroupsArea(ValuePairProvider doorPanels) {
    JPanel textPanel = new JPanel();
    final PapPanelBuilder fb = new PapPanelBuilder(textPanel);
    final String value = doorPanels.getValuePairs().get(INITIAL_OFFSET).getValue();
    List<String> lines = TextWrapper.wrap(value, WRAP_LENGTH);
    // The row count equals the number of wrapped lines, so the area is tall enough for all of
    // them, and the scroll pane scrolls when that exceeds the dialog height.
    JTextArea doorGroupsField = new JTextArea(lines.size(), TEXT_COLUMNS);
    doorGroupsField.setEditable(false);
    // The matching background makes the area read as plain text rather than as an input field.
    doorGroupsField.setBackground(textPanel.getBackground());
    doorGroupsField.setName("DoorGroupsTextArea");
    fb.add(doorGroupsField);
    for (String line : lines) {
      // Each line gets a trailing platform line separator, so the text also ends with one.
      doorGroupsField.append(line + System.lineSeparator());
    }
    fb.finish();
    return textPanel;
  }

  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    final PapPanelBuilder fb = new PapPanelBuilder(buttonPanel);
    fb.addVerticalSpacing();
    fb.fillX();
    fb.add(createCloseButton());
    fb.finish();
    return buttonPanel;
  }

  private JButton createCloseButton() {
    // Created once; later calls return the same button without adding a second listener.
    if (closeButton == null) {
      closeButton = new PapButton("button.text.close");
      closeButton.setName("CancelButton");
      // dispose releases the dialog's native resources. Swing recreates them if showModal makes
      // the dialog visible again on a later click.
      closeButton.addActionListener((event) -> this.dispose());
    }
    return closeButton;
  }
}
