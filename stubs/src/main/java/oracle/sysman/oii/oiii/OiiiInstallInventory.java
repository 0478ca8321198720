// Stand-in for the prerequisite checker's class: the install inventory of homes and their components.
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;

public class OiiiInstallInventory {

  private final List<OiiiOracleHomeInfo> homes = new ArrayList<>();

  /** Adds a home at the next index, 0 first. */
  public OiiiOracleHomeInfo addHome(String location) {
    OiiiOracleHomeInfo home = new OiiiOracleHomeInfo(location, homes.size());
    homes.add(home);
    return home;
  }

  public void addComponent(int homeIndex, String name, String version) {
    homes.get(homeIndex).components.add(new OiiiInstallCompInvEntry(name, version));
  }

  public OiiiOracleHomeInfo getHomeWithLocation(String location) {
    for (OiiiOracleHomeInfo home : homes) {
      if (home.location.equals(location)) {
        return home;
      }
    }
    return null;
  }

  /** That home's component of that name whose version lies in [min, max], else null. */
  public OiiiInstallCompInvEntry findCompInRange(int homeIndex, String name, String min, String max) {
    for (OiiiInstallCompInvEntry comp : homes.get(homeIndex).components) {
      if (comp.name.equals(name) && compare(comp.version, min) >= 0 && compare(comp.version, max) <= 0) {
        return comp;
      }
    }
    return null;
  }

  /** Compares dotted versions number by number; a missing number counts as 0. */
  private static int compare(String a, String b) {
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                                 i < y.length ? Integer.parseInt(y[i]) : 0);
      if (diff != 0) {
        return diff;
      }
    }
    return 0;
  }
}
