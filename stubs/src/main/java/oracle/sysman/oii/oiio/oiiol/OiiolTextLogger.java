// Stand-in for the prerequisite checker's class: its log, here standard error.
package oracle.sysman.oii.oiio.oiiol;

public class OiiolTextLogger {

  public static void appendText(String text) {
    System.err.println(text);
  }
}
