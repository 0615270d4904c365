/*
 * Observer contract for the execution panel, with list refreshing and learn-mode stopping.
 */
package ch.dravano.roboworld;

import java.util.Observer;

interface InterfaceExecutionPanel extends Observer {

	public void updateOperationList();

	public void updateClassList();

	public void resetRobotList();

	public void stopLearnMode();

}
