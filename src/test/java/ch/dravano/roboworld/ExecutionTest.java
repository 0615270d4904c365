/*
 * Exercises the execution panel: new, Step, Run, Stop, the learn checkbox and the = null; button.
 * Results are read from robot state and from the feedback area. Run's effects appear only later,
 * so those tests poll or sleep within fixed bounds before they read positions. Step results are
 * read as soon as the click returns.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;

import org.junit.jupiter.api.Test;

class ExecutionTest {

	/**
	 * Sets the speed scrollbar to 1 and sends the adjustment event its listener reacts to, because
	 * setValue on an AWT Scrollbar raises no event by itself.
	 */
	static void schnell() {
		Scrollbar sb = all(executionPanel(), Scrollbar.class).get(0);
		sb.setValue(1);
		send(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 1));
	}

	@Test
	void newPlacesARobotOfTheChosenClass() throws Exception {
		startNew();
		compile("class Tester extends UrRobot\n{\n}");
		UrRobot ur = newRobot("Tester", 5, 3, 0, 10);
		// The robot string gives class, serial number, column, row, direction and beepers carried;
		// the robot choice lists the short form at index 1, after its first item.
		assertEquals("Tester@ #1: c 5, r 3, dir 0 carries 10", "" + ur);
		assertEquals("Tester@ #1", choice(executionPanel(), 1).getItem(1));
	}

	@Test
	void stepRunStopAndLearn() throws Exception {
		startNew();
		compile("class Läufer extends UrRobot\n{\n\tvoid weit()\n\t{\n\t\tloop(12)\n\t\t{\n\t\t\tmove();\n\t\t}\n\t}\n}");
		UrRobot ur = newRobot("Läufer", 1, 2, 0, 0);
		chooseOperation(ur, "move()");
		click(button(executionPanel(), "Step"));
		// The first Step only announces the call in the feedback; the robot moves on the second
		// Step.
		assertTrue(lastLine().endsWith("->Läufer@ #1: c 1, r 2, dir 0 carries 0.move() as UrRobot"), lastLine());
		click(button(executionPanel(), "Step"));
		assertEquals("c 2, r 2", "" + ur.getOrt());

		// Finishes the move so the operation is ready to run again.
		stepToEnd();

		schnell();
		click(button(executionPanel(), "Run"));
		// Waits up to 5 s (50 × 100 ms) for the run to report ready; by then the robot must stand
		// one column further on.
		for (int i = 0; i < 50 && (ur.getSpalte() < 2 || !lastLine().contains("ready to run")); i++)
			Thread.sleep(100);
		assertEquals("c 3, r 2", "" + ur.getOrt());

		chooseOperation(ur, "weit()");
		click(button(executionPanel(), "Run"));
		// weit() would move twelve fields from column 3; Stop is pressed once column 5 is reached
		// or after 5 s (250 × 20 ms).
		for (int i = 0; i < 250 && ur.getSpalte() < 5; i++)
			Thread.sleep(20);
		TextField spalte = all(executionPanel(), TextField.class).get(0);
		// The column field is emptied so the test can see that Stop fills it with 1 again.
		spalte.setText("");
		click(button(executionPanel(), "Stop"));
		assertEquals("1", spalte.getText());
		// Two reads 400 ms apart must agree, which shows the robot has halted short of the end of
		// the loop.
		Thread.sleep(400);
		int s = ur.getSpalte();
		Thread.sleep(400);
		assertEquals(s, ur.getSpalte());
		assertTrue(s < 14);

		TextArea ed = editor();
		ed.setText("class Läufer extends UrRobot\n{\n\tvoid doTask()\n\t{\n\t\t\n\t}\n}");
		ed.setCaretPosition(ed.getText().indexOf("\t\t\n") + 2);
		Checkbox learn = all(executionPanel(), Checkbox.class).get(0);
		learn.setState(true);
		// Calls the panel's update directly so it takes in the checkbox state, because setState on
		// an AWT Checkbox sends no item event.
		UIProvider.getUIProvider().getExecutionPanel().update(null, null);
		chooseOperation(ur, "turnLeft()");
		click(button(executionPanel(), "Step"));
		// In learn mode a Step writes the call as a statement at the caret and adds a fresh
		// indented line after it.
		assertEquals("class Läufer extends UrRobot\n{\n\tvoid doTask()\n\t{\n\t\tturnLeft();\n\t\t\n\t}\n}", ed.getText());
		learn.setState(false);
	}

	@Test
	void learnWithUrRobotInTheEditorEndsLearnModeAndSteps() throws Exception {
		startNew();
		UrRobot ur = newRobot("UrRobot", 5, 3, 0, 10);
		Checkbox learn = all(executionPanel(), Checkbox.class).get(0);
		learn.setState(true);
		chooseOperation(ur, "move()");
		click(button(executionPanel(), "Step"));
		assertEquals("->UrRobot@ #1: c 5, r 3, dir 0 carries 10.move() as UrRobot", lastLine());
		// With only UrRobot in the editor, learn mode switches itself off. That Step only
		// announces the call, the next one moves the robot, and the empty editor stays untouched.
		assertFalse(learn.getState());
		click(button(executionPanel(), "Step"));
		assertEquals("c 6, r 3", "" + ur.getOrt());
		assertEquals("", editor().getText());
	}

	@Test
	void nullRemovesTheChosenRobotThroughTheGarbageCollector() throws Exception {
		startNew();
		UrRobot weg = newRobot("UrRobot", 8, 8, 0, 0);
		UrRobot bleibt = newRobot("UrRobot", 9, 9, 0, 0);
		choose(choice(executionPanel(), 1), weg.toShortString());
		// The button is enabled once a robot is chosen. Pressing it reports the removal at once,
		// but the removal of the robot from the map is checked only after five further operations
		// of another robot.
		assertTrue(button(executionPanel(), "= null;").isEnabled());
		click(button(executionPanel(), "= null;"));
		assertTrue(lastLine().endsWith("removed by Carbage Collector."));

		chooseOperation(bleibt, "turnLeft()");
		for (int i = 0; i < 5; i++)
			stepToEnd();
		assertTrue(button(executionPanel(), "= null;").isEnabled());
		assertNull(Situation.aktuelleSituation.get(7, 7));
		assertTrue(feedback().contains(weg + " has been removed by the Carbagecollector)"));
	}

	@Test
	void runEndsAtARuntimeError() throws Exception {
		startNew();
		chooseOperation(newRobot("UrRobot", 3, 12, 0, 0), "putBeeper()");
		schnell();
		click(button(executionPanel(), "Run"));
		// A robot carrying no beeper fails on putBeeper. After 1.5 s exactly one exception line
		// shows that Run stopped at the error, and a following Step reports it a second time.
		Thread.sleep(1500);
		assertEquals(1, count(feedback(), "Exception occured: "));
		assertTrue(feedback().contains("Roboter hat keine Gegenstaende dabei: c 3, r 12"));

		click(button(executionPanel(), "Step"));
		assertEquals(2, count(feedback(), "Exception occured: "));
	}
}
