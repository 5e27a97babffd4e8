/*
 * Stand-in for the wizard library (com.gui.wizard), which no package registry serves. A modal
 * dialog that shows one registered page at a time with Back, Next/Finish and Cancel buttons and
 * moves between the pages their descriptors name. Only the members the program uses are present;
 * the buttons carry plain text in the language of the locale it is given (the languages the program
 * offers; English for any other) and no icons.
 */
package com.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class Wizard<D extends WizardPanelDescriptor<?>> {

    public static final int FINISH_RETURN_CODE = 0;
    public static final int CANCEL_RETURN_CODE = 1;
    public static final int ERROR_RETURN_CODE = 2;

    private final JDialog dialog = new JDialog();
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    /** Back, Next, Finish and Cancel in each language but English. */
    private static final Map<String, String[]> BUTTON_TEXTS = Map.of(
            "sv", new String[]{"< Tillbaka", "Nästa >", "Slutför", "Avbryt"},
            "fr", new String[]{"< Précédent", "Suivant >", "Terminer", "Annuler"},
            "de", new String[]{"< Zurück", "Weiter >", "Fertigstellen", "Abbrechen"});

    private final String[] buttonTexts;
    private final JButton backButton;
    private final JButton nextButton;
    private final JButton cancelButton;
    private final Map<Object, WizardPanelDescriptor<?>> panels = new HashMap<>();

    private WizardPanelDescriptor<?> currentPanel;
    private int returnCode = ERROR_RETURN_CODE;

    /**
     * Whether the Cancel button shows an icon; this stand-in shows no icons, so there is nothing
     * to switch.
     */
    public static void useCancelIcon(boolean use) {
    }

    public Wizard(String title, Locale locale) {
        buttonTexts = BUTTON_TEXTS.getOrDefault(locale.getLanguage(), new String[]{"< Back", "Next >", "Finish", "Cancel"});
        backButton = new JButton(buttonTexts[0]);
        nextButton = new JButton(buttonTexts[1]);
        cancelButton = new JButton(buttonTexts[3]);
        dialog.setTitle(title);
        dialog.setLocale(locale);
        dialog.setModal(true);

        backButton.addActionListener(e -> showPanel(currentPanel.getBackPanelDescriptor()));
        nextButton.addActionListener(e -> next());
        cancelButton.addActionListener(e -> close(CANCEL_RETURN_CODE));
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                returnCode = CANCEL_RETURN_CODE;
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        buttonPanel.add(cancelButton);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(new JSeparator(), BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.CENTER);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Adds the page under its identifier and calls its init().
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerWizardPanel(Object id, WizardPanelDescriptor<?> panel) {
        cardPanel.add(panel.getPanelComponent(), String.valueOf(id));
        ((WizardPanelDescriptor) panel).setWizard(this);
        panels.put(id, panel);
        panel.init();
    }

    /**
     * Shows the page of the given identifier; an unknown identifier (or null) closes the wizard
     * with ERROR_RETURN_CODE.
     */
    public void setCurrentPanel(Object id) {
        WizardPanelDescriptor<?> panel = id == null ? null : panels.get(id);
        if (panel == null) {
            close(ERROR_RETURN_CODE);
            return;
        }
        if (currentPanel != null) {
            currentPanel.aboutToHidePanel();
        }
        currentPanel = panel;
        currentPanel.aboutToDisplayPanel();
        cardLayout.show(cardPanel, String.valueOf(id));
        updateButtons();
        currentPanel.displayingPanel();
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Shows the dialog and blocks until it closes.
     *
     * @return FINISH_RETURN_CODE, CANCEL_RETURN_CODE or ERROR_RETURN_CODE
     */
    public int showModalDialog() {
        if (currentPanel != null) {
            dialog.setVisible(true);
        }
        return returnCode;
    }

    public void setBackButtonEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
    }

    public void setNextFinishButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    public void setCancelButtonEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    private void next() {
        Object nextId = currentPanel.getNextPanelDescriptor();
        if (nextId == WizardPanelDescriptor.FINISH) {
            currentPanel.aboutToHidePanel();
            close(FINISH_RETURN_CODE);
        } else {
            showPanel(nextId);
        }
    }

    private void showPanel(Object id) {
        if (id != null) {
            setCurrentPanel(id);
        }
    }

    private void updateButtons() {
        Object nextId = currentPanel.getNextPanelDescriptor();
        nextButton.setText(buttonTexts[nextId == WizardPanelDescriptor.FINISH ? 2 : 1]);
        nextButton.setEnabled(nextId != null);
        backButton.setEnabled(currentPanel.getBackPanelDescriptor() != null);
        cancelButton.setEnabled(true);
        dialog.getRootPane().setDefaultButton(nextButton);
    }

    private void close(int code) {
        returnCode = code;
        dialog.dispose();
    }
}
