/*
 * Banner panel that shows a titled text area summarizing a configuration's value pairs, with
 * change and remove buttons and subclass content below. The text area and buttons are created
 * lazily on first request and reused. Listeners and visibility can therefore be set before or
 * after build, which lays them out inside this panel. showValue groups the value pairs into lines
 * and writes each line followed by a newline.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.InfoTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButtonEllipsis;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class ValueEditPanel extends BannerPanel {
  /**
   * Default number of text rows in the description area.
   */
  private static final int DEFAULT_ROWS = 1;

  /**
   * Preferred width given to the description area.
   */
  public static final int WIDTH = 345;

  private final String title;
  private final int rows;
  private final String hint;

  private InfoTextArea descriptionField;
  private JButton changeButton;
  private JButton removeButton;

  protected ValueEditPanel(String title) {
    this(title, DEFAULT_ROWS);
  }

  protected ValueEditPanel(String title, int rows) {
    // An empty hint means the title is shown without a note.
    this(title, rows, "");
  }

  protected ValueEditPanel(String title, String hint) {
    this(title, DEFAULT_ROWS, hint);
  }

  /**
   * All shorter constructors end here; the stored values are used only when build runs.
   */
  protected ValueEditPanel(String title, int rows, String hint) {
    this.title = title;
    this.rows = rows;
    this.hint = hint;
  }

  @Override
  public void build() {
    JPanel panel = buildPanel(title);
    addContent(panel);
  }

  public void showValue(ValuePairProvider config) {
    getDescriptionField().setText(joinText(config.getValuePairs()));
  }

  public void addChangeListener(ActionListener listener) {
    getChangeButton().addActionListener(listener);
  }

  public void addRemoveListener(ActionListener listener) {
    getRemoveButton().addActionListener(listener);
  }

  public void setRemoveEnabled(boolean enabled) {
    getRemoveButton().setEnabled(enabled);
  }

  public void setRemoveVisible(boolean visible) {
    getRemoveButton().setVisible(visible);
  }

  public void setChangeVisible(boolean visible) {
    getChangeButton().setVisible(visible);
  }

  protected abstract JPanel createContent();

  private JPanel buildPanel(String title) {
    JPanel wrapper = new JPanel();
    wrapper.setName(title);

    FormBuilder builder = new FormBuilder(wrapper);
    builder.addMargin();
    // An empty hint uses a plain titled field; otherwise the hint is added as a note next to the
    // title.
    if (hint.isEmpty()) {
      builder.addTitledField(title, buildLayout());
    } else {
      builder.addTitledFieldWithNote(title, hint, buildLayout());
    }
    builder.newLine();
    builder.finish();
    return wrapper;
  }

  private JPanel buildLayout() {
    JPanel row = new JPanel();
    PanelBuilder builder = new PanelBuilder(row);
    builder.add(getDescriptionField()).growx();
    // Subclass content is placed south of the description area, inside the same titled field.
    builder.add(createContent()).south();
    builder.finish();
    return row;
  }

  public InfoTextArea getDescriptionField() {
    if (descriptionField == null) {
      descriptionField = new InfoTextArea("", UiConstants.BOLD_11);
      descriptionField.setName("descriptionField");
      descriptionField.setRows(rows);
      // Only the preferred width is fixed to WIDTH. The height is the area's current height at
      // creation time.
      descriptionField.setPreferredSize(new Dimension(WIDTH, descriptionField.getHeight()));
    }
    return descriptionField;
  }

  private static String joinText(List<ValuePair> messages) {
    // Value pairs are grouped by MessageStrings and each group becomes one line. Every line is
    // followed by a newline, so non-empty text ends with one.
    List<String> lines = MessageStrings.groupsToStrings(MessageStrings.toGroups(messages));
    PapStringBuilder sb = new PapStringBuilder();
    for (String line : lines) {
      sb.append(line).newLine();
    }
    return sb.toString();
  }

  protected final JButton getChangeButton() {
    if (changeButton == null) {
      // Created on first request so listeners and visibility can be set before build; the same
      // instance is returned afterwards.
      changeButton = new PapButtonEllipsis("button.text.change");
      changeButton.setName("change-button");// NON-NLS
    }
    return changeButton;
  }

  protected final JButton getRemoveButton() {
    if (removeButton == null) {
      removeButton = new PapButton("button.text.remove.changes");
      // Fixed component name, marked as not to be localized.
      removeButton.setName("removeChangesButton");// NON-NLS
    }
    return removeButton;
  }
}
