/*
 * Drop-down of code templates: choosing an entry inserts its snippet into the code panel, and the
 * list then returns to its prompt entry.
 */
package ch.dravano.roboworld;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ListOfKeywords extends Choice implements ItemListener {

	public ListOfKeywords() {
		super();
		add("Insert code");
		add("if");
		add("if - else");
		add("while");
		add("loop");
		add("new");
		add("Field");
		add("Method");
		addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie) {
		int keywordIndex = getSelectedIndex();
		InterfaceCodePanel cp = UIProvider.getUIProvider().getCodePanel();

		// Indices follow the add order in the constructor; index 0 is the prompt and inserts
		// nothing.
		switch (keywordIndex) {

		case 1:
			cp.insertCode("if( )");
			cp.insertCode("{");
			cp.insertCode("\t");
			cp.insertCode("}");
			break;
		case 2:
			cp.insertCode("if( )");
			cp.insertCode("{");
			cp.insertCode("\t");
			cp.insertCode("}");
			cp.insertCode("else");
			cp.insertCode("{");
			cp.insertCode("\t");
			cp.insertCode("}");
			break;
		case 3:
			cp.insertCode("while( )");
			cp.insertCode("{");
			cp.insertCode("\t");
			cp.insertCode("}");
			break;
		case 4:
			cp.insertCode("loop(2)");
			cp.insertCode("{");
			cp.insertCode("\t");
			cp.insertCode("}");
			break;
		case 5:
			cp.insertCode("fieldName = new UrRobot(+2,-2,0,10);");
			break;
		case 6:
			cp.insertCode(true);
			break;
		case 7:
			cp.insertCode(false);
			break;
		}
		// Resetting to the prompt makes choosing the same template again a new selection change,
		// so it fires again.
		select(0);
	}
	
}
