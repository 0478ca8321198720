// Example start that does the prerequisite checker's part: it builds the stand-in host from its
// arguments, runs the rule and prints the result.
// Usage: CheckIfCSSIsUp <platform ID> [HOME=COMPONENT:VERSION ...]

import oracle.install.prereqs.core.ProcessChecks;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchOracleHomes;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

public class CheckIfCSSIsUp {

  public static void main(String[] args) {
    OiiiInstallInventory inventory = new OiiiInstallInventory();
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].lastIndexOf('=');
      int colon = args[i].indexOf(':', eq);
      String location = args[i].substring(0, eq);
      OiiiOracleHomeInfo home = inventory.getHomeWithLocation(location);
      if (home == null) {
        home = inventory.addHome(location);
      }
      inventory.addComponent(home.getIndex(), args[i].substring(eq + 1, colon),
                             args[i].substring(colon + 1));
    }
    OipchHost host = new OipchHost(new OipchOS(Integer.parseInt(args[0])),
                                   new OipchOracleHomes(inventory));
    OipcrIRulesEngine engine = name -> {
      if (name.equals("host")) {
        return host;
      }
      throw new OipckUnknownKnowledgeSourceException("No knowledge source named " + name);
    };
    OipcrIResult result = ProcessChecks.checkIfCSSIsUp(engine, null);
    System.out.println(result.getStatus());
    for (Object detail : result.getResultDetails()) {
      String message = ((OipcrResultDetails)detail).getActualValue();
      if (message != null) {
        System.out.println(message);
      }
    }
  }
}
