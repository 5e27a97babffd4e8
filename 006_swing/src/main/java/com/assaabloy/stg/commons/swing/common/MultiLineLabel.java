/*
 * A panel that shows text split on newline characters, with one JLabel per line in a single-column
 * GridLayout. setText reuses the existing labels when the line count is unchanged and resizes the
 * label array and grid when it changes. All labels share the alignment given to the constructor.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that splits texts on newline and displays one string on each line.
 */
public class MultiLineLabel extends JPanel {

    /**
     * Kept so that labels created later by setText use the same alignment as the first ones.
     */
    private int alignment;
    private JLabel[] labels;


    public MultiLineLabel(String message) {
        this(message, JLabel.LEADING);
    }


    public MultiLineLabel(String message, int alignment) {
        this.alignment = alignment;
        // String.split drops trailing empty strings, so "a\nb\n" gives two lines.
        String[] messages = message.split("\n");

        setLayout(new GridLayout(messages.length, 1));

        labels = new JLabel[messages.length];
        for (int i = 0; i < messages.length; i++) {
            labels[i] = new JLabel(messages[i], alignment);
            labels[i].setName("com.assaabloy.stg.commons.swing.common.MultiLineLabel."+labels[i]);
            add(labels[i]);
        }
    }


    public void setText(String text) {
        String[] texts = text.split("\n");

        // When the line count changes, the panel is emptied and rebuilt. Existing labels are kept
        // for the first lines and new ones are created for any extra lines. For example, going
        // from 2 labels to "a\nb\nc" keeps two labels and adds a third, while going from 3 lines
        // to 1 keeps only the first label.
        if (texts.length != labels.length) {
            removeAll();
            setLayout(new GridLayout(texts.length, 1));
            JLabel[] resizedLabels = new JLabel[texts.length];
            System.arraycopy(labels, 0, resizedLabels, 0, Math.min(resizedLabels.length, labels.length));
            labels = resizedLabels;

            for (int i = 0; i < labels.length; i++) {
                if (labels[i] == null) {
                    labels[i] = new JLabel(texts[i], this.alignment);
                    labels[i].setName("com.assaabloy.stg.commons.swing.common.MultiLineLabel."+labels[i]);
                } else {
                    labels[i].setText(texts[i]);
                }

                add(labels[i]);
            }
        } else {
            // With the same line count only the texts change, and the components and layout are
            // left as they are.
            for (int i = 0; i < texts.length; i++) {
                JLabel label = labels[i];
                label.setText(texts[i]);
            }
        }
    }


    /**
     * The colour is passed to each child JLabel, and the panel's own foreground is left unchanged.
     */
    public void setForeground(Color fg) {
        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);
            if (comp instanceof JLabel) {
                comp.setForeground(fg);
            }
        }
    }
}
