/*
 * Arranges components in table rows with a GridBagLayout. add places each component at the current
 * row index. newLine removes the row's last component, adds it again and moves both constraint
 * sets to the next gridy, so later components start a new row.
 */
package ch.dravano.roboworld;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

class GridBagTablePanel extends TablePanel {

  Component letzteKomponente;
  GridBagConstraints plazierungNormal = new GridBagConstraints();
  GridBagConstraints plazierungZeilenende = new GridBagConstraints();

  GridBagTablePanel() {

    plazierungZeilenende.gridwidth = GridBagConstraints.REMAINDER;     // means end of row
    setLayout(new GridBagLayout());
    plazierungNormal.gridy = 0;
    plazierungZeilenende.gridy = 0;

    }

  public Component add(Component c) {

    letzteKomponente = c;

    // statt add(c);
    ((GridBagLayout) getLayout()).setConstraints(c, plazierungNormal);
    return super.add(c);

    }

    void newLine() {

      if (letzteKomponente != null) {
        remove(letzteKomponente);

        ((GridBagLayout) getLayout()).setConstraints(letzteKomponente, plazierungZeilenende);
        add(letzteKomponente);
        ((GridBagLayout) getLayout()).setConstraints (letzteKomponente, plazierungNormal);

        // Clearing it means that a second newLine with no add in between only advances the row.
        letzteKomponente = null;
        }

      // Both row indices start at 0 and move together: after two newLine calls, components go to
      // gridy 2.
      plazierungNormal.gridy++;
      plazierungZeilenende.gridy++;

      }

}
