package ch.dravano.roboworld;

import java.io.Serializable;

public class Feld implements Serializable {
  private byte spalte;
  private byte zeile;

public Feld() { }

/**
 * The casts truncate toward zero, and values outside the byte range wrap.
 */
public Feld(double z, double s) {
  spalte = (byte) s;
  zeile = (byte) z;
}

public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof Feld)) return false;
    Feld f = (Feld) o;
    if (f.spalte == spalte && f.zeile == zeile) return true;
    return false;
}

 public int hashCode() {
   // we presume that no more than 18 rows are done. For this case the code is even unique.
   // if not, this will only affect the performance of hash access, but not come to an overrun (risk of identification of different cells)
   return spalte*Situation.HOEHE+zeile;
}

  /**
   * Shown 1-based, while the stored values are 0-based.
   */
  public String toString() { return "c " + (spalte+1) + ", r " + (zeile+1); }

  public int getSpalte() { return spalte; }
  public int getZeile() { return zeile; }

}
