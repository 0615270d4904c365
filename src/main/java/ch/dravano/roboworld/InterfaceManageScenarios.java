package ch.dravano.roboworld;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

/**
 * Window for managing scenarios.
 * 
 */
public interface InterfaceManageScenarios extends WindowListener,
		ActionListener, ItemListener {

	/**
	 * Default window size in pixels, applied by the ManageScenarios constructor.
	 */
	public static final int WIDTH = 600, HEIGHT = 400;

	/**
	 * Update all scenario lists with the most recent information.
	 */
	public void update();

	/**
	 * Update scenario lists and help text with the new information.
	 */
	public void update(String s);

	/**
	 * Replaces only the help label; unlike update(String), it leaves the scenario list as it is.
	 */
	public void setHelpText(String helpText);

	public void setVisible(boolean shown);

	public boolean isVisible();

	public void doNewScenario();

	public void doOpenScenario();

	public void doCloseScenario();

	public void doSaveScenario();

	public void doSaveScenarioAs();

}
