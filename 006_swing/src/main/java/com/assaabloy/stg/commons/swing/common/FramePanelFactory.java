/*
 * Wraps a component in a panel with an etched, lowered titled border whose title font is the
 * look-and-feel TitledBorder font in bold. When the description is non-empty, it is placed as a
 * multi-line label above the component. The public method rejects null arguments before frame
 * builds anything.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FramePanelFactory {

    // makes a titled frame of a panel where the title is in bold
    public static JPanel createBoldFrame(String title, String description, JComponent panel) {
        if (title == null) {
            throw new IllegalArgumentException("Title may not be null!");
        }
        if (description == null) {
            throw new IllegalArgumentException("Description may not be null!");
        }
        if (panel == null) {
            throw new IllegalArgumentException("Panel may not be null!");
        }

        return frame(title, description, panel, true);
    }

    private static JPanel frame(String title, String description, JComponent panel, boolean bold) {
	
	Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
	Font titleFont = UIManager.getFont("TitledBorder.font");
	// The bold font keeps the look-and-feel font's name and size and changes only its style.
	if (bold) {
	    titleFont = new Font(titleFont.getName(), Font.BOLD, titleFont.getSize());
	}
	
	JPanel borderPanel = new JPanel();
	
	PanelBuilder builder = new PanelBuilder(borderPanel);
	builder.addMargin();
	
	borderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder,
		title, TitledBorder.LEADING, TitledBorder.TOP, titleFont));
	
	// An empty description adds no label, so the component sits directly under the title.
	if(!description.equals("")) {
	    builder.add(new MultiLineLabel(description)).growx();
	    builder.newLine();
	}
	builder.add(panel).growx();
	builder.finish();
	
	return borderPanel;
    }
}
