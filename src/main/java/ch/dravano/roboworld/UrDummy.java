/*
 * A robot that draws nothing: every constructor is passed straight to UrRobot, and only drawing is
 * overridden.
 */
package ch.dravano.roboworld;

import java.awt.Graphics;

public class UrDummy extends UrRobot {

    public UrDummy() {
        super();
    }

    public UrDummy(boolean b) {
        super(b);
    }

    public UrDummy(int ft, Feld o, Situation sit) {
        super(ft, o, sit);
    }

    public UrDummy(int ft, Feld o, Situation sit, String ks) {
        super(ft, o, sit, ks);
    }

    public UrDummy(String dr, int z, int s, Situation sit) {
        super(dr, z, s, sit);
    }

    public UrDummy(int dr, int z, int s, Situation sit, boolean man) {
        super(dr, z, s, sit, man);
    }
    
    public UrDummy(int ft, int z, int s, Situation sit) {
        super( ft, z, s, sit);
   }

    /**
     * Left empty, so `Situation.anzeigen` skips over this robot while still moving and counting
     * it.
     */
    public void zeichne(Graphics g, int y, int x, int width) {
        // not to display this Robot Instance

    }


}
