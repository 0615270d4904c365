/*
 * Checks what survives a restart. main runs a first session in a child JVM that saves a scenario
 * named Demo and quits. The tests then start the program again in the same folder, inside this
 * JVM. startAfterFirstRun does nothing if the shared ordner is already set, so the child runs at
 * most once per JVM.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.List;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class MainTest {

	/** A first run of the program in a JVM of its own: New, a robot, Save as "Demo", Quit. */
	public static void main(String[] args) {
		// Runs in the child process, with the folder given as its single argument.
		start(Path.of(args[0]));
		click(button(dialog(), "New"));
		newRobot("UrRobot", 4, 2, 1, 7);
		all(dialog(), TextField.class).get(0).setText("Demo");
		click(button(dialog(), "Save"));
		click(button(dialog(), "Quit"));
	}

	/** Runs main above, which must end by Quit, then starts the program again in its folder. */
	static synchronized void startAfterFirstRun() throws Exception {
		if (ordner != null)
			return;
		Path o = Files.createTempDirectory(Path.of("").toAbsolutePath(), "run");
		// The child uses this JVM's java binary and class path and inherits its output.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), MainTest.class.getName(), o.toString())
				.inheritIO().start();
		// The child has sixty seconds to end, and exit code 0 shows that Quit ended it.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		start(o);
	}

	@Test
	void startListsTheScenariosThatQuitSaved() throws Exception {
		startAfterFirstRun();
		assertTrue(dialog().isVisible());
		assertArrayEquals(new String[] { "Demo" }, all(dialog(), List.class).get(0).getItems());
	}

	@Test
	void placedRobotStaysSavedThroughRestartOpenAndSave() throws Exception {
		startAfterFirstRun();
		List liste = all(dialog(), List.class).get(0);
		// Opening and saving twice shows that a save made right after an open still keeps the
		// robot for the next open.
		for (int i = 0; i < 2; i++) {
			choose(liste, "Demo");
			click(button(dialog(), "Open"));
			assertEquals("UrRobot@ #1: c 4, r 2, dir 1 carries 7",
					"" + Situation.aktuelleSituation.getRobotList().next());
			click(button(dialog(), "Save"));
		}
	}

	@Test
	void closingOneWindowBringsUpTheOther() throws Exception {
		startAfterFirstRun();
		click(button(dialog(), "New"));
		assertFalse(dialog().isVisible());

		// Closing the main frame brings up the scenarios window. Closing that window hides it and
		// leaves the frame shown. Iconifying the frame shows the scenarios window again.
		send(new WindowEvent(frame(), WindowEvent.WINDOW_CLOSING));
		assertTrue(dialog().isVisible());
		send(new WindowEvent(dialog(), WindowEvent.WINDOW_CLOSING));
		assertFalse(dialog().isVisible());
		assertTrue(frame().isVisible());

		send(new WindowEvent(frame(), WindowEvent.WINDOW_ICONIFIED));
		assertTrue(dialog().isVisible());
	}
}
