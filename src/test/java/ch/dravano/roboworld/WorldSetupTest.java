/*
 * Tests the world editor by driving the running frame through the Anwender helpers and then
 * checking the world held in Situation.aktuelleSituation. Each test calls startNew first; only the
 * first test is ordered, and the others run after it.
 */
package ch.dravano.roboworld;

import static ch.dravano.roboworld.Anwender.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldSetupTest {

	static int beeper(int c, int r) {
		// Turns the 1-based column and row used by clickMap into 0-based indices passed row first,
		// so beeper(3, 4) reads row 3, column 2.
		return Situation.aktuelleSituation.aendereGegenstaende(0, r - 1, c - 1);
	}

	static void choose(CheckboxMenuItem m) {
		// setState alone fires no item event in AWT, so the event is sent by hand to reach the
		// menu's listener.
		m.setState(true);
		send(new ItemEvent(m, ItemEvent.ITEM_STATE_CHANGED, m.getLabel(), ItemEvent.SELECTED));
	}

	@Test
	@Order(1)
	void firstClickOnTheMapAddsABeeper() throws Exception {
		// Runs first and chooses no mode, so it checks what a plain click does.
		startNew();
		clickMap(3, 4);
		assertEquals(1, beeper(3, 4));
	}

	@Test
	void clickedWallIsDrawnBlack() throws Exception {
		startNew();
		mode(0);
		clickMap(2, 2);
		BufferedImage bild = new BufferedImage(440, 400, BufferedImage.TYPE_INT_RGB);
		Graphics g = bild.getGraphics();
		g.setColor(Color.red);
		Situation.aktuelleSituation.anzeigen(g, 20);
		assertEquals(Color.black.getRGB(), bild.getRGB(50, 50));
	}

	@Test
	void modesAddAndRemoveWallsBeepersAndRobots() throws Exception {
		startNew();
		MenuEditWorld menu = (MenuEditWorld) frame().getMenuBar().getMenu(2);
		// Choosing menu item 1 must also select entry 1 in bildElemente.
		choose(menu.itemList[1]);
		assertEquals(1, frame().bildElemente.getSelectedIndex());
		clickMap(5, 5);
		clickMap(5, 5);
		clickMap(6, 6);
		// Repeated clicks on one cell add up, while (6, 6) is a separate cell.
		assertEquals(2, beeper(5, 5));
		mode(2);
		clickMap(5, 5);
		assertEquals(1, beeper(5, 5));
		assertTrue(menu.itemList[2].getState());

		mode(0);
		clickMap(7, 7);
		// get takes 0-based indices, so clickMap(7, 7) sets cell (6, 6).
		assertNotNull(Situation.aktuelleSituation.get(6, 6));
		newRobot("UrRobot", 8, 8, 0, 0);
		mode(3);
		clickMap(7, 7);
		clickMap(8, 8);
		assertFalse(Situation.aktuelleSituation.getRobotList().hasNext());
		assertNull(Situation.aktuelleSituation.get(6, 6));

		click(button(frame(), "Clear Beepers"));
		assertEquals(0, beeper(5, 5));
		mode(1);
		clickMap(9, 9);
		// The menu's last item must clear beepers just as the button does.
		click(menu.getItem(menu.getItemCount() - 1));
		assertEquals(0, beeper(9, 9));
	}

	@Test
	void windowMenuAndButtonsSwitchCodeAndMap() throws Exception {
		startNew();
		Component code = codePanel();
		Component map = frame().bildElemente.getParent();
		MenuWindow menu = (MenuWindow) frame().getMenuBar().getMenu(3);
		// The buttons and the Window menu must each switch panels and keep itemMap in step.
		click(button(codePanel(), "Map >"));
		assertTrue(map.isVisible());
		assertFalse(code.isVisible());
		assertTrue(menu.itemMap.getState());
		click(button(frame(), "< Back to Code Editor"));
		assertTrue(code.isVisible());
		assertFalse(menu.itemMap.getState());
		choose(menu.itemMap);
		assertTrue(map.isVisible());
		choose(menu.itemCode);
		assertTrue(code.isVisible());
	}
}
