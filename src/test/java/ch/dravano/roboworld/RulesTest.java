/*
 * Tests rules that lie below the windows: the parser's text helpers, compile error messages,
 * variable scopes, crash and beeper errors, and the limit on feedback lines. Most tests go through
 * the UI as a user would, while the parser and scope tests call their classes directly. The method
 * order is fixed by annotation so that the test given the highest order runs last.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RulesTest {

	@Test
	void parserFindsBlockEndsNextInstructionHeadAndBody() {
		// getEndOfBlock returns the index of the brace that closes the first opening one (7 in
		// a{b{c}d}e), or -1 if it never closes. getEndOfNextInstruction returns the index of the
		// semicolon or closing brace that ends the first statement: 6 for move();, 10 for the
		// whole if block, and -1 when neither appears.
		assertEquals(7, Parser.getEndOfBlock("a{b{c}d}e"));
		assertEquals(-1, Parser.getEndOfBlock("a{b{c}d"));
		assertEquals(6, Parser.getEndOfNextInstruction("move(); if(x){a;}"));
		assertEquals(10, Parser.getEndOfNextInstruction("if(x){a;b;} c;"));
		assertEquals(-1, Parser.getEndOfNextInstruction("turnLeft()"));
		StringBuffer head = new StringBuffer(), body = new StringBuffer();
		// Splits at the first brace into the trimmed head and the inner body. Without an opening
		// brace it returns false and both buffers end up empty, even though they held text before.
		assertTrue(Parser.devideInHeadAndBody("if (x) { go; }", head, body));
		assertEquals("if (x)", head.toString());
		assertEquals("go;", body.toString());
		assertFalse(Parser.devideInHeadAndBody("go; }", head, body));
		assertEquals("", head.toString() + body);
	}

	@Test
	void compileReportsBracesIndentAndClassHeadErrors() throws Exception {
		startNew();
		// Each pair holds a source text and the exact last feedback line its compile must produce.
		// The cases are a missing opening or closing class brace, a closing operation brace not
		// indented by one tab, an unknown superclass and a head that does not start with class.
		String[][] faelle = {
				{ "class A extends UrRobot\n", "{ = Beginn des Klassenkoerper nicht gefunden" },
				{ "class A extends UrRobot\n{\n", "} = Ende des Klassenkoerpers nicht gefunden" },
				{ "class A extends UrRobot\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n}",
						"Bei Operationen { und } um 1 Tabulator einruecken!" },
				{ "class A extends Unbekannt\n{\n}", "Fehler: Oberklasse Unbekannt nicht gefunden" },
				{ "klasse A\n{\n}", "Fehler: Klassendefinition beginn immer mit class" } };
		for (String[] fall : faelle) {
			compile(fall[0]);
			assertEquals(fall[1], lastLine());
		}
	}

	// Runs last: before its mend the compile never ends and holds the event dispatch thread.
	@Test
	@Order(Integer.MAX_VALUE)
	void compileStopsAtTextThatIsNoInstruction() throws Exception {
		startNew();
		// Each case holds text that is no statement and the part the message must quote.
		// assertTimeoutPreemptively fails the test after 5 seconds instead of letting it hang. A
		// final well-formed compile shows that compiling still works afterwards.
		String[][] faelle = { { "class A extends UrRobot\n{\n\txyz\n}", "xyz" },
				{ "class A extends UrRobot\n{\n\tboolean c\n}", "boolean c" },
				{ "class A extends UrRobot\n{\n\tvoid f()\n\t{\n\t\tloop(2) {\n\t\t\tmove();\n\t}\n}",
						"void f()\n\t{\n\t\tloop(2) {\n\t\t\tmove();\n\t}" } };
		for (String[] fall : faelle) {
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> compile(fall[0]));
			assertTrue(feedback().endsWith("keine Instruktion (; oder } fehlt): " + fall[1] + "\n"), feedback());
		}
		compile("class A extends UrRobot\n{\n\tboolean c;\n}");
		assertEquals("Parsing/Compiling OK.", lastLine());
	}

	@Test
	void nameScopesReadAndWriteOutwardAndPassReturnsToTheOperation() throws Exception {
		// The scopes nest as class, operation and block. getValue and setValue search outward to
		// the first scope that defines the name, so a write in the block changes the class
		// variable. Once the block defines its own frei, that variable hides the outer one, and
		// unknown names throw MikroWeltException.
		NameDomaine klasse = new NameDomaine(null);
		klasse.defineVariable("frei", new MikroWeltBoolean(false));
		OperationsNameDomaine operation = new OperationsNameDomaine(klasse);
		NameDomaine block = new NameDomaine(operation);

		block.setValue("frei", new MikroWeltBoolean(true));
		assertTrue(klasse.getValue("frei").booleanValue());
		block.defineVariable("frei", new MikroWeltBoolean(false));
		assertFalse(block.getValue("frei").booleanValue());
		assertTrue(operation.getValue("frei").booleanValue());
		assertEquals("\nVariable \"x\" not found", assertThrows(MikroWeltException.class, () -> block.getValue("x")).getMessage());
		assertThrows(MikroWeltException.class, () -> block.setValue("x", new MikroWeltInteger(1)));

		// A return value set in the block reaches the enclosing operation scope, while a class
		// scope with no operation above it rejects a return value with a RuntimeException.
		block.setReturnValue(new MikroWeltBoolean(true));
		assertTrue(block.hasReturned());
		assertTrue(operation.getReturnValue().booleanValue());
		assertThrows(RuntimeException.class, () -> klasse.setReturnValue(new MikroWeltInteger(1)));

		// getThisValue looks past the block and operation scopes to the class attribute scope.
		NameDomaine attribute = new ClassNameDomaine(new MikroWeltKlasse((MikroWeltKlasse) null));
		attribute.defineVariable("frei", new MikroWeltBoolean(true));
		assertTrue(new NameDomaine(new OperationsNameDomaine(attribute)).getThisValue("frei").booleanValue());
	}

	@Test
	void crashesAndMissingBeepersDestroyTheRobotAndAreReported() throws Exception {
		startNew();
		mode(0);
		clickMap(4, 4);
		// Each case gives column, row, operation and expected message. A robot moving on from
		// column 20 crashes, as does one moving into the field set at (4,4) in mode 0, and
		// pickBeeper fails on an empty field. In every case the life status becomes -1 and the
		// destroyed robot stays on its field.
		String[][] faelle = { { "20", "1", "move()", "Roboter durch aufprall zerstört und entfernt.c 20, r 1" },
				{ "3", "4", "move()", "Roboter durch aufprall zerstört und entfernt.c 3, r 4" },
				{ "2", "2", "pickBeeper()", "Es hat keine Gegenstaende auf diesem Feld: c 2, r 2" } };
		for (String[] fall : faelle) {
			UrRobot ur = newRobot("UrRobot", Integer.parseInt(fall[0]), Integer.parseInt(fall[1]), 0, 0);
			chooseOperation(ur, fall[2]);
			click(button(executionPanel(), "Step"));
			click(button(executionPanel(), "Step"));
			assertEquals(fall[3], lastLine());
			assertEquals(-1, ur.getLebensStatus());
			assertSame(ur, Situation.aktuelleSituation.get(ur.getOrt()));
		}
		// The field set at (4,4) still holds no robot afterwards.
		assertFalse(Situation.aktuelleSituation.get(3, 3) instanceof UrRobot);

		// A robot made on an occupied field crashes when it moves; the robot on that field stays.
		compile("class Maker extends UrRobot\n{\n\tUrRobot kind;\n\tvoid doTask()\n\t{\n"
				+ "\t\tkind = new UrRobot(+0,+0,0,0);\n\t\tkind.move();\n\t}\n}");
		UrRobot maker = newRobot("Maker", 6, 6, 0, 0);
		chooseOperation(maker, "doTask()");
		for (int i = 0; i < 20 && !lastLine().startsWith("Roboter durch aufprall"); i++)
			click(button(executionPanel(), "Step"));
		assertSame(maker, Situation.aktuelleSituation.get(5, 5));
	}

	@Test
	void feedbackKeepsTheLast100To199Lines() throws Exception {
		start();
		// After 300 lines the area keeps between 100 and 199 of them, the newest and in order, so
		// line i reads Zeile 301 - length + i; with 150 kept lines, the first is Zeile 151.
		for (int i = 1; i <= 300; i++)
			Feedback.getFeedback().addLine("Zeile " + i);
		String[] zeilen = feedback().split("\n");
		assertTrue(zeilen.length >= 100 && zeilen.length < 200, "" + zeilen.length);
		for (int i = 0; i < zeilen.length; i++)
			assertEquals("Zeile " + (301 - zeilen.length + i), zeilen[i]);

		// After erase, 150 new lines stay below the limit, and all of them are kept.
		Feedback.getFeedback().erase();
		for (int i = 1; i <= 150; i++)
			Feedback.getFeedback().addLine("Neu " + i);
		assertEquals(150, feedback().split("\n").length);
	}
}
