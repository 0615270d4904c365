/*
 * Paints the map as a grid of square cells whose top row and left column carry the column and row
 * numbers, then lets the current situation draw its contents at the same cell size.
 */
package ch.dravano.roboworld;

import java.awt.Canvas;
import java.awt.Graphics;

/**
 * Drawing of the grid of fields.<br>
 * 
 */
public class LagePlan extends Canvas implements InterfaceLagePlan {

	/**
	 * Initializers run in declaration order, so rasterGroesse is already 20 here and breite
	 * becomes 420 pixels.
	 */
	private int rasterGroesse = 20, hoehe, breite = getRasterGroesse() * 21;

	public LagePlan() {

		hoehe = getRasterGroesse() * 19;

		// Two extra pixels keep the closing lines at x = breite and y = hoehe on the canvas.
		setSize(breite + 2, hoehe + 2);

	}

	public void paint(Graphics g) {

		g.drawLine(0, 0, 0, hoehe);
		g.drawLine(1 * rasterGroesse, 0, 1 * rasterGroesse, hoehe);

		for (int i = 1; i <= Situation.BREITE; i++) {
			g.drawLine(i * rasterGroesse, 0, i * rasterGroesse, hoehe);
			g.drawString("" + i, i * rasterGroesse + 4, (rasterGroesse / 3) * 2);
		}

		g.drawLine(breite, 0, breite, hoehe);

		g.drawLine(0, 0, breite, 0);
		g.drawLine(0, 1 * rasterGroesse, breite, 1 * rasterGroesse);

		for (int i = 1; i <= Situation.HOEHE; i++) {
			g.drawLine(0, i * rasterGroesse, breite, i * rasterGroesse);
			g.drawString("" + i, 4, i * rasterGroesse + (rasterGroesse / 3) * 2);
		}

		g.drawLine(0, hoehe, breite, hoehe);
		Situation.aktuelleSituation.anzeigen(g, rasterGroesse);
	}

	public int getRasterGroesse() {
		return rasterGroesse;
	}

	public void setRasterGroesse(int rg) {
		rasterGroesse = rg;
	}

}
