// Stand-in for the prerequisite checker's class: the result of a rule.
package oracle.sysman.oip.oipc.oipcr;

import java.util.List;

public interface OipcrIResult {

  /** "PASSED", "FAILED" or "NOT_EXECUTED". */
  String getStatus();

  List getResultDetails();
}
