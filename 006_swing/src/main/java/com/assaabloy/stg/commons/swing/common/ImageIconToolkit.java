/*
 * Loads the shared icons once, when the class is initialised, from paths relative to the classpath
 * root using the system class loader. A missing image is logged as a warning and its constant
 * stays null, so every user of these icons must accept a null icon.
 */
package com.assaabloy.stg.commons.swing.common;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImageIconToolkit {

    private static final Log LOGGER 
    	= LogFactory.getLog(ImageIconToolkit.class.getName());
    
    public static final ImageIcon UP_ICON = getImageIcon("img/Up16.gif");

    public static final ImageIcon DOWN_ICON = getImageIcon("img/Down16.gif");

    public static final ImageIcon FORWARD_ICON = getImageIcon("img/Forward16.gif");

    public static final ImageIcon BACK_ICON = getImageIcon("img/Back16.gif");

    public static final ImageIcon RED_RIGHT_ARROW_ICON = getImageIcon("img/red_right_arrow.gif");

    public static final ImageIcon RED_LEFT_ARROW_ICON = getImageIcon("img/red_left_arrow.gif");

    public static final ImageIcon EMPTY_SQUARE_ICON = getImageIcon("img/trans_square_10x9.gif");

    public static final ImageIcon GRAY_CROSS = getImageIcon("img/tabClose.png");
    
    private static ImageIcon getImageIcon(final String filePath) {
    	final URL url = ClassLoader.getSystemResource(filePath);
    	if (url != null) {
    		return new ImageIcon(url);
    	}
	LOGGER.warn("unable to load image: " + filePath);
    	return null;
    }

}
