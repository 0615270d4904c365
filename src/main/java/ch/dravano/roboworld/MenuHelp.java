/*
 * Builds the Help menu and opens a non-modal, editable text dialog for the chosen entry. The
 * edited text is written back when the dialog closes. The menu is rebuilt from Situation's stored
 * help list: first the scenario or manage entry, then About, then one item per help title.
 * actionPerformed records which entry it opened in lastItem, and closeDialog reads that value to
 * decide where the text goes. The text area, the OK button and the close listener are shared by
 * every dialog, so only one help dialog is live at a time.
 */
package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * MenuHelp provides editable help texts for Roboworld.<br>
 * The first entry displays the actual scenario name and its (editable) description,
 * or the help text to manage scenarios if no scenario is open.
 */
public class MenuHelp extends Menu implements ActionListener  {
    private static MenuHelp menuHelp;

  	/**
  	 * Dialog size in pixels, used for every help dialog.
  	 */
  	private static int HEIGHT = 300;
    private static int WIDTH = 400;
    /**
     * Help-store key for the manage-scenarios text, read in actionPerformed and written in
     * closeDialog.
     */
    private static String MANSCENARIOS = "ManScen";
    private static final String ABOUT = "About";
    private static final String DEFAULT = "Enter help text here";
    private static final boolean EDITABLE = true;

    private static final String NAME = "Help";

    private MenuItem itemWorld = new MenuItem("ManageScenarios");
    private MenuItem itemAbout= new MenuItem("About Roboworld");
    private MenuItem[] otherItems;
    private Button ok = new Button("OK");
    /**
     * Which dialog is open: -1 About, -2 the open scenario's description, -3 manage-scenarios
     * help, and 0 or more an index into otherItems.
     */
    private int lastItem;
    Dialog about;
    /**
     * One closer serves every dialog, so closing the window through its frame saves the text just
     * as OK does.
     */
    WindowAdapter dialogCloser = new DialogCloser(this);
    TextArea dialogContent = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);

    /**
     * Create a new instance of MenuHelp.
     */
    private MenuHelp() {
        setLabel(NAME);
        itemWorld.addActionListener(this);
        itemAbout.addActionListener(this);
        ok.addActionListener(this);
        // setAboutWorld labels the first item and runs rebuildMenu, which casts and queries the
        // main frame, so UIProvider must already supply that frame when this runs.
        setAboutWorld();
    }

 
    public static class DialogCloser extends WindowAdapter {
        final MenuHelp help;
        
        public DialogCloser(MenuHelp help) {
            this.help = help;
        }
        
        public void windowClosing(WindowEvent we) {
            help.closeDialog();
        }
    }

    public void actionPerformed(ActionEvent ae) {
        // The OK button uses this same listener, so its click closes and saves.
        if (ae.getSource() == ok) {closeDialog();}
        else {
            String t = ""; String c = "";
            if (ae.getSource() == itemAbout)
                {// About Roboworld
                    t = "About Roboworld";
                    c = "Roboworld 1.0, July 2003\n\nCopyright\nJane Sample\nSample Street 1\nCH-0000 Sampletown\nhttp://www.roboworld.example\nSend an e-mail to info@roboworld.example if you like to use this programm in classroom.";
                    // Closing About saves nothing, because closeDialog has no branch for -1.
                    lastItem = -1;
                }

            
            else if (ae.getSource() == itemWorld)
            {// About Scenario
                // The scenario's description is shown only while a scenario is open and the
                // manager window is hidden.
                if ((Situation.aktuelleSituation != null)
                	&(!UIProvider.getManageScenarios().isVisible()))
                {
                    t = "About " + Situation.aktuelleSituation.getName();
                    c = Situation.aktuelleSituation.getAboutScenario();
                    lastItem = -2;
                }
                else // no scenario is open or scenarios are being managed
                {
                	t = "Manage Scenarios";
                	c = Situation.getHelpText(MANSCENARIOS);
                	// This fallback is used when no text has been stored yet; closing the dialog
                	// stores it under MANSCENARIOS.
                	if (c == null) {c = "Choose new for a new scenario ore open to open an existing";}
                	lastItem = -3;
                }
            }
            
            else {for (int i=0; i<otherItems.length; i++) {
                if (otherItems[i] == ae.getSource())
                    {t = otherItems[i].getLabel();
                    c = Situation.getHelpText(t);
                    lastItem = i;
                    break;
                    }
                }
            }
            // A new dialog is built on every call; an earlier one still open is disposed, since
            // it has lost the shared text area and OK button to the new one. Placing it at screen
            // width minus WIDTH puts its right edge on the screen edge: on a 1280 pixel wide screen
            // it sits at x = 880, y = 30.
            if (about != null) about.dispose();
            about = new Dialog((MainFrame) UIProvider.getUIProvider().getMainFrame(), t, false); // not modal, to have other windows alive
            about.setLayout(new BorderLayout());
            // position in the upper right corner
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            about.setLocation(d.width-WIDTH, 30);
            about.setSize(WIDTH, HEIGHT);
            dialogContent.setText(c);
            about.add(dialogContent);
            about.add(ok, BorderLayout.SOUTH);
            about.setVisible(true);
            about.addWindowListener(dialogCloser);
        }
    }

    /**
     * removeAll clears the menu first, so repeated calls never duplicate entries. The two fixed
     * items are re-added as the same objects and keep their listeners, while title items are
     * recreated.
     */
    private void rebuildMenu() {
            removeAll();
            add(itemWorld);
            addSeparator();
            add(itemAbout);
            addSeparator();

            String[] s = Situation.getHelpList();
            // An empty store is seeded with defaults. Each title starts with a number and a blank,
            // which closeDialog parses. The sort compares strings, so a title "10 Extra" would
            // come before "2 Run Robots".
            if (s.length == 0) 
            {
                Situation.saveHelpText("0 First Steps", DEFAULT);
                Situation.saveHelpText("1 Instatiate Robots", DEFAULT);
                Situation.saveHelpText("2 Run Robots", DEFAULT);
                Situation.saveHelpText("3 Programm your Robots", DEFAULT);
                Situation.saveHelpText("4 Build Walls and set Beepers", DEFAULT);
                Situation.saveHelpText("5 Interactive Worlds", DEFAULT);
                Situation.saveHelpText("6 Collaborating Robots", DEFAULT);
                Situation.saveHelpText("9 Edit Help", "Enter a first line with a cardinal number separatet with a blanc from the help text title\nEnter the help text beneath that title.\nDelete all Text to delete a help text.");
                s = Situation.getHelpList();
            }
            Arrays.sort(s);
            otherItems = new MenuItem[s.length];
            for (int i=0; i<s.length; i++)
            {
                otherItems[i] = new MenuItem(s[i]);
                add(otherItems[i]);
                otherItems[i].addActionListener(this);
            }

            // The menu is re-registered as the bar's help menu; this is skipped while the frame
            // has no menu bar yet.
            MainFrame mf = (MainFrame) UIProvider.getUIProvider().getMainFrame();
            if (mf.getMenuBar() != null)
            {mf.getMenuBar().setHelpMenu(this);}
	}

	/**
	 * Relabels the first item from the current scenario, then rebuilds the whole menu.
	 */
	public void setAboutWorld() {
        if (Situation.aktuelleSituation != null) { // about scenario
            itemWorld.setLabel("About " + Situation.aktuelleSituation.getName());
        } else { // no scenario open
            itemWorld.setLabel(" Manage Scenarios");
        }
        rebuildMenu();
    }

  /**
   * Disposes the dialog, then writes the text area back according to lastItem.
   */
  private void closeDialog()
    {
    about.setVisible(false);
    about.dispose();

    ((MainFrame) UIProvider.getUIProvider().getMainFrame()).repaint();
    // This branch requires that a scenario is still open, because aktuelleSituation is
    // dereferenced.
    if (lastItem == -2){
        Situation.aktuelleSituation.setAboutScenario(dialogContent.getText());
    }
    else if (lastItem == -3) {Situation.saveHelpText(MANSCENARIOS, dialogContent.getText());}
    else if (lastItem >= 0){
		// If the text starts with a number, the first line is taken as "number title". The item
		// whose label starts with that number is removed, and the first line becomes the new key
		// with the rest as body. Editing "2 Run Robots" to "2 Running\nGo" removes "2 Run Robots"
		// and saves "Go" under "2 Running". Without a newline, p is -1 and nothing is saved after
		// the removal.
		StringTokenizer st = new StringTokenizer(dialogContent.getText());
		if (st.hasMoreTokens()) {
			String b = st.nextToken();
			try {int n = Integer.parseInt(b);
				 for (int i=0; i<otherItems.length; i++) {
					 StringTokenizer st2 = new StringTokenizer(otherItems[i].getLabel());
					 if (n == Integer.parseInt(st2.nextToken())) {
						 Situation.removeHelpText(otherItems[i].getLabel());
						 break;
					 }
				 }
				 int p = dialogContent.getText().indexOf("\n");
				 if (p > 0) {
				 	Situation.saveHelpText(dialogContent.getText().substring(0, p), dialogContent.getText().substring(p+1));
				 }
			} catch (NumberFormatException nfe) {
                Situation.saveHelpText(otherItems[lastItem].getLabel(), dialogContent.getText());
            }
		} else { // delete text
			// Clearing all the text deletes the entry, and the rebuild drops its item.
			Situation.removeHelpText(otherItems[lastItem].getLabel());
		}
		rebuildMenu();
    }
  }

    /**
     * Returns the stored instance of MenuHelp, otherwise creates a new one.
     */
    public static MenuHelp getMenuHelp()
    {
        if (menuHelp == null) 
        	{return new MenuHelp();}
        else 
        	{return menuHelp;}
    }
}
