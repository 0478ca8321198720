// Stand-in for the prerequisite checker's class: a knowledge source that the rules engine does not have.
package oracle.sysman.oip.oipc.oipck;

public class OipckUnknownKnowledgeSourceException extends Exception {

  public OipckUnknownKnowledgeSourceException(String message) {
    super(message);
  }
}
