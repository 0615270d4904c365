/*
 * Builds the Window menu: two checkbox items used as a radio pair that choose the code view or the
 * world set-up view of the main frame. The constructor stores the single instance in a static
 * field, and the static setWindow works through it, so getMenuWindow must run before setWindow.
 * setWindow sets both check states itself and then passes the number to the frame.
 */
package ch.dravano.roboworld;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class MenuWindow switches the main frame between
 * the code window and the world set up window.
 */
public class MenuWindow extends Menu implements  ItemListener{
    
    private static final String NAME = "Window";
       
    CheckboxMenuItem itemCode = new CheckboxMenuItem("Implement and Run Robots");
    CheckboxMenuItem itemMap = new CheckboxMenuItem("Set up world");

    InterfaceMainFrame mainFrame;
    
    private MenuWindow() {
    	setLabel(NAME);
        add(itemCode);
        add(itemMap);
        itemCode.addItemListener(this);
        itemMap.addItemListener(this);
        itemCode.setState(true);
        menuWindow=this;
   }

    /**
     * Clicking the checked item unchecks it, but setWindow checks it again, so one item always
     * stays checked.
     */
    public void itemStateChanged(ItemEvent ae) {
        if (ae.getSource() == itemCode) {setWindow(1);}
        if (ae.getSource() == itemMap) {setWindow(2);}
     }
            

	public static void setWindow(int n) {
		// The frame is fetched on first use and then cached.
		if (menuWindow.mainFrame == null) {
			menuWindow.mainFrame = UIProvider.getUIProvider().getMainFrame();
		}
        // A number other than 1 or 2 leaves the check states unchanged but is still passed to the
        // frame.
        switch (n) {
            case 1 : // code window
                menuWindow.itemCode.setState(true);
                menuWindow.itemMap.setState(false);
                break;
            case 2 : // world set up window
                menuWindow.itemCode.setState(false);
                menuWindow.itemMap.setState(true);
                break;
        }

        menuWindow.mainFrame.setWindow(n);
	}
    

	private static MenuWindow menuWindow;
    
	public static MenuWindow getMenuWindow()
	{
	if (menuWindow == null)
		{return new MenuWindow();}
	else
		{return menuWindow;}
	}

}
