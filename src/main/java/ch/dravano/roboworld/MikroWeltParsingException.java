/*
 * Signals a parse error. The message constructor prefixes a line break so the text starts on its
 * own line.
 */
package ch.dravano.roboworld;

public class MikroWeltParsingException extends MikroWeltException
{
  public static final String MISSING_ATTRIBUTE =
      "Attribut name in front of equal sign is missing.";

  public MikroWeltParsingException()
  {
    super();
  }

  public MikroWeltParsingException( String inf )
  {
    super( "\n" + inf );
  }
}
