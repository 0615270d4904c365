/*
 * Map canvas contract: cell size in pixels, repainting, and mouse listener registration.
 */
package ch.dravano.roboworld;

import java.awt.event.MouseListener;

interface InterfaceLagePlan {

	public int getRasterGroesse();

	public void setRasterGroesse(int i);

	public void repaint();

	public void addMouseListener(MouseListener ml);

}
