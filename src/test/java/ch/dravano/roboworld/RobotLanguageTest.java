/*
 * Checks the robot language end to end. Each test compiles a class, places a robot of it, steps
 * one operation to its end and compares the robot's final state and the feedback. run gathers
 * those steps for single-class tests, while the first test builds a subclass chain by hand.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RobotLanguageTest {

	/** Compiles the class in a new scenario, places a robot of it and steps the operation to its end. */
	static UrRobot run(String code, String operation, int c, int r, int d, int n) throws Exception {
		startNew();
		compile(code);
		// Takes the class name from the second space-separated word, which works only when the
		// code starts with class and a single space.
		UrRobot ur = newRobot(code.split(" ")[1], c, r, d, n);
		chooseOperation(ur, operation);
		stepToEnd();
		return ur;
	}

	@Test
	void languageRunsAttributesCallsLoopsAndNew() throws Exception {
		startNew();
		compile("class Basis extends UrRobot\n{\n\tvoid drehe()\n\t{\n\t\tturnLeft();\n\t}\n}");
		compile("class Pilot extends Basis\n{\n\tboolean frei;\n\tUrRobot helfer;\n"
				+ "\tboolean vorneFrei()\n\t{\n\t\treturn isFrontClear();\n\t}\n"
				+ "\tvoid drehe()\n\t{\n\t\tsuper.drehe();\n\t\tturnLeft();\n\t}\n"
				+ "\tvoid doTask()\n\t{\n\t\thelfer = new UrRobot(+1,-1,+1,2);\n\t\thelfer.putBeeper();\n"
				+ "\t\tloop(2)\n\t\t{\n\t\t\tthis.drehe();\n\t\t}\n"
				+ "\t\tfrei = vorneFrei();\n\t\twhile (frei)\n\t\t{\n\t\t\tmove();\n\t\t\tfrei = vorneFrei();\n\t\t}\n\t}\n}");
		// Four turns, from the overridden drehe called twice, bring the direction back to 0, and
		// the moves stop at c 20 once the front is blocked. The helper is made at the offset
		// (+1,-1), at c 6, r 4 with 2 beepers, and carries 1 after putBeeper. The field it stands
		// on then reports 1.
		UrRobot ur = newRobot("Pilot", 5, 5, 0, 0);
		chooseOperation(ur, "doTask()");
		stepToEnd();
		assertEquals("Pilot@ #1: c 20, r 5, dir 0 carries 0", "" + ur);
		assertEquals("UrRobot@ #2: c 6, r 4, dir 1 carries 1", "" + Situation.aktuelleSituation.get(3, 5));
		assertEquals(1, Situation.aktuelleSituation.aendereGegenstaende(0, 3, 5));
	}

	@Test
	void conditionReadsTheBooleanVariable() throws Exception {
		// frei becomes true, so the if turns left, while the else branch and the !true block are
		// skipped. Only the direction changes, from 0 to 1.
		UrRobot ur = run("class Tester extends UrRobot\n{\n\tboolean frei;\n\tvoid doTask()\n\t{\n"
				+ "\t\tfrei = isFrontClear();\n\t\tif (frei)\n\t\t{\n\t\t\tturnLeft();\n\t\t}\n"
				+ "\t\telse\n\t\t{\n\t\t\tputBeeper();\n\t\t}\n"
				+ "\t\tif (!true)\n\t\t{\n\t\t\tmove();\n\t\t}\n\t}\n}", "doTask()", 5, 3, 0, 2);
		assertTrue(feedback().contains("Tester@ #1.frei set to: true\nif\n"));
		assertEquals("Tester@ #1: c 5, r 3, dir 1 carries 2", "" + ur);
	}

	@Test
	void blocksThatFailToParseAreReportedAndLeftOut() throws Exception {
		// loop(2x) is reported as having no number, and while and if without parentheses each
		// report a missing bracket once. Those blocks are left out, so only turnLeft runs.
		UrRobot ur = run("class Fehler extends UrRobot\n{\n\tboolean frei;\n\tvoid doTask()\n\t{\n"
				+ "\t\tloop(2x)\n\t\t{\n\t\t\tmove();\n\t\t}\n"
				+ "\t\twhile frei\n\t\t{\n\t\t\tmove();\n\t\t}\n"
				+ "\t\tif frei\n\t\t{\n\t\t\tmove();\n\t\t}\n\t\telse\n\t\t{\n\t\t\tmove();\n\t\t}\n"
				+ "\t\tturnLeft();\n\t}\n}", "doTask()", 5, 3, 0, 0);
		assertTrue(feedback().contains("No number in Loop"));
		assertEquals(2, count(feedback(), "eine der Klammern fehlt"));
		assertEquals("Fehler@ #1: c 5, r 3, dir 1 carries 0", "" + ur);
	}

	@Test
	void notNegatesVariablesCallsAndConstantsOnce() throws Exception {
		// frei starts false, so !frei puts a beeper down (2 becomes 1). The robot now stands next
		// to a beeper, so !nextToABeeper() blocks the move, and !false turns left. Each ! negates
		// exactly once.
		UrRobot ur = run("class Nein extends UrRobot\n{\n\tboolean frei;\n\tvoid doTask()\n\t{\n"
				+ "\t\tif (!frei)\n\t\t{\n\t\t\tputBeeper();\n\t\t}\n"
				+ "\t\tif (!nextToABeeper())\n\t\t{\n\t\t\tmove();\n\t\t}\n"
				+ "\t\tif (!false)\n\t\t{\n\t\t\tturnLeft();\n\t\t}\n\t}\n}", "doTask()", 5, 3, 0, 2);
		assertEquals("Nein@ #1: c 5, r 3, dir 1 carries 1", "" + ur);
	}
}
