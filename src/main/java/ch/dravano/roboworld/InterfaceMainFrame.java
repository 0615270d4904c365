/*
 * Main window contract: observes changes, handles action and item events, installs its menu bar
 * and switches between panels.
 */
package ch.dravano.roboworld;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Observer;

interface InterfaceMainFrame extends Observer, ActionListener, ItemListener {

	public void showDialog();

	public void setMenuBar();

	public void setVisible(boolean visibility);

	public void setWindow(int windowNumber);

}
