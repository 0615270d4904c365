/*
 * Builds the File menu of the main frame and routes each of its eight items to a scenario action.
 * The constructor sets shortcuts, adds the items in groups split by separators, and registers the
 * menu itself as the listener of every item. A single actionPerformed then compares the event
 * source with each item field. New, open, close and both save commands go to the scenario manager
 * from UIProvider, import and export to static Situation methods, and quit to a static
 * ManageScenarios method.
 */
package ch.dravano.roboworld;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * Class MenuFile contains commands to create, open, save, import and export scenarios
 * and to quit the program.
 */
public class MenuFile extends Menu implements ActionListener {
    private static final String NAME = "File";

    /**
     * Items are fields because actionPerformed identifies the clicked one by reference, comparing
     * it with the event source.
     */
    MenuItem itemNew = new MenuItem("New Scenario, without saving existing");
    MenuItem itemOpen = new MenuItem("Open Scenario");
    MenuItem itemClose = new MenuItem("Close Scenario without saving");

    MenuItem itemSave = new MenuItem("Save Scenario, replace existing");
    MenuItem itemSaveAs = new MenuItem("Save Scenario as ...");
    
    MenuItem itemExport = new MenuItem("Export Scenarios to text file");
    MenuItem itemImport = new MenuItem("Import Scenarios from text file");

    MenuItem itemQuit = new MenuItem("Quit");


    /**
     * Only new, open, close, save and quit get shortcuts; save as, import and export can only be
     * clicked. A MenuShortcut built without the shift flag uses the platform's menu shortcut key.
     */
    public MenuFile() {
        itemNew.setShortcut(new MenuShortcut(KeyEvent.VK_N));
        itemOpen.setShortcut(new MenuShortcut(KeyEvent.VK_O));
        itemClose.setShortcut(new MenuShortcut(KeyEvent.VK_W));

        itemSave.setShortcut(new MenuShortcut(KeyEvent.VK_S));
        itemQuit.setShortcut(new MenuShortcut(KeyEvent.VK_Q));
        setLabel(NAME);
        add(itemNew);
        addSeparator();
        itemNew.addActionListener(this);

        add(itemOpen);
        itemOpen.addActionListener(this);

        add(itemClose);
        itemClose.addActionListener(this);

        addSeparator();
        add(itemSave);
        itemSave.addActionListener(this);
        add(itemSaveAs);
        itemSaveAs.addActionListener(this);
        
        addSeparator();
        add(itemImport);
        itemImport.addActionListener(this);
        add(itemExport);
        itemExport.addActionListener(this);
        
        addSeparator();
        add(itemQuit);
        itemQuit.addActionListener(this);

    }

    
    /**
     * The tests are separate ifs, not else-ifs, but an event has one source, so at most one branch
     * runs.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == itemNew) {UIProvider.getManageScenarios().doNewScenario();}
        if (ae.getSource() == itemOpen) {UIProvider.getManageScenarios().doOpenScenario();}
        if (ae.getSource() == itemClose) {UIProvider.getManageScenarios().doCloseScenario();}

        if (ae.getSource() == itemSave) {UIProvider.getManageScenarios().doSaveScenario();}
        if (ae.getSource() == itemSaveAs) {UIProvider.getManageScenarios().doSaveScenarioAs();}

        if (ae.getSource() == itemImport) {Situation.importScenarios();}
        if (ae.getSource() == itemExport) {Situation.exportScenarios();}
        


        if (ae.getSource() == itemQuit) {ManageScenarios.doQuit();}

    }

}
