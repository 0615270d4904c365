/*
 * Lays out components in rows: each newLine call appends a left-aligned flow panel as one more
 * grid row, and add places components into the newest row.
 */
package ch.dravano.roboworld;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;

class GridBasedTablePanel extends TablePanel {

	GridBasedTablePanel() {

		setLayout(new GridLayout());
		newLine();

	}

	public Component add(Component c) {
		((Panel) zeilen.get(zeilen.size() - 1)).add(c);
		return c;
	}

	void newLine() {
		Panel zeile = new Panel();
		((FlowLayout) zeile.getLayout()).setAlignment(FlowLayout.LEFT);
		zeilen.add(zeile);
		((GridLayout) getLayout()).setRows(zeilen.size());
		super.add(zeile);

	}

}
