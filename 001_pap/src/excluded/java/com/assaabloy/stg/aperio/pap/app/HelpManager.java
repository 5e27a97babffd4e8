/*
 * Loads the JavaHelp set once, when the singleton is created, then builds the help window and a
 * global F1 listener on the Swing event thread. setHelpId attaches a topic ID to a component
 * through CSH, and showHelpFor reads that ID back from the component and points the viewer at it.
 * If loading fails, the viewer and frame stay null and every help request is ignored without any
 * message.
 */
package com.assaabloy.stg.aperio.pap.app;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.Icons;
import com.assaabloy.stg.aperio.pap.gui.util.WindowLayout;
import com.assaabloy.stg.aperio.pap.gui.util.component.DialogDecorator;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.tinylog.Logger;

public class HelpManager
{

    /**
     * Classpath resource, resolved through the ClientApp class loader in loadHelpSet.
     */
    private static final String HELP_SET_PATH = "com/assaabloy/stg/aperio/pap/help/ST-001321-AperioProgrammingApplicationManual.hs";

    public static final int helpKeyCode = KeyEvent.VK_F1;

    public static final HelpManager INSTANCE = new HelpManager();

    private JFrame helpFrame;

    private JHelp helpViewer;


    private HelpManager()
    {
        try
        {
            // initialize only schedules the window build, so this trace is logged before the
            // viewer and frame exist.
            initialize(loadHelpSet());
            Logger.trace(()-> "Application's help files loaded successfully");
        }
        catch (HelpSetException ex)
        {
            Logger.error(ex, "Unable to load the application's help files.");
        }
    }

    private static HelpSet loadHelpSet() throws HelpSetException
    {
        final ClassLoader classLoader = ClientApp.class.getClassLoader();
        // findHelpSet locates the resource's URL with the same class loader that the HelpSet then
        // uses to resolve its contents.
        return new HelpSet(classLoader, HelpSet.findHelpSet(classLoader, HELP_SET_PATH));
    }

    private void initialize(HelpSet helpSet)
    {
        // Swing components are built on the event thread, and the key dispatcher is registered
        // last, so F1 cannot reach showHelpFor before both fields are set.
        SwingUtilities.invokeLater(() ->
        {
            helpViewer = new JHelp(helpSet);
            helpFrame = new JFrame();
            WindowLayout.centerComponent(helpFrame);
            // Application exclusion keeps the help window usable while an application-modal dialog
            // is open.
            helpFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            helpFrame.getContentPane().add(helpViewer);
            // Closing disposes the frame but the fields keep it, so the next request shows the
            // same frame and viewer again.
            helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            helpFrame.setIconImages(Icons.HELP_ICON.getImages());
            helpFrame.setTitle(ResourceBundlePAP.TRANSLATOR.translate("help.title"));
            DialogDecorator.decorate(helpFrame);
            registerKeyListener();
        });
    }

    private void registerKeyListener()
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event ->
        {
            // Matching only KEY_RELEASED means one F1 press opens help once, not on both press and
            // release.
            if (event.getKeyCode() == helpKeyCode && event.getID() == KeyEvent.KEY_RELEASED)
            {
                showHelpFor(event.getComponent());
            }
            // Returning false lets the F1 event go on to the focused component as usual.
            return false;
        });
    }

    public void showHelpFor(final Component component)
    {
        if (Objects.nonNull(helpViewer) && Objects.nonNull(helpFrame))
        {
            SwingUtilities.invokeLater(() ->
            {
                final Component window = findWindow(component);
                // F1 pressed inside the help window itself is ignored, so the viewer keeps its
                // current topic.
                if (window != helpFrame)
                {
                    // The topic is switched even when the window is already open; placement and
                    // focus happen only when it was hidden.
                    helpViewer.setCurrentID(CSH.getHelpIDString(component));

                    if (!helpFrame.isShowing())
                    {
                        helpFrame.setLocationRelativeTo(window);
                        helpFrame.setVisible(true);
                        helpFrame.requestFocus();
                    }
                }
            });
        }
    }

    private static Component findWindow(Component component)
    {
        // getWindowAncestor returns null for a component outside any window, and
        // setLocationRelativeTo(null) then centers the help window on the screen.
        return component instanceof Window ? component : SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Register the GUI help component with the specified help ID.
     *
     * @param component help component.
     * @param helpTopic  help ID. Should correspond to <code>map</code> entry in the
     *                   <code>.jhm</code> file.
     */
    synchronized public void setHelpId(Component component, HelpTopic helpTopic)
    {
        // Unknown topics are skipped, leaving whatever help ID the component already had.
        if (!helpTopic.isUnknown())
        {
            CSH.setHelpIDString(component, helpTopic.getTopicId());
        }
    }

}
