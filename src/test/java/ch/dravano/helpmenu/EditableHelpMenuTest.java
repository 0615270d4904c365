/*
 * Drives the editable help menu on a fresh frame by dispatching action events on the event
 * dispatch thread, then checks both the menu and the serialized file. The test deletes
 * HelpTextObject.obj first, so the menu holds only its edit item. It opens that item, replaces the
 * dialog text with a numbered first line and a body, and presses OK. The first line then becomes a
 * menu label ahead of the edit item, and the body is stored under it.
 */
package ch.dravano.helpmenu;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class EditableHelpMenuTest {

	/**
	 * Uses invokeAndWait so the listener has finished before the next assertion runs; a Button is
	 * a Component and a menu item is a MenuComponent, which is why the source is cast by its kind.
	 */
	static void click(Object quelle, String label) throws Exception {
		ActionEvent e = new ActionEvent(quelle, ActionEvent.ACTION_PERFORMED, label);
		EventQueue.invokeAndWait(() -> {
			if (quelle instanceof Button)
				((Button) quelle).dispatchEvent(e);
			else
				((MenuComponent) quelle).dispatchEvent(e);
		});
	}

	@Test
	void frameGetsTheHelpMenuAndAnEditedTextIsStored() throws Exception {
		// Without a stored text file the menu starts with only the edit item checked below.
		Files.deleteIfExists(Path.of("HelpTextObject.obj"));
		Frame programm = new Frame("Programm");
		programm.setMenuBar(new MenuBar());
		EditableHelpMenu hilfe = EditableHelpMenu.getMenuHelp(programm);
		programm.setVisible(true);
		assertSame(hilfe, programm.getMenuBar().getHelpMenu());
		assertEquals(1, hilfe.getItemCount());
		assertEquals("9 Edit Help", hilfe.getItem(0).getLabel());

		click(hilfe.getItem(0), "9 Edit Help");
		assertTrue(hilfe.dialogContent.getText().startsWith("Enter a first line with a cardinal number"));
		hilfe.dialogContent.setText("1 Erste Schritte\nSo geht es.");
		// The text area's parent is the dialog window, and its second component is taken as the OK
		// button.
		Frame fenster = (Frame) hilfe.dialogContent.getParent();
		click(fenster.getComponent(1), "OK");

		assertFalse(fenster.isVisible());
		assertEquals("1 Erste Schritte", hilfe.getItem(0).getLabel());
		assertEquals("9 Edit Help", hilfe.getItem(1).getLabel());
		// The file holds a Hashtable keyed by the first line of the text, with the rest of the
		// text as its value.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("HelpTextObject.obj"))) {
			assertEquals("So geht es.", ((Hashtable) in.readObject()).get("1 Erste Schritte"));
		}
	}
}
