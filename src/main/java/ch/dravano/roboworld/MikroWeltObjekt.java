/*
 * Places a figure on a field of a Situation. The object keeps the number it gets from the
 * Situation, its field, a figure type used to pick its image, and a drawing color. revitalize,
 * activate, deactivate and setCalling change the color, and zeichne fills a square with it.
 * Identity rests on objektNr only: equals and hashCode compare and return it, so objects on
 * different fields with the same number count as one in hash-based collections.
 */
package ch.dravano.roboworld;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

public class MikroWeltObjekt extends MikroWeltVirtualObjekt implements Serializable
{
  protected int       objektNr;
  protected Feld      ort;

  protected int       figurTyp;
  protected Color     color;

  /** only for clone */
  public MikroWeltObjekt()
  {
  }

  /**
   * erzeugt ein neues MikroWeltObjekt.
   *
   * @param ft Figurtyp dieses Objektes
   * @param o  Feld, auf dem dieses Objekt stehen soll
   * @param s  Situation, in welche dieses Objekt gehoert
   */
  public MikroWeltObjekt( int ft, Feld o, Situation s )
  {
    // Unlike the row and column constructor, this one does not call s.fuegeEin, so adding the
    // object to the Situation is up to the caller.
    objektNr     = s.getObjektNr();
    situation    = s;
    ort          = o;
    figurTyp     = ft;

    color        = Color.black;
  }

  public MikroWeltObjekt getCopy()
  {
    // Only the four listed fields are carried over. The copy shares the same Feld instance and has
    // no situation set.
    MikroWeltObjekt mwo = new MikroWeltObjekt();

    mwo.objektNr    = objektNr;
    mwo.ort         = ort;
    mwo.figurTyp    = figurTyp;
    mwo.color       = color;

    return mwo;
  }

  public void revitalize()
  {
    color           = Color.black;
  }

  public void activate()
  {
    color           = Color.red;
  }

  public void deactivate()
  {
    color           = Color.black;
  }

  public void setCalling()
  {
    color           = Color.green;
  }

  public MikroWeltObjekt( int ft, int r, int c, Situation s )
  {
    objektNr        = s.getObjektNr();
    situation       = s;
    ort             = new Feld( r, c );
    figurTyp        = ft;
    color           = Color.black;

    // Registers the object with s last, once all fields are set.
    s.fuegeEin( this );
  }

  /**
   * gibt den Namen des Objekts zurueck
   * @return java.lang.String
   */
  public String toString()
  {
    return new StringBuffer( "#" ).append( objektNr ).toString();
  }

  /**
   * gibt den Ort zurueck
   * @return Feld
   */
  public Feld getOrt()
  {
    return ort;
  }

  /**
   * setzt den Ort
   */
  public void setOrt( Feld o )
  {
    ort = o;
  }

  public int getZeile()
  {
    return ort.getZeile();
  }

  public int getSpalte()
  {
    return ort.getSpalte();
  }

  public void setOrt( double z, double s )
  {
    // The casts truncate toward zero, so (2.7, -0.4) lands on row 2, column 0.
    ort = new Feld( (int)z, (int)s );
  }

  protected void setFigurTyp( int ft )
  {
    figurTyp = ft;
  }

  public void zeichne( Graphics g, int y, int x, int w )
  {
    g.setColor( color );
    g.fillRect( x, y, w, w );
  }

  public Image getImage()
  {
    return Figur.getImage( figurTyp );
  }

  public int getObjektNr()
  {
    return objektNr;
  }

  public boolean equals( Object o )
  {
    if( o instanceof MikroWeltObjekt )
    {
      if( getObjektNr() == ( (MikroWeltObjekt)o ).getObjektNr() )
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
  }

  /**
   * Like equals, only objektNr counts.
   */
  public int hashCode()
  {
    return objektNr;
  }
}
