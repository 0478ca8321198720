// Stand-in for the prerequisite checker's class: a knowledge source with no builder.
package oracle.sysman.oip.oipc.oipck;

public class OipckUnknownBuilderException extends Exception {

  public OipckUnknownBuilderException(String message) {
    super(message);
  }
}
