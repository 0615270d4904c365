/*
 * Contract for the code editor panel: an observer that takes edit commands and input method events
 * and inserts code snippets.
 */
package ch.dravano.roboworld;

import java.awt.event.InputMethodListener;
import java.util.Observer;

interface InterfaceCodePanel extends Observer, Editable,
		InputMethodListener {

	public void updateClassList();

	public void insertCode(String classname, String methodname);

	public void insertCode(String fieldname);

	public void insertCode(boolean includeBody);

}
