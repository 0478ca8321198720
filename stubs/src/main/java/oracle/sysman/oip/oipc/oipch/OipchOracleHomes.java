// Stand-in for the prerequisite checker's class: the homes installed on the host.
package oracle.sysman.oip.oipc.oipch;

import oracle.sysman.oii.oiii.OiiiInstallInventory;

public class OipchOracleHomes {

  private final OiiiInstallInventory installInventory;

  public OipchOracleHomes(OiiiInstallInventory installInventory) {
    this.installInventory = installInventory;
  }

  public OiiiInstallInventory getInstallInventory() {
    return installInventory;
  }
}
