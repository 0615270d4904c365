/*
 * Checks the code panel along the user's path: the class choice, the editor, the Compile button,
 * the Insert code choice and the Edit menu. Each test starts a new scenario and compiles or picks
 * a class in the first choice. It then reads the editor text and the scenario's stored class code
 * to see which edits survive class switches, map clicks and compiles.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Choice;
import java.awt.TextArea;

import org.junit.jupiter.api.Test;

class CodePanelTest {

	/**
	 * A minimal class whose single move(); serves as the anchor for the replace and select steps
	 * below.
	 */
	static final String TESTER = "class Tester extends UrRobot\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n}";

	static Choice klassen() {
		return choice(codePanel(), 0);
	}

	@Test
	void compiledNewClassStaysInTheEditor() throws Exception {
		startNew();
		choose(klassen(), "New Class");
		// Choosing New Class fills the editor with this template; after the compile both the
		// editor and the stored class code must hold the edited text unchanged.
		assertEquals("class MeinRoboter extends UrRobot\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t\t\n\t}\n}", editor().getText());
		String code = editor().getText().replace("move();", "turnLeft();");
		editor().setText(code);
		click(button(codePanel(), "Compile"));
		assertTrue(feedback().contains("Parsing/Compiling OK."));
		assertEquals("MeinRoboter", klassen().getSelectedItem());
		assertEquals(code, editor().getText());
		assertEquals(code, Situation.aktuelleSituation.retrieveClassCode("MeinRoboter"));
	}

	@Test
	void switchingClassesKeepsTheEditsAndInsertCodeWritesTemplates() throws Exception {
		startNew();
		compile(TESTER);
		TextArea ed = editor();
		// The unsaved edit must survive a switch to UrRobot and back to Tester.
		ed.setText(TESTER.replace("move();", ""));
		choose(klassen(), "UrRobot");
		choose(klassen(), "Tester");
		assertEquals(TESTER.replace("move();", ""), ed.getText());

		// Puts the caret after the two tabs of the empty line left by removing move();. The
		// expected text shows loop and new inserted at that line and the field declaration placed
		// at the top of the class.
		ed.setCaretPosition(ed.getText().indexOf("\t\t\n") + 2);
		choose(choice(codePanel(), 1), "loop");
		choose(choice(codePanel(), 1), "new");
		choose(choice(codePanel(), 1), "Field");
		assertEquals("class Tester extends UrRobot\n{\n\tUrRoboter fieldName;\n\tvoid doTask()\n\t{\n"
				+ "\t\tloop(2)\n\t\t{\n\t\t\t\n\t\t}\n\t\tfieldName = new UrRobot(+2,-2,0,10);\n\t\t\n\t}\n}", ed.getText());
		// After each insertion the choice goes back to its title item.
		assertEquals("Insert code", choice(codePanel(), 1).getSelectedItem());

		String bearbeitet = ed.getText();
		// Places a robot, chooses mode 3 and clicks its field, after which the field is empty;
		// none of this may change the unsaved editor text.
		newRobot("Tester", 2, 2, 0, 0);
		mode(3);
		clickMap(2, 2);
		assertNull(Situation.aktuelleSituation.get(1, 1));
		assertEquals(bearbeitet, ed.getText());
	}

	@Test
	void editMenuUndoCutCopyPaste() throws Exception {
		startNew();
		MenuEdit menu = (MenuEdit) frame().getMenuBar().getMenu(1);
		compile(TESTER);
		TextArea ed = editor();
		int p = TESTER.indexOf("move();");

		// Selects exactly the seven characters of move();.
		ed.select(p, p + 7);
		click(menu.itemCut);
		assertEquals(TESTER.replace("move();", ""), ed.getText());
		click(menu.itemUndo);
		assertEquals(TESTER, ed.getText());

		ed.select(p, p + 7);
		click(menu.itemCopy);
		ed.select(p, p);
		click(menu.itemPaste);
		assertEquals(TESTER.replace("move();", "move();move();"), ed.getText());

		// With an empty selection, Copy followed by Paste leaves a class named Kopie in the
		// scenario. Cut on that class later removes it again.
		ed.setText(TESTER.replace("Tester", "Kopie"));
		ed.select(0, 0);
		click(menu.itemCopy);
		click(menu.itemPaste);
		assertNotNull(Situation.aktuelleSituation.getKlasse("Kopie"));

		choose(klassen(), "Kopie");
		ed.select(0, 0);
		click(menu.itemCut);
		assertNull(Situation.aktuelleSituation.getKlasse("Kopie"));
	}
}
