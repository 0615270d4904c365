package ch.dravano.roboworld;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents an editing menu in the applications menu bar. There can
 * be only one object of this class created. The first time getMenuEdit() is
 * called, the new object is created and returned. This class can be seen as in
 * important part of a Frame. User triggered changes in the menu, like
 * selections or adding an item, will affect the frame.
 * 
 * <br>
 * Menu offers support for:
 * <ul>
 * <li> Undo</li>
 * <li> Cut</li>
 * <li> Copy</li>
 * <li> Paste</li>
 * </ul>
 * 
 * 
 */
public class MenuEdit extends Menu implements ActionListener {

	private static final String NAME = "Edit";

	MenuItem itemUndo = new MenuItem("Undo"), itemCut = new MenuItem("Cut"),
			itemCopy = new MenuItem("Copy"), itemPaste = new MenuItem("Paste");

	private Editable target;

	private static MenuEdit menuEdit;

	/**
	 * Private, so instances come only through getMenuEdit(); the constructor stores itself as the
	 * single instance.
	 */
	private MenuEdit() {

		// true adds Shift, so for example Undo is Ctrl+Shift+Z.
		itemUndo.setShortcut(new MenuShortcut('Z', true));
		itemCut.setShortcut(new MenuShortcut('X', true));
		itemCopy.setShortcut(new MenuShortcut('C', true));
		itemPaste.setShortcut(new MenuShortcut('V', true));

		setLabel(MenuEdit.NAME);

		add(itemUndo);
		addSeparator();
		itemUndo.addActionListener(this);
		add(itemCut);
		itemCut.addActionListener(this);
		add(itemCopy);
		itemCopy.addActionListener(this);
		addSeparator();
		add(itemPaste);
		itemPaste.addActionListener(this);

		menuEdit = this;

	}

	/**
	 * target must be set first through updateCCInfo or setTarget, otherwise this call fails.
	 */
	public void updateUndoInfo() {
		itemUndo.setLabel("Undo " + target.getUndoInfo());
	}

	public void updateCCInfo(Editable newTarget) {
		setTarget(newTarget);
		itemCut.setLabel("Cut " + target.getSelectedInfo());
		itemCopy.setLabel("Copy " + target.getSelectedInfo());
	}

	/**
	 * Every action goes to the current target, so a target must be set before the menu is used.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == itemUndo)
			target.doUndo();
		if (e.getSource() == itemCut)
			target.doCut();
		if (e.getSource() == itemCopy)
			target.doCopy();
		if (e.getSource() == itemPaste)
			target.doPaste();
	}

	/**
	 * The constructor assigns menuEdit, so later calls return the same object; synchronized stops
	 * two threads from creating two.
	 */
	public synchronized static MenuEdit getMenuEdit() {
		if (menuEdit == null)
			return new MenuEdit();
		return menuEdit;
	}

	public void setTarget(Editable newTarget) {
		this.target = newTarget;
	}

}
