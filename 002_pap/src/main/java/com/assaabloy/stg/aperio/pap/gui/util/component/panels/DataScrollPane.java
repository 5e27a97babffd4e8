/*
 * Scroll pane with a zero preferred and minimum size, so the surrounding layout rather than the
 * content decides its size; it also has a white viewport and a 15-pixel vertical scroll step. The
 * overrides of the methods called by the constructor only delegate to JScrollPane, but they are
 * final, so subclasses cannot change what runs during construction.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class DataScrollPane extends JScrollPane {
  public static final Dimension ZERO_SIZE = new Dimension(0, 0);

  public DataScrollPane(Component view) {
    super(view);
    setPreferredSize(ZERO_SIZE);
    setMinimumSize(ZERO_SIZE);
    // Each arrow or wheel step scrolls 15 pixels.
    getVerticalScrollBar().setUnitIncrement(15);
    getViewport().setBackground(Color.WHITE);
    setAutoscrolls(true);
  }

  @SuppressWarnings({"OverridableMethodCallDuringObjectConstruction", "java:S1185"})
  @Override
  public final void setPreferredSize(Dimension preferredSize) {
    super.setPreferredSize(preferredSize);
  }

  @SuppressWarnings({"OverridableMethodCallDuringObjectConstruction", "java:S1185"})
  @Override
  public final void setMinimumSize(Dimension minimumSize) {
    super.setMinimumSize(minimumSize);
  }

  @SuppressWarnings({"java:S1185"})
  @Override
  public final JScrollBar getVerticalScrollBar() {
    return super.getVerticalScrollBar();
  }

  @SuppressWarnings({"java:S1185"})
  @Override
  public final JViewport getViewport() {
    return super.getViewport();
  }

  @SuppressWarnings({"OverridableMethodCallDuringObjectConstruction", "java:S1185"})
  @Override
  public final void setAutoscrolls(boolean autoscrolls) {
    super.setAutoscrolls(autoscrolls);
  }
}
