// Stand-in for the prerequisite checker's class: a knowledge source that failed.
package oracle.sysman.oip.oipc.oipck;

public class OipckKnowledgeSourceException extends Exception {

  public OipckKnowledgeSourceException(String message) {
    super(message);
  }
}
