/*
 * Static access point to the user interface. With `swing` false, both `getUIProvider` and
 * `getManageScenarios` delegate to AWTUIProvider; with it true they return null. Subclasses fill
 * the panel fields that the abstract getters expose.
 */
package ch.dravano.roboworld;

public abstract class UIProvider {
    private static boolean swing = false;

    private static boolean isApplet = false;

    protected static UIProvider uiProvider;

    protected InterfaceCodePanel codePanel;

    protected InterfaceExecutionPanel executionPanel;

    protected InterfaceMainFrame mainFrame;

    protected InterfaceLagePlan lagePlan;

    protected MiWldMenuBar miWldMenuBar;

    protected static InterfaceManageScenarios dialog;

    public abstract InterfaceCodePanel getCodePanel();

    public abstract InterfaceExecutionPanel getExecutionPanel();

    public abstract InterfaceLagePlan getLagePlan();

    public abstract InterfaceMainFrame getMainFrame();

    public static InterfaceManageScenarios getManageScenarios() {
        if (swing) {
            return null;
        } else {
            return AWTUIProvider.getManageScenarios();
        }
    }

    /**
     * Writes all scenarios to disk before the JVM exits, so nothing unsaved in the store is lost.
     */
    public static void doQuit() {
        Situation.saveScenarios();
        System.exit(0);
    }

    public static UIProvider getUIProvider() {
        if (swing) {
            return null;
        } else {
            return AWTUIProvider.getUIProvider();
        }
    }
    
}
