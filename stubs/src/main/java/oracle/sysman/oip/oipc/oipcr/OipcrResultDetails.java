// Stand-in for the prerequisite checker's class: one detail of a rule's result.
package oracle.sysman.oip.oipc.oipcr;

public class OipcrResultDetails {

  private final String actualValue;
  private final OipcrIResult result;

  public OipcrResultDetails(String actualValue, String expectedValue, OipcrIResult result) {
    this.actualValue = actualValue;
    this.result = result;
  }

  public String getActualValue() {
    return actualValue;
  }

  public OipcrIResult getResult() {
    return result;
  }
}
