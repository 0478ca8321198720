// Stand-in for the prerequisite checker's class: a rule's result built from its details.
package oracle.sysman.oip.oipc.oipcr;

import java.util.Collections;
import java.util.List;

public class OipcrResult implements OipcrIResult {

  public static final OipcrResult PASSED_RESULT = new OipcrResult("PASSED", Collections.emptyList());
  public static final OipcrResult FAILED_RESULT = new OipcrResult("FAILED", Collections.emptyList());
  public static final OipcrResult NOT_EXECUTED_RESULT =
    new OipcrResult("NOT_EXECUTED", Collections.emptyList());

  private final String status;
  private final List details;

  private OipcrResult(String status, List details) {
    this.status = status;
    this.details = details;
  }

  /** Passed when every detail passed, else the status of the first detail that did not. */
  public OipcrResult(List details) {
    this(statusOf(details), details);
  }

  public static OipcrIResult getNotExecutedResult(Exception e) {
    return new OipcrResult(Collections.singletonList(
      new OipcrResultDetails(e.getMessage(), null, NOT_EXECUTED_RESULT)));
  }

  private static String statusOf(List details) {
    for (Object detail : details) {
      String status = ((OipcrResultDetails)detail).getResult().getStatus();
      if (!status.equals("PASSED")) {
        return status;
      }
    }
    return "PASSED";
  }

  public String getStatus() {
    return status;
  }

  public List getResultDetails() {
    return details;
  }
}
