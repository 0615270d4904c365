/*
 * Round-trips a scenario through Export, Delete and Import in the Manage Scenarios window and
 * checks what comes back. Import refills the emptied list but keeps the scenario that is open.
 * Opening the imported entry must restore the robot, the compiled class and the map edits, and the
 * result can be saved and opened again.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.List;
import java.awt.TextField;

import org.junit.jupiter.api.Test;

class ExportImportTest {

	@Test
	void exportThenImportBringsBackRobotsWallsBeepersAndClasses() throws Exception {
		startNew();
		String code = "class Tester extends UrRobot\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n}";
		compile(code);
		newRobot("Tester", 4, 2, 1, 7);
		// Mode 0 with one click at (1,1), then mode 1 with two clicks at (2,3). Afterwards field
		// (0,0) holds no robot and aendereGegenstaende reports 2 for field (0,2).
		mode(0);
		clickMap(1, 1);
		mode(1);
		clickMap(2, 3);
		clickMap(2, 3);
		all(dialog(), TextField.class).get(0).setText("Welt");
		click(button(dialog(), "Save"));

		click(button(dialog(), "Export"));
		click(button(dialog(), "Delete"));
		List liste = all(dialog(), List.class).get(0);
		assertEquals(0, liste.getItemCount());
		Situation offen = Situation.aktuelleSituation;
		click(button(dialog(), "Import"));
		assertArrayEquals(new String[] { "Welt" }, liste.getItems());
		assertSame(offen, Situation.aktuelleSituation);

		choose(liste, "Welt");
		click(button(dialog(), "Open"));
		Situation s = Situation.aktuelleSituation;
		// The serial digit before the colon is removed before the comparison, so a renumbered
		// robot still matches.
		assertEquals("Tester@ #: c 4, r 2, dir 1 carries 7", ("" + s.getRobotList().next()).replaceAll("[0-9]:", ":"));
		assertEquals(code, s.retrieveClassCode("Tester"));
		assertFalse(s.get(0, 0) instanceof UrRobot);
		assertEquals(2, s.aendereGegenstaende(0, 2, 1));

		click(button(dialog(), "Save"));
		click(button(dialog(), "Open"));
		assertTrue(Situation.aktuelleSituation.getRobotList().hasNext());
	}
}
