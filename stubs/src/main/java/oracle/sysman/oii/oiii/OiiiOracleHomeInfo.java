// Stand-in for the prerequisite checker's class: one home of the install inventory.
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;

public class OiiiOracleHomeInfo {

  final String location;
  final List<OiiiInstallCompInvEntry> components = new ArrayList<>();
  private final int index;

  OiiiOracleHomeInfo(String location, int index) {
    this.location = location;
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}
