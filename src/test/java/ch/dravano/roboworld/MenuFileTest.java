/*
 * Runs each File menu item in turn and checks which window it shows or hides, the message in
 * Manage Scenarios and the feedback. The steps share one open scenario, so their order matters:
 * New, Save As, Save, Close, Open, then Export and Import.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.List;
import java.awt.TextField;

import org.junit.jupiter.api.Test;

class MenuFileTest {

	@Test
	void fileMenuRunsTheScenarioCommands() throws Exception {
		start();
		MenuFile menu = (MenuFile) frame().getMenuBar().getMenu(0);
		Label meldung = all(dialog(), Label.class).get(0);

		click(menu.itemNew);
		assertFalse(dialog().isVisible());
		assertTrue(frame().isVisible());
		newRobot("UrRobot", 2, 2, 0, 0);

		// Save As only shows the window and asks for a name; Save then stores the scenario under
		// the typed name.
		click(menu.itemSaveAs);
		assertTrue(dialog().isVisible());
		assertEquals("Enter Name of the scenario!", meldung.getText());
		all(dialog(), TextField.class).get(0).setText("Menu");
		click(menu.itemSave);
		assertArrayEquals(new String[] { "Menu" }, all(dialog(), List.class).get(0).getItems());

		// Close hides the frame, and Open afterwards only reports that one scenario may be open at
		// a time.
		click(menu.itemClose);
		assertFalse(frame().isVisible());
		assertEquals("You may save a scenario after closing it under a new name.", meldung.getText());

		click(menu.itemOpen);
		assertEquals("There can be only one scenario open at any time.", meldung.getText());

		// Export and Import each end the feedback with their own line, and the list then holds two
		// entries.
		click(menu.itemExport);
		assertTrue(feedback().endsWith("Export done\n"));
		click(menu.itemImport);
		assertTrue(feedback().endsWith("Import done\n"));
		assertEquals(2, all(dialog(), List.class).get(0).getItemCount());
	}
}
