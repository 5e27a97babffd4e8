package com.assaabloy.stg.commons.swing.errorpanel;

import com.assaabloy.stg.commons.swing.xpanel.XPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * A message panel showing an error with optional details.
 * 
 **/

@SuppressWarnings("serial")
public class ErrorPanel extends XPanel
{
	private JScrollPane detailsScrollPane;
	private boolean detailsVisible = false;

	private static final String DEFAULT_DETAILS_LABEL = "Details";
	private static final String DEFAULT_DISPOSE_LABEL = "OK";

	private static final String SHOW_DETAILS = " >>";
	private static final String HIDE_DETAILS = "<< ";
	
	private Action detailsAction;
	private final String showDetailsLabel;
	private final String hideDetailsLabel;
	
	/**
   * Creates a new message panel with title and message.
   * 
   * @param parent parent window, calls {@code pack()} on details display
	 * @param title a title for the panel
	 * @param message the message to show
	 */
  public ErrorPanel(Window parent, String title, String message)
  {
  	this(title, message, (Throwable)null);
    // The parent is set after the delegated constructor, so it is null while the layout is built
    // and no window pack happens then.
    this.parent = parent;
  }
  
  /**
   * Constructor is deprecated
   * 
   * Creates a new message panel with title and message.
   * 
	 * @param title a title for the panel
	 * @param message the message to show
	 * 
	 * @deprecated 
	 */
  @Deprecated
  public ErrorPanel(String title, String message)
	{
  	this(title, message, (Throwable)null); 		
	}
  
  /**
   * Creates a new message panel with title, message and details.
   * 
   * @param parent parent window, calls {@code pack()} on details display
	 * @param title a title for the panel
	 * @param message the message to show
	 * @param cause An exception to get verbose output from.
	 */
	public ErrorPanel(Window parent, String title, String message, Throwable cause)
  {
  	this(title, message, getVerboseExplanation(cause), DEFAULT_DISPOSE_LABEL, true, DEFAULT_DETAILS_LABEL);
    this.parent = parent;	
  }
  
	/**
   * Constructor is deprecated
   * 
   * Creates a new message panel with title, message and details.
   * 
	 * @param title a title for the panel
	 * @param message the message to show
	 * @param cause An exception to get verbose output from.
	 * 
	 * @deprecated 
	 */
	@Deprecated
	public ErrorPanel(String title, String message, Throwable cause)
  {
  	this(title, message, getVerboseExplanation(cause), DEFAULT_DISPOSE_LABEL, true, DEFAULT_DETAILS_LABEL);
  }
   
   
  /**
   * Creates a new message panel with title, message, details from {@code cause}
   * and the given dispose label.
   * 
   * @param parent parent window, calls {@code pack()} on details display
   * @param title a title for the panel
   * @param message the message to show
   * @param cause An exception to get verbose output from.
   * @param disposeLabel The text for which the panel will be closed
   * @param detailsLabel Text for the "More details" button.
   */
  public ErrorPanel(Window parent, String title, String message, Throwable cause, String disposeLabel,
                    String detailsLabel)
  {
    this(title, message, getVerboseExplanation(cause), disposeLabel, true, detailsLabel);
    this.parent = parent;
  }
  
  /**
   * Constructor is deprecated
   * Creates a new message panel with title, message, details from {@code cause}
   * and the given dispose label.
   * 
   * @param title a title for the panel
   * @param message the message to show
   * @param cause An exception to get verbose output from.
   * @param disposeLabel The text for which the panel will be closed
   * @param detailsLabel  Text for the "More details" button.
   * 
   * @deprecated
   */
  @Deprecated
  public ErrorPanel(String title, String message, Throwable cause, String disposeLabel,
                    String detailsLabel)
  {
    this(title, message, getVerboseExplanation(cause), disposeLabel, true, detailsLabel);
  }
  
  /**
   * Constructor is deprecated
   * Creates a panel with detailsText "Details"
   */
	@Deprecated
	public ErrorPanel(String title, String message,
                    Throwable cause, String disposeLabel,
                    boolean showDispose, Action... extraActions)
	{
		this(title, message,
			   getVerboseExplanation(cause), disposeLabel,
           showDispose, DEFAULT_DETAILS_LABEL, extraActions);
	}
	
  /**
   * Constructor is deprecated
   */
	@Deprecated
	public ErrorPanel(String title, String message,
			              Throwable cause, String disposeLabel,
			              boolean showDispose,
			              String detailsLabel,
			              Action... extraActions)
	{
		this(title, message, getVerboseExplanation(cause), disposeLabel, showDispose, detailsLabel, extraActions);
	}
  
  
	private ErrorPanel(String title, String message,
			               String details, String disposeLabel,
			               boolean showDispose,
			               String detailsLabel,
			               Action... extraActions)
	{
		super();
		// The arrow markers point away from the label, e.g. "Details >>" to show and "<< Details"
		// to hide.
		showDetailsLabel = detailsLabel + SHOW_DETAILS;
    hideDetailsLabel = HIDE_DETAILS + detailsLabel; 
		// Escape action
		Action okAction = new AbstractAction(disposeLabel)
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the panel wherever focus is inside the window,
		// the same as the dispose button.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		getActionMap().put("escape", okAction);

		detailsAction = new AbstractAction(showDetailsLabel)
		{
			public void actionPerformed(ActionEvent e)
			{
				showDetails(!detailsVisible);
			}
		};
		setTitle(title);

		// The message area is not focusable so Escape and the default button keep working from the
		// keyboard.
		JTextArea messageArea = createTextArea(message);
		messageArea.setFocusable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		// Make sure all the text fits and a sensible minimum
		Dimension size = messageArea.getPreferredSize();
		// The width and height only grow: a short message still gets at least 330 by 50, a long
		// one keeps its own size.
		messageArea.setPreferredSize(new Dimension(Math.max(size.width, 330),
				Math.max(size.height, 50)));

		setLayout(new BorderLayout());
		add(messageArea, BorderLayout.NORTH);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.setName(ErrorPanel.class.getName()+".buttonsPanel");
		// Without details no scroll pane is made, so showDetails must never run; detailsScrollPane
		// would be null.
		if (details != null)
		{
			JTextArea detailsArea = createTextArea(details);
			detailsScrollPane = new JScrollPane(detailsArea);
			detailsScrollPane.setName(ErrorPanel.class.getName()+".detailsScrollPane");
			detailsScrollPane.setPreferredSize(new Dimension(550, 300));
			add(detailsScrollPane, BorderLayout.CENTER);
			// Add the details button first since showing it first
			buttonsPanel.add(new JButton(detailsAction));
		}
    // The mnemonic is set even when no details button exists; it then has no effect.
    detailsAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke("D").getKeyCode()));
    
		if (extraActions != null)
		{
			for (Action a : extraActions)
			{
				JButton b = new JButton(a);
				b.setName(ErrorPanel.class.getName()+".b");
				buttonsPanel.add(b);
			}
		}
		// With showDispose false there is no button, yet Escape still runs the dispose action.
		if (showDispose)
		{
			if (disposeLabel != null)
			{
				okAction.putValue(Action.NAME,disposeLabel);
			}
			JButton okButton = new JButton(okAction);
			okButton.setName(ErrorPanel.class.getName()+".okButton");
			okButton.setDefaultCapable(true);
			buttonsPanel.add(okButton);
		}
		add(buttonsPanel, BorderLayout.SOUTH);
		// The details start hidden but were added first, so the first pack already knows the
		// layout; showing them later needs a repack.
		if (details != null)
		{
			showDetails(false);
		}
	}

	/**
	 * Repacks this panel and, when a parent window was given, the window too, because the details
	 * area changes the needed size.
	 */
	private void showDetails(boolean show)
	{
		detailsVisible = show;
		detailsAction.putValue(Action.NAME, show ? hideDetailsLabel
				: showDetailsLabel);
		detailsScrollPane.setVisible(show);
		repack();
    if (parent != null)
    {
      parent.pack();
    }
	}

	private JTextArea createTextArea(String message)
	{
		JTextArea textArea = new JTextArea(message);
		textArea.setName(ErrorPanel.class.getName()+".textArea");
		textArea.setEditable(false);
		textArea.setBackground(getBackground());
		textArea.setFont(getFont());
		return textArea;
	}

	private static String getVerboseExplanation(Throwable cause)
	{
		// A null cause gives null details, which leaves out the details area and button.
		if (cause == null)
		{
			return null;
		}
		// The full stack trace, including causes, becomes the details text.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		cause.printStackTrace(new PrintStream(bos));
		return bos.toString();
	}
}
