// Stand-in for the prerequisite checker's class: the host knowledge source.
package oracle.sysman.oip.oipc.oipch;

public class OipchHost {

  private final OipchOS os;
  private final OipchOracleHomes oracleHomes;

  public OipchHost(OipchOS os, OipchOracleHomes oracleHomes) {
    this.os = os;
    this.oracleHomes = oracleHomes;
  }

  /** The name of this machine's operating system. */
  public Object getSystem() {
    return System.getProperty("os.name");
  }

  public OipchOS getOS() {
    return os;
  }

  public OipchOracleHomes getOracleHomes() {
    return oracleHomes;
  }
}
