/*
 * Scans the query inputs for the program list and records the command of every running process
 * into a set once. It then tests each requested path against that set after making it canonical.
 * Any failure along the way, including resolving a path, leaves as InstallException code 10000.
 */
package oracle.install.prereqs.util;

import java.io.File;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class getRunningProcess {

  /**
   * Looks for the programs named by the "multiParamName" input among the processes running on
   * this machine. Returns "" when none runs; when some run, throws an InstallException with error
   * code "0" whose string holds their paths, space-separated.
   */
  public Object performQuery(Vector inputs) throws InstallException {
    String[] files = null;
    for (Object input : inputs) {
      OiilActionInputElement element = (OiilActionInputElement)input;
      // If several inputs carry this name, the last one wins.
      if (element.getName().equals("multiParamName")) {
        files = (String[])element.getValue();
      }
    }
    StringBuilder running = new StringBuilder();
    try {
      // A process's command is the real path of its executable.
      Set<String> commands = ProcessHandle.allProcesses()
        .map(process -> process.info().command().orElse(""))
        .collect(Collectors.toSet());
      for (String file : files) {
        // Making the path canonical resolves symlinks and dot segments, so /opt/x/../bin/tool
        // matches a process whose command is /opt/bin/tool.
        if (commands.contains(new File(file).getCanonicalPath())) {
          running.append(running.length() == 0 ? "" : " ").append(file);
        }
      }
    }
    catch (Exception e) {
      throw new InstallException(e);
    }
    if (running.length() != 0) {
      throw new InstallException("0", running.toString());
    }
    return "";
  }
}
