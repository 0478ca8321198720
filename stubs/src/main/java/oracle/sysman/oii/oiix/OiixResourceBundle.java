// Stand-in for the prerequisite checker's class: message lookup in a resource bundle.
package oracle.sysman.oii.oiix;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class OiixResourceBundle {

  public static String getString(String bundle, String key) {
    return ResourceBundle.getBundle(bundle).getString(key);
  }

  /** The message, formatted with args when they are given. */
  public static String getString(String bundle, String key, String[] args) {
    String message = getString(bundle, key);
    return args == null ? message : MessageFormat.format(message, (Object[])args);
  }
}
