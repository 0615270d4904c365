/*
 * Loads five images, figur0.gif to figur4.gif, from the working directory into a static array. The
 * array is indexed by the constants for the wall and the four directions. initialisieren must run
 * before getImage returns any images.
 */
package ch.dravano.roboworld;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

/**
 * Figur nimmt die Figuren auf.
 */

public class Figur {

  private static Image[] figuren = new Image[5];

  final public static int MAUER = 0;  // 0-4; Index
  final public static int OST = 1;
  final public static int NORD = 2;
  final public static int WEST = 3;
  final public static int SUED = 4;
  public static boolean GELADEN = true;

  public static void initialisieren() {
    for (int i=0; i<figuren.length; i++) {
      ladeBild(i);
    }
  }

public static Image getImage(int fig) {
  return figuren[fig];
}


private static void ladeBild(int nr) {
  Toolkit tk = Toolkit.getDefaultToolkit();
  String fn = "figur"+nr+".gif";
  // A missing file leaves its slot null and sets GELADEN to false, so one absent image marks the
  // whole set as not loaded.
  if ((new File(fn)).exists()) {
    figuren[nr] = tk.getImage(fn);
  } else {
    GELADEN = false;
  }
}

} // Figur
