package ch.dravano.roboworld;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * This class represents the menu "Edit World" in the applications menu bar.
 * <br>
 * There can be only one object of this class created. The first time
 * getMenuEditWorld() is called, the new object is created and returned. This
 * class can be seen as in important part of a Frame. User triggered changes in
 * the menu, like selections or adding an item, will affect the frame.
 * 
 * <br>
 * Menu offers a choice of the edit world modes and removing all beepers.
 * 
 */
public class MenuEditWorld extends Menu implements ActionListener,
		ItemListener, Observer {

	private static final String NAME = "Edit World";

	CheckboxMenuItem[] itemList;

	MainFrame mainFrame;

	private MenuItem removeAllBeepers = new MenuItem("Remove all beepers");

	private static MenuEditWorld menuEditWorld;

	private MenuEditWorld() {

		setLabel(MenuEditWorld.NAME);

		String[] elements = EditWorldMode.getEditWorldMode().getListOfModes();
		itemList = new CheckboxMenuItem[elements.length];

		for (int i = 0; i < elements.length; i++) {
			itemList[i] = new CheckboxMenuItem(elements[i]);
			add(itemList[i]);
			itemList[i].addItemListener(this);
		}

		addSeparator();
		add(removeAllBeepers);
		removeAllBeepers.addActionListener(this);
		// Ticks the current mode before observing, so the menu starts in step with EditWorldMode.
		update(EditWorldMode.getEditWorldMode(), null);

		EditWorldMode.getEditWorldMode().addObserver(this);

		menuEditWorld = this;
	}

	/**
	 * The item's position is used as the mode number, so it must follow the getListOfModes()
	 * order.
	 */
	public void itemStateChanged(ItemEvent ie) {
		for (int i = 0; i < itemList.length; i++) {
			if (itemList[i] == ie.getSource()) {
				EditWorldMode.getEditWorldMode().setModus(i);
				break;
			}
		}
	}

	public static MenuEditWorld getMenuEditWorld() {
		if (menuEditWorld == null)
			return new MenuEditWorld();
		return menuEditWorld;
	}

	/**
	 * Clears every tick and then ticks only the current mode; modus must be a valid index into
	 * itemList.
	 */
	public void update(Observable arg0, Object arg1) {

		int modus = ((EditWorldMode) arg0).getModus();
		for (int i = 0; i < itemList.length; i++) {
			itemList[i].setState(false);
		}

		itemList[modus].setState(true);

	}

	/**
	 * Only removeAllBeepers has this listener, so the event source is not checked.
	 */
	public void actionPerformed(ActionEvent e) {
		Situation.aktuelleSituation.gegenstaende = new Hashtable();
		UIProvider.getUIProvider().getLagePlan().repaint();
	}
}
