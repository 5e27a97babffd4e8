/*
 * A panel that shows a text label with an icon label to its right, used to mark the text as being
 * in error or not. The constructor creates both labels, sizes the icon slot, names the labels and
 * lays them out, then starts in the non-error state. setErrorState switches the text colour and
 * the icon together. The icon label's preferred size is pinned to the empty square's dimensions,
 * so swapping icons does not change the requested size.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Used to show standard error message (in red) with red arrow to the right. Helpful for validation of
 * forms.
 */
public class MarkableLabel extends JPanel {
    /**
     * Holds the visible text; setText, setName and setErrorState all act on it.
     */
    private final JLabel label;
    private final JLabel iconLabel;
    /**
     * Shown by setErrorState(true); the empty square below is shown otherwise.
     */
    private ImageIcon errorImage = ImageIconToolkit.RED_RIGHT_ARROW_ICON;
    private ImageIcon emptySquare = ImageIconToolkit.EMPTY_SQUARE_ICON;

    /**
     * Starts with empty text.
     */
    public MarkableLabel() {
        this("");
    }

    public MarkableLabel(String text) {
        label = new JLabel();
        iconLabel = new JLabel();

        // The icon slot is sized before the layout is built, so GroupLayout reads the fixed
        // preferred size.
        configureIconLabel();
        setComponentNames();
        configureLayout();

        label.setText(text);
        setErrorState(false);
    }

    private void configureLayout() {
        GroupLayout groupLayout = new GroupLayout(this);
        setLayout(groupLayout);
        // The text is held at its preferred width, followed by a 10 pixel gap and then the icon.
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                        .addComponent(label, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(10)
                        .addComponent(iconLabel));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(iconLabel, GroupLayout.Alignment.CENTER));
    }

    private void setComponentNames() {
        label.setName("com.assaabloy.stg.commons.swing.common.MarkableLabel.label");
        iconLabel.setName("com.assaabloy.stg.commons.swing.common.MarkableLabel.iconLabel");
    }

    private void configureIconLabel() {
        // The empty square's width and height become the icon label's fixed preferred size.
        iconLabel.setPreferredSize(new Dimension(emptySquare.getIconWidth(), emptySquare.getIconHeight()));
    }

    /**
     * Renames only the inner text label and replaces the name given in setComponentNames; the
     * panel's own name is left unchanged.
     */
    public void setName(String name) {
        label.setName(name);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
        iconLabel.setEnabled(enabled);
    }

    public void setErrorState(boolean errorState) {
        if(errorState) {
            label.setForeground(Color.RED);
            iconLabel.setIcon(errorImage);
        } else {
            label.setForeground(Color.BLACK);
            iconLabel.setIcon(emptySquare);
        }
    }

    public void setText(String text) {
        label.setText(text);
        label.revalidate();
        // The panel is revalidated as well, so GroupLayout re-measures the label's new preferred
        // width.
        MarkableLabel.this.revalidate();
    }


}
