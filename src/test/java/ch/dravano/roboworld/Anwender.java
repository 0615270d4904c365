package ch.dravano.roboworld;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * Starts the program once per test JVM as Main does, in a folder of its own, and works its
 * windows as a user does: the events go to the real components.
 */
class Anwender {

	static Path ordner;

	static synchronized void start() throws Exception {
		if (ordner == null)
			start(Files.createTempDirectory(Path.of("").toAbsolutePath(), "run"));
	}

	static void start(Path o) {
		// MouseEvent's class set-up takes the AWT lock; done while no window is shown, it cannot
		// wait on the toolkit's thread, which may hold that lock while it waits for the class.
		MouseEvent.getMouseModifiersText(0);
		ordner = o;
		Situation.fileName = ordner.resolve("scenarios").toString();
		new Main();
	}

	/** Starts the program and presses New in the Manage Scenarios window. */
	static void startNew() throws Exception {
		start();
		click(button(dialog(), "New"));
	}

	static MainFrame frame() {
		return (MainFrame) UIProvider.getUIProvider().getMainFrame();
	}

	static ManageScenarios dialog() {
		return (ManageScenarios) UIProvider.getManageScenarios();
	}

	static CodePanel codePanel() {
		return (CodePanel) UIProvider.getUIProvider().getCodePanel();
	}

	static Container executionPanel() {
		return (Container) UIProvider.getUIProvider().getExecutionPanel();
	}

	static <T extends Component> java.util.List<T> all(Container c, Class<T> type) {
		java.util.List<T> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				out.add(type.cast(k));
			if (k instanceof Container)
				out.addAll(all((Container) k, type));
		}
		return out;
	}

	static Button button(Container c, String label) {
		for (Button b : all(c, Button.class))
			if (b.getLabel().equals(label))
				return b;
		throw new AssertionError("no button " + label);
	}

	static TextArea editor() {
		return all(codePanel(), TextArea.class).get(0);
	}

	static Choice choice(Container c, int nr) {
		return all(c, Choice.class).get(nr);
	}

	/** Runs the user's action on the event dispatch thread, as AWT does, and waits for it. */
	static void edt(Runnable r) {
		try {
			EventQueue.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Hands the event to its source, a component or a menu item, on the event dispatch thread. */
	static void send(AWTEvent e) {
		if (e.getSource() instanceof Component)
			edt(() -> ((Component) e.getSource()).dispatchEvent(e));
		else
			edt(() -> ((MenuComponent) e.getSource()).dispatchEvent(e));
	}

	static void click(Button b) {
		send(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	static void click(MenuItem m) {
		send(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, m.getLabel()));
	}

	static void choose(Choice c, String item) {
		edt(() -> {
			c.select(item);
			c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		});
	}

	static void choose(List l, String item) {
		for (int i = 0; i < l.getItemCount(); i++)
			if (l.getItem(i).equals(item))
				choose(l, i);
	}

	static void choose(List l, int i) {
		edt(() -> {
			l.select(i);
			l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, i, ItemEvent.SELECTED));
		});
	}

	static String feedback() {
		return frame().feedback.getText();
	}

	/** Types the class into the code editor and presses Compile. */
	static void compile(String code) {
		editor().setText(code);
		click(button(codePanel(), "Compile"));
	}

	/** Fills column, row, direction and beepers, chooses the class and presses "new". */
	static UrRobot newRobot(String klasse, int c, int r, int d, int n) {
		java.util.List<TextField> f = all(executionPanel(), TextField.class);
		int[] a = { c, r, d, n };
		for (int i = 0; i < a.length; i++)
			f.get(i).setText("" + a[i]);
		choose(choice(executionPanel(), 0), klasse);
		click(button(executionPanel(), "new"));
		return (UrRobot) Situation.aktuelleSituation.get(r - 1, c - 1);
	}

	/** Chooses the mode in the world set-up list, as the user does there. */
	static void mode(int modus) {
		choose(frame().bildElemente, modus);
	}

	/** Clicks the map's field. */
	static void clickMap(int c, int r) {
		Component plan = (Component) UIProvider.getUIProvider().getLagePlan();
		send(new MouseEvent(plan, MouseEvent.MOUSE_CLICKED, 0, 0, c * 20 + 10, r * 20 + 10, 1, false));
	}

	/** Chooses the robot and the operation in the execution panel. */
	static void chooseOperation(UrRobot ur, String operation) {
		choose(choice(executionPanel(), 1), ur.toShortString());
		choose(choice(executionPanel(), 2), operation);
	}

	/** Presses Step until the operation has ended and is ready to run again. */
	static void stepToEnd() {
		Button step = button(executionPanel(), "Step");
		click(step);
		for (int i = 0; i < 500 && !lastLine().contains("ready to run"); i++)
			click(step);
	}

	static String lastLine() {
		String[] zeilen = feedback().split("\n");
		return zeilen[zeilen.length - 1];
	}

	static int count(String text, String teil) {
		int n = 0;
		for (int p = text.indexOf(teil); p > -1; p = text.indexOf(teil, p + 1))
			n++;
		return n;
	}
}
