// Stand-in for the prerequisite checker's class: a component installed in a home.
package oracle.sysman.oii.oiii;

public class OiiiInstallCompInvEntry {

  final String name;
  final String version;

  OiiiInstallCompInvEntry(String name, String version) {
    this.name = name;
    this.version = version;
  }
}
