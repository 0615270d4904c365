/*
 * Lays out rows by nesting. Each new row sits at the top of a BorderLayout panel placed inside the
 * previous row's wrapper, and add puts components into the newest row.
 */
package ch.dravano.roboworld;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;

class PanelInPanelTablePanel extends TablePanel
{
  Panel letzterPanelInPanel = new Panel();

  PanelInPanelTablePanel()
  {
    // super.add is needed here, because the overridden add expects a row to exist already.
    super.add( letzterPanelInPanel );
    newLine();
  }

  public Component add( Component c )
  {
    ( (Panel)zeilen.get( zeilen.size() - 1 ) ).add( c );
    return c;
  }

  void newLine()
  {
    Panel p = new Panel();
    zeilen.add( p );

    Panel pInP = new Panel();
    pInP.setLayout( new BorderLayout() );
    pInP.add( p, "North" );
    letzterPanelInPanel.add( pInP );

    letzterPanelInPanel = pInP;
  }
}
