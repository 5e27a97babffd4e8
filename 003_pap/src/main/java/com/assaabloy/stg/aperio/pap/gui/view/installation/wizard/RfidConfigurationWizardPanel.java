/*
 * A base wizard panel that shows one tab for each RFID model type. Subclasses fill the tabs by
 * implementing createTabs and calling addTab, and that happens while buildPanel runs. Each tab is
 * registered in a map keyed by model type, which setListeners later reads. markChangedTab rewrites
 * a tab title to show whether it holds data.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.RfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class RfidConfigurationWizardPanel<T extends RfidConfigurationPanel> extends AbstractWizardPanel {

    private static final String MARK_SYMBOL = " *";

    private final String title;
    private final String description;
    /**
     * A ConcurrentHashMap, so a null model type or panel passed to addTab throws a
     * NullPointerException.
     */
    private final Map<Class<?>,T> modelTypeToPanelMap = new ConcurrentHashMap<>();

    private final JTabbedPane tabbedPane = new JTabbedPane();

    protected RfidConfigurationWizardPanel(String title, String description){
        this.title = title;
        this.description = description;
    }

    /**
     * createContentPanel calls createTabs, so the tabs exist only after buildPanel. The translated
     * "rfid.reader" text is the last argument.
     */
    @Override
    public void buildPanel() {
        createPanel(
                createContentPanel(),
                title,
                description,
                ResourceBundlePAP.TRANSLATOR.translate("rfid.reader")
        );
    }

    private JPanel createContentPanel(){
        createTabs();
        final JPanel contentPanel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(contentPanel);
        builder.addMargin();
        builder.add(tabbedPane).growboth();
        builder.finish();
        return contentPanel;
    }

    protected abstract void createTabs();

    /**
     * The same panel goes into both the map and the tabbed pane. Reusing a model type replaces the
     * map entry but adds a second tab.
     */
    protected void addTab(final Class<?> modelType, final T panel){
        modelTypeToPanelMap.put(modelType, panel);
        tabbedPane.add(pad(panel.getRfidName()) , panel);
    }

    public Map<Class<?>,T> getMap() {
        return modelTypeToPanelMap;
    }

    /**
     * The panel must already be a tab, because an index of -1 makes setTitleAt throw. For a panel
     * named "X", hasData true gives "   X *   " and selects that tab. False gives "   X   " and
     * leaves the selection as it is.
     */
    public void markChangedTab(RfidConfigurationPanel panel, boolean hasData) {
        final int panelIndex = tabbedPane.indexOfComponent(panel);
        tabbedPane.setTitleAt(
                panelIndex,
                pad(panel.getRfidName() + addMarkChar(hasData))
        );
        if(hasData){
            tabbedPane.setSelectedIndex(panelIndex);
        }
    }

    /**
     * Adds three spaces on each side of the title.
     */
    private String pad(String in){
        String padding = "   ";
        return padding + in + padding;
    }

    private String addMarkChar(boolean isMark){
        return isMark ? MARK_SYMBOL : "";
    }

    /**
     * The model type must have been registered through addTab; otherwise the panel is null and the
     * first listener call throws.
     */
    public void setListeners(
            Class<?> modelType,
            ActionListener changeListener,
            ActionListener resetListener
    ) {
        final T panel = modelTypeToPanelMap.get(modelType);
        panel.addActionListenerToChangeButton(changeListener);
        panel.addActionListenerToRemoveConfigurationButton(resetListener);
    }
}
