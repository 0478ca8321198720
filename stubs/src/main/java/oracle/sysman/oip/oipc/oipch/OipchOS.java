// Stand-in for the prerequisite checker's class: the host's operating system.
package oracle.sysman.oip.oipc.oipch;

public class OipchOS {

  private final int platformId;

  public OipchOS(int platformId) {
    this.platformId = platformId;
  }

  public int getPlatformID() {
    return platformId;
  }
}
