/*
 * Turns clicks on the map into edits of the current situation, picked by the selected index of the
 * element list.
 */
package ch.dravano.roboworld;

import java.awt.List;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Observation of user events on the field of rects.<br>
 * 
 */
public class LagePlanAendern extends MouseAdapter {

	InterfaceLagePlan lagePlan;

	List elemente;

	boolean first_click;

	LagePlanAendern(InterfaceLagePlan plan, List elements) {

		lagePlan = plan;
		lagePlan.addMouseListener(this);
		elemente = elements;
		first_click = true;

	}

	public void mouseClicked(MouseEvent e) {

		// MainFrame registers this listener again after the constructor does, so each click
		// arrives twice; the flag lets only the first of each pair act.
		if (first_click) {

			// With cell size 20, a click at (65, 30) gives spalte 2 and zeile 0; a click in the
			// header strip gives -1 and is ignored.
			int spalte = e.getX() / lagePlan.getRasterGroesse() - 1, zeile = e
					.getY()
					/ lagePlan.getRasterGroesse() - 1;
			Situation s = Situation.aktuelleSituation;

			if (spalte > -1 && zeile > -1) {

				switch (elemente.getSelectedIndex()) {

				case 0:
					new MikroWeltObjekt(Figur.MAUER, zeile, spalte,
							s);
					break;

				case 1:
					s.aendereGegenstaende(1, zeile, spalte);
					break;

				case 2:
					s.aendereGegenstaende(-1, zeile, spalte);
					break;

				case 3:
					s.entferne(new Feld(zeile, spalte));
					break;

				}

				lagePlan.repaint();

			}

		}

		first_click = !first_click;

	}

}
