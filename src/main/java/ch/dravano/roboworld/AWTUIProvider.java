/*
 * AWT implementation of UIProvider. Each getter creates its component on the first call and keeps
 * it in a field, so later calls return the same object.
 */
package ch.dravano.roboworld;

/**
 * User interface 
 */
public class AWTUIProvider extends UIProvider 
{

/**
 * Private, so instances come only from getUIProvider.
 */
private AWTUIProvider ()
{
	
}

public InterfaceCodePanel getCodePanel()
{
	if (codePanel == null) 
		codePanel = new CodePanel();
	return codePanel;
}

public InterfaceExecutionPanel getExecutionPanel() 
{
	if (executionPanel == null)
		executionPanel = new ExecutionPanelImplementation(new ExecutionController ());
	return executionPanel;
}

public InterfaceLagePlan getLagePlan()
{
	if (lagePlan == null)
		lagePlan = new LagePlan ();
	return lagePlan;
}

public InterfaceMainFrame getMainFrame()
{
	if (mainFrame == null)
		mainFrame = new MainFrame();
	return mainFrame;
}

/**
 * Static, unlike the other component getters.
 */
public static InterfaceManageScenarios getManageScenarios ()
{
	if (dialog == null)
		dialog = new ManageScenarios ();
	return dialog;
}

/**
 * Get singleton or create singleton.
 *
 * @return an implementation of UIProvider
 */
public static UIProvider getUIProvider ()
{
	if (uiProvider == null)
		uiProvider = new AWTUIProvider();
	return uiProvider;
}
}
