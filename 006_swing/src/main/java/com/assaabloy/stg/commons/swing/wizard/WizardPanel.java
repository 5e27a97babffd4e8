/*
 * Hosts a multi-step wizard inside an XPanel. A white banner at the top shows the current page's
 * title and its error or info text, a row of Back, Next, Finish and Cancel buttons sits at the
 * bottom, and the active WizardPage fills the centre. Next pushes the current page on a stack and
 * shows the page that getNext returns; Back pops that stack. Each shown page is watched by one
 * shared property listener, so any property change re-reads its title, messages, button states and
 * cursor into the panel. Finish and Cancel clear the page and dispose the panel.
 */
package com.assaabloy.stg.commons.swing.wizard;

import com.assaabloy.stg.commons.swing.LocalisedAction;
import com.assaabloy.stg.commons.swing.common.ImageIconToolkit;
import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;
import com.assaabloy.stg.commons.swing.xpanel.ClosePanelVetoException;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WizardPanel extends XPanel {
    private static final Log LOGGER = LogFactory.getLog(WizardPanel.class.getName());

    private AbstractAction backAction;
    private AbstractAction nextAction;
    private AbstractAction finishAction;
    private AbstractAction cancelAction;

    private JLabel titleLabel;
    private JLabel infoLabel;
    private JButton nextButton;
    private JButton finishButton;

    /**
     * Pages left by Next, with the most recent at index 0; Back takes from the front, so pages
     * return in the reverse order of visiting.
     */
    private LinkedList<WizardPage> pageStack;
    private WizardPage currentPage;

    private MergedMessages msg;
    private Icon _errorIcon;


    /**
     * Creates no banner, buttons, actions or page stack, so the methods that use them need one of
     * the other constructors.
     */
    public WizardPanel() {
    }

    public WizardPanel(MergedMessages msg) {
        this(msg, null);
    }

    /**
     * A null message source is rejected because every button label is read from it; a null
     * titleKey gives an empty title.
     */
    public WizardPanel(MergedMessages msg, String titleKey) {
        if (msg == null) {
            throw new RuntimeException("MergeMessages object is null");
        }
        this.msg = msg;

        if (titleKey != null) {
            setTitle(msg.format(titleKey));
        } else {
            setTitle("");
        }
        setLayout(new BorderLayout());

        add(createBanner(), BorderLayout.NORTH);
        add(createButtons(), BorderLayout.SOUTH);

        // Vetoes nothing itself: on close it calls saveOnClose only when finishAction is enabled
        // at that moment.
        addPanelListener(new XPanelAdapter() {
            @Override
            public void panelBeforeClosing(XPanelEvent ev) throws ClosePanelVetoException {
                if (finishAction.isEnabled()) {
                    saveOnClose();
                }
            }
        });

        pageStack = new LinkedList<>();
    }

    /**
     * Subclass hook, empty by default, called from the before-closing listener.
     */
    protected void saveOnClose() { }

    /**
     * The icon is loaded once and cached. If the resource is missing, a warning is logged and an
     * empty ImageIcon is cached, so later calls neither reload nor warn again.
     */
    private Icon getErrorIcon() {
        if (_errorIcon == null) {
            URL resource = WizardPanel.class.getResource("../resource/error.png");

            if (resource != null) {
                _errorIcon = new ImageIcon(resource);
            } else {
                LOGGER.warn("unable to read error.png");
                _errorIcon = new ImageIcon(new byte[0]);
            }
        }
        return _errorIcon;
    }

    private JComponent createBanner() {
        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        panel.setLayout(new GridBagLayout());

        // y counts GridBag rows: the title is row 0, the info line row 1 and the separator row 2.
        int y = 0;
        titleLabel = new JLabel();
        titleLabel.setName("com.assaabloy.stg.commons.swing.wizard.WizardPanel.titleLabel");
        panel.add(titleLabel, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        infoLabel = new JLabel();
        infoLabel.setName("com.assaabloy.stg.commons.swing.wizard.WizardPanel.infoLabel");
        // Reserves at least the error icon's height for the info line, so the banner keeps its
        // height when an error with its icon replaces plain text.
        Dimension infoSize = infoLabel.getPreferredSize();
        if (infoSize.height < getErrorIcon().getIconHeight()) {
            infoSize.height = getErrorIcon().getIconHeight();
            infoLabel.setPreferredSize(infoSize);
        }

        panel.add(infoLabel, new GridBagConstraints(0, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 10), 0, 0));

        panel.add(new JSeparator(), new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    /**
     * Each action only calls the overridable wizard method of the same role, so subclasses change
     * behaviour by overriding back, next, finish or cancel rather than the actions.
     */
    private JComponent createButtons() {
        backAction = new LocalisedAction(msg, "back.label") {
            @Override
            public void actionPerformed(ActionEvent e) {
                WizardPanel.this.back();
            }
        };

        nextAction = new LocalisedAction(msg, "next.label") {
            @Override
            public void actionPerformed(ActionEvent e) {
                WizardPanel.this.next();
            }
        };

        finishAction = new LocalisedAction(msg, "finish.label") {
            @Override
            public void actionPerformed(ActionEvent e) {
                WizardPanel.this.finish();
            }
        };

        cancelAction = new LocalisedAction(msg, "cancel.label") {
            @Override
            public void actionPerformed(ActionEvent e) {
                WizardPanel.this.cancel();
            }
        };

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // The separator and the button panel share cell 0,0. The separator stretches along the top
        // edge, while the buttons keep their natural size in the south-east corner.
        panel.add(new JSeparator(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

        JPanel buttonPanel = new JPanel();
        panel.add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        // One row with any number of columns, so all four buttons get the same width.
        buttonPanel.setLayout(new GridLayout(1, 0, 5, 5));

        JButton backButton = new JButton(backAction);
        backButton.setIcon(ImageIconToolkit.BACK_ICON);
        buttonPanel.add(backButton);

        nextButton = new JButton(nextAction);
        nextButton.setIcon(ImageIconToolkit.FORWARD_ICON);
        // Places the text before the forward icon, so the arrow sits on the right of Next.
        nextButton.setHorizontalTextPosition(SwingConstants.LEADING);
        buttonPanel.add(nextButton);

        buttonPanel.add(finishButton = new JButton(finishAction));
        JButton cancelButton = new JButton(cancelAction);
        buttonPanel.add(cancelButton);

        return panel;
    }

    /**
     * One shared instance, so setPage can remove exactly the listener it added to the previous
     * page.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateContent(evt);
        }
    };

    /**
     * An error wins over info and brings the error icon. Empty info becomes a single space, while
     * null info gives an empty label.
     */
    protected void updateContent(PropertyChangeEvent evt) {
        if (currentPage != null) {
            titleLabel.setText(currentPage.getTitle());

            String error = currentPage.getError();
            String info = currentPage.getInfo();
            if (error != null) {
                infoLabel.setText(error);
                infoLabel.setIcon(getErrorIcon());
            } else if (info != null) {
                if (info.length() == 0) {
                    info = " ";
                }
                infoLabel.setText(info);
                infoLabel.setIcon(null);
            } else {
                infoLabel.setText("");
                infoLabel.setIcon(null);
            }

            finishAction.setEnabled(currentPage.isFinishEnabled());
            nextAction.setEnabled(currentPage.isNextEnabled());
            // Back also needs a page on the stack, so it stays disabled on the first page even if
            // that page allows it.
            backAction.setEnabled(currentPage.isBackEnabled() && !pageStack.isEmpty());
            cancelAction.setEnabled(currentPage.isCancelEnabled());
            setCursor(currentPage.getCursor());

            // Enter triggers Next when it is enabled, else Finish, else nothing.
            if (currentPage.isNextEnabled()) {
                setDefaultButton(nextButton);
            } else if (currentPage.isFinishEnabled()) {
                setDefaultButton(finishButton);
            } else {
                setDefaultButton(null);
            }

            // A page can move focus to Finish by firing a property named focus with the new value
            // focusFinish.
            if (evt != null
                && "focus".equals(evt.getPropertyName()) && "focusFinish".equals(evt.getNewValue())) {
                finishButton.requestFocus();
            }

        } else {
            // With no page, the banner is blanked and every action except Back is disabled;
            // setPage sets Back from the stack afterwards.
            titleLabel.setText(" ");
            infoLabel.setText(" ");
            finishAction.setEnabled(false);
            nextAction.setEnabled(false);
            cancelAction.setEnabled(false);
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Changes only the button, not nextAction. The button follows the action again whenever the
     * action's enabled state changes.
     */
    public void setNextEnabled(boolean newValue) {
        nextButton.setEnabled(newValue);
    }

    public void setFinishEnabled(boolean newValue) {
        finishButton.setEnabled(newValue);
    }

    /**
     * Detaches the old page (hidden, listener removed, taken out of the layout), then attaches the
     * new one with Escape bound to cancel and the shared listener, and refreshes the banner. A
     * null page leaves the centre empty.
     */
    public void setPage(WizardPage page) {

        if (currentPage != null) {
            currentPage.setVisible(false);
            currentPage.removePropertyChangeListener(propertyChangeListener);
            remove(currentPage);
        }

        currentPage = page;

        if (page != null) {
            // WHEN_IN_FOCUSED_WINDOW makes Escape cancel from any focused component in the window,
            // not just from within the page.
            page.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "cancelAction");
            page.getActionMap().put("cancelAction", cancelAction);

            page.setBorder(XPanel.MARGIN_BORDER);
            page.addPropertyChangeListener(propertyChangeListener);
            add(page, BorderLayout.CENTER);
            page.setVisible(true);
        }

        updateContent(null);

        // This replaces the Back state set by updateContent with one that depends on the stack
        // alone. The page's isBackEnabled takes effect again at its next property change.
        backAction.setEnabled(!pageStack.isEmpty());

        revalidate();

        // run is called last, after the page is laid out and the buttons show its state.
        if (page != null) {
            page.run();
        }
    }

    /**
     * The leaving page is told through its back method before the previous page is restored. With
     * an empty stack, nothing happens.
     */
    protected void back() {
        if (!pageStack.isEmpty()) {
            if (currentPage != null) {
                currentPage.back();
            }
            WizardPage page = pageStack.remove(0);
            setPage(page);
        }
    }

    /**
     * The current page is pushed before asking it for its successor. A null successor leaves the
     * wizard with no page while Back stays enabled.
     */
    protected void next() {
        pageStack.add(0, currentPage);
        setPage(currentPage.getNext());
    }

    /**
     * No page hook runs here: the page is cleared and the panel disposed.
     */
    protected void finish() {
        setPage(null);
        dispose();
    }

    /**
     * The page's cancel may throw ClosePanelVetoException to keep the wizard open. The catch then
     * skips setPage(null) and dispose, so the page stays as it was.
     */
    protected void cancel() {
        try {
            if (currentPage != null) {
                currentPage.cancel();
            }
            setPage(null);
            dispose();
        } catch (ClosePanelVetoException e) {
        }
    }

    public AbstractAction getCancelAction() {
        return cancelAction;
    }

    public AbstractAction getFinishAction() {
        return finishAction;
    }

    public AbstractAction getNextAction() {
        return nextAction;
    }

    protected WizardPage getCurrentPage() {
        return currentPage;
    }

}
