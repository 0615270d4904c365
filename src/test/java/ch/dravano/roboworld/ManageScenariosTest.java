/*
 * Tests the Manage Scenarios window: its list of scenario names, its name field, its message label
 * and its buttons. The helpers take the first List, Label and TextField found in the window, so
 * the tests rely on that component order. Results are read from the list, from the message and
 * from the open scenario.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class ManageScenariosTest {

	static List liste() {
		return all(dialog(), List.class).get(0);
	}

	static java.util.List<String> namen() {
		return java.util.Arrays.asList(liste().getItems());
	}

	static Label meldung() {
		return all(dialog(), Label.class).get(0);
	}

	/**
	 * Calls doSaveScenarioAs directly, then types the name and presses Save as a user would.
	 */
	static void saveAs(String name) {
		UIProvider.getManageScenarios().doSaveScenarioAs();
		all(dialog(), TextField.class).get(0).setText(name);
		click(button(dialog(), "Save"));
	}

	@Test
	void newSaveOpenDeleteUndoRename() throws Exception {
		startNew();
		assertFalse(dialog().isVisible());
		UrRobot ur = newRobot("UrRobot", 3, 3, 0, 0);
		// Eins is saved before the robot moves, so reopening it later must show the robot on its
		// starting field.
		saveAs("Eins");
		assertEquals("The scenario has been saved as Eins", meldung().getText());
		chooseOperation(ur, "move()");
		stepToEnd();
		click(button(dialog(), "New"));
		saveAs("Zwei");
		assertTrue(namen().containsAll(java.util.List.of("Eins", "Zwei")));

		choose(liste(), "Eins");
		// A double-click on a list entry arrives as an action event; it opens the scenario and
		// hides the window.
		send(new ActionEvent(liste(), ActionEvent.ACTION_PERFORMED, "Eins"));
		assertFalse(dialog().isVisible());
		assertEquals("Eins", Situation.aktuelleSituation.getName());
		assertTrue(Situation.aktuelleSituation.get(2, 2) instanceof UrRobot);

		dialog().setVisible(true);
		choose(liste(), "Zwei");
		// Delete removes the entry and names it in the message; undo brings it back.
		click(button(dialog(), "Delete"));
		assertFalse(namen().contains("Zwei"));
		assertEquals("The following Scenario was deleted: Zwei. Click undo to restore it.", meldung().getText());
		click(button(dialog(), "undo"));
		assertTrue(namen().containsAll(java.util.List.of("Eins", "Zwei")));

		// Rename takes the new name from the text field and applies it to the chosen entry. With
		// Drei already taken, renaming Eins to Drei leaves Eins in the list. Opening Drei shows
		// that the scenario still carries the name Zwei.
		choose(liste(), "Zwei");
		all(dialog(), TextField.class).get(0).setText("Drei");
		click(button(dialog(), "Rename"));
		assertTrue(namen().contains("Drei"));
		assertFalse(namen().contains("Zwei"));
		choose(liste(), "Eins");
		click(button(dialog(), "Rename"));
		assertTrue(namen().contains("Eins"));
		choose(liste(), "Drei");
		click(button(dialog(), "Open"));
		assertEquals("Zwei", Situation.aktuelleSituation.getName());
	}

	@Test
	void messageLineCanBeRead() throws Exception {
		start();
		dialog().setVisible(true);
		// validate lays the label out so that its height can be read; the export message must be
		// red and at least 10 pixels high.
		click(button(dialog(), "Export"));
		dialog().validate();
		assertEquals("Scenarios exported to " + Situation.fileName + ".txt", meldung().getText());
		assertEquals(Color.red, meldung().getForeground());
		assertTrue(meldung().getHeight() >= 10, "height " + meldung().getHeight());
	}

	@Test
	void robotsMadeByRobotCodeAreNotSaved() throws Exception {
		startNew();
		// Maker's doTask places a second robot next to it. After a save and an open, only the
		// robot placed by the user comes back.
		compile("class Maker extends UrRobot\n{\n\tUrRobot kind;\n\tvoid doTask()\n\t{\n\t\tkind = new UrRobot(+1,5,0,0);\n\t}\n}");
		chooseOperation(newRobot("Maker", 5, 5, 0, 0), "doTask()");
		stepToEnd();
		assertNotNull(Situation.aktuelleSituation.get(4, 5));
		saveAs("Mit Kind");
		choose(liste(), "Mit Kind");
		click(button(dialog(), "Open"));
		assertNotNull(Situation.aktuelleSituation.get(4, 4));
		assertNull(Situation.aktuelleSituation.get(4, 5));
	}
}
