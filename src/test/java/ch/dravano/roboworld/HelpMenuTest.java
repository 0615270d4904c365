/*
 * Tests the program's help menu, whose items open an editable text dialog with an OK button. edit
 * opens an item, may replace the text, presses OK and returns what the dialog showed, so one call
 * can both read and write. The tests check that scenario texts go into the open scenario and its
 * .mws file. They also check that numbered help texts are renamed, reordered or removed by their
 * first line.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.MenuItem;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class HelpMenuTest {

	static MenuHelp hilfe() {
		return (MenuHelp) frame().getMenuBar().getHelpMenu();
	}

	static MenuItem item(String label) {
		for (int i = 0; i < hilfe().getItemCount(); i++)
			if (hilfe().getItem(i).getLabel().equals(label))
				return hilfe().getItem(i);
		throw new AssertionError("no help item " + label);
	}

	/** Opens the help item, replaces its text and presses OK; returns the text it showed. */
	static String edit(String label, String text) {
		MenuHelp h = hilfe();
		click(item(label));
		String alt = h.dialogContent.getText();
		if (text != null)
			h.dialogContent.setText(text);
		click(button(h.about, "OK"));
		return alt;
	}

	static List<String> labels() {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < hilfe().getItemCount(); i++)
			l.add(hilfe().getItem(i).getLabel());
		return l;
	}

	@Test
	void helpMenuShowsAboutTextsAndKeepsTheEditedOnes() throws Exception {
		startNew();
		// A null text only reads the dialog and leaves the text as it was.
		assertTrue(edit("About Roboworld", null).startsWith("Roboworld 1.0"));
		edit("About null", "Eine Welt mit Mauern");
		assertEquals("Eine Welt mit Mauern", Situation.aktuelleSituation.getAboutScenario());

		// While the Manage Scenarios window is shown, the same About null item edits that window's
		// text instead of the scenario's.
		dialog().setVisible(true);
		edit("About null", "So verwaltet man Szenarien");
		assertEquals("So verwaltet man Szenarien", edit("About null", null));

		// The .mws file holds a first object, skipped here, and then a Hashtable with the
		// manage-scenarios text under ManScen.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Situation.fileName + ".mws"))) {
			in.readObject();
			assertEquals("So verwaltet man Szenarien", ((Hashtable) in.readObject()).get("ManScen"));
		}
	}

	@Test
	void helpTextsAreRenamedByTheirNumberAndDeletedWhenEmptied() throws Exception {
		startNew();
		// The first dialog is no longer displayable once another help item has been opened.
		click(item("2 Run Robots"));
		Dialog erster = hilfe().about;
		edit("5 Interactive Worlds", null);
		assertFalse(erster.isDisplayable());
		// A new numbered first line renames the item and stores the rest as its text. A text
		// without such a line keeps the label, and an empty text deletes the item.
		edit("3 Programm your Robots", "3 Roboter programmieren\nKlassen schreiben");
		edit("1 Instatiate Robots", "Roboter erzeugen");
		edit("0 First Steps", "");
		List<String> l = labels();
		assertFalse(l.contains("0 First Steps"));
		assertFalse(l.contains("3 Programm your Robots"));
		assertEquals("Klassen schreiben", Situation.getHelpText("3 Roboter programmieren"));
		assertEquals("Roboter erzeugen", Situation.getHelpText("1 Instatiate Robots"));
		// Items are sorted by number: once 0 is deleted, 1 and 3 sit two places apart with one
		// item between them.
		assertEquals(l.indexOf("1 Instatiate Robots") + 2, l.indexOf("3 Roboter programmieren"));
	}
}
