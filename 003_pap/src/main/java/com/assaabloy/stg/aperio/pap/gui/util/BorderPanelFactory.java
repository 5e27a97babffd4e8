package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.MultiLineLabel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * Factory class which create a panel with a Border and add the provided component in the center of the panel.
 */
public final class BorderPanelFactory {

	private BorderPanelFactory() {
	}

	public static JPanel createTitledBorderPanel(String titleTranslationKey, JComponent component) {
		return createTitledBorderPanel(titleTranslationKey, "", component);
	}

	/**
	 * The description row is added only when the key is non-empty, so the two-argument overload
	 * passes "" to get a panel holding just the component. A null key throws here.
	 */
	public static JPanel createTitledBorderPanel(String titleTranslationKey, String descriptionTranslationKey, JComponent component) {
		JPanel titledBorderPanel = new JPanel();
		PanelBuilder builder = new PanelBuilder(titledBorderPanel);
		// The border takes its inner margin from the same builder that lays out the panel, so
		// title spacing matches the builder's margins.
		titledBorderPanel.setBorder(createTitledBorder(titleTranslationKey, builder));
		if (!descriptionTranslationKey.isEmpty()) {
			builder.add(new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey))).growx();
			builder.newLine();
		}
		builder.add(component).growx();
		builder.finish();
		return titledBorderPanel;
	}
	
	private static Border createTitledBorder(String titleTranslationKey, PanelBuilder builder) {
		Border titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
				ResourceBundlePAP.TRANSLATOR.translate(titleTranslationKey), 
				TitledBorder.LEADING, TitledBorder.TOP, createTitleFont());
		Border marginBorder = builder.createMarginBorder();
		return BorderFactory.createCompoundBorder(titledBorder, marginBorder);
	}
	
	private static Font createTitleFont() {
		// Derives a bold variant of the look-and-feel title font, keeping its family and size;
		// this assumes the look and feel defines "TitledBorder.font".
		Font defaultTitledBorderFont = UIManager.getFont("TitledBorder.font");
		return new Font(defaultTitledBorderFont.getName(), Font.BOLD, defaultTitledBorderFont.getSize());
	}

	/**
	 * Set a MarginBorder around the component and return a container with the
	 * MarginBorder.
	 * 
	 * @param component
	 *            the content component to be added to the new MarginBorder.
	 * @return the container with the MarginBorder.
	 */
	public static JPanel createMarginBorderPanel(JComponent component) {
		JPanel panel = new JPanel();
		PanelBuilder builder = new PanelBuilder(panel);
		builder.addMargin();
		builder.add(component).growboth();
		builder.finish();
		return panel;
	}
}
