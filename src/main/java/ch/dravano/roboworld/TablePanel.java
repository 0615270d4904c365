package ch.dravano.roboworld;

import java.awt.Component;
import java.awt.Panel;
import java.util.ArrayList;

/**
*
* Table as Panel. Allow to put controls in a table wise way.
* 
*/
abstract class TablePanel extends Panel {
    ArrayList zeilen = new ArrayList();

    abstract void newLine();

    void addAtNewLine(Component c) {
        newLine();
        add(c);
    }
}
