// Stand-in for the prerequisite checker's class: a rule that could not be run.
package oracle.sysman.oip.oipc.oipcr;

public class OipcrExecuteRuleException extends Exception {

  public OipcrExecuteRuleException(String id, String message) {
    super(message);
  }
}
