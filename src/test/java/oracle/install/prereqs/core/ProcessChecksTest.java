/*
 * Runs ProcessChecks.checkIfCSSIsUp against the real system files and processes, so each expected
 * outcome pins down which PrereqRes key the rule stops at. Tests change the oratab and ocrLoc
 * fields, then check() writes them out, builds an inventory and a host from them, and runs the
 * rule. @Before resets those fields to a setup that passes once ocssd.bin runs. The ASM and CRS
 * homes of that setup live in a fresh temporary folder, so every test starts from the same state
 * whatever the order.
 */
package oracle.install.prereqs.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchOracleHomes;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Writes /etc/oratab and /etc/oracle/ocr.loc, so it runs as root; what was there is put back. */
public class ProcessChecksTest {

  private static final Path ORATAB = Paths.get("/etc/oratab");
  private static final Path OCR_LOC = Paths.get("/etc/oracle/ocr.loc");
  private static final ResourceBundle MESSAGES =
    ResourceBundle.getBundle("oracle.install.prereqs.resources.PrereqRes");

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Contents of the system files before the test; null marks a file that was absent, so restore
   * deletes it instead of rewriting it.
   */
  private byte[] savedOratab, savedOcrLoc;
  private boolean hadOcrDir;
  private String asmHome, crsHome, oratab, ocrLoc;
  private Process ocssd;

  @Before
  public void saveFiles() throws Exception {
    savedOratab = Files.exists(ORATAB) ? Files.readAllBytes(ORATAB) : null;
    savedOcrLoc = Files.exists(OCR_LOC) ? Files.readAllBytes(OCR_LOC) : null;
    hadOcrDir = Files.isDirectory(OCR_LOC.getParent());
    asmHome = tmp.newFolder("asm").getPath();
    crsHome = tmp.newFolder("crs").getPath();
    // A comment, a blank line and a non-ASM entry come before +ASM, so the passing tests show the
    // rule skips them when it looks for the ASM home.
    oratab = "# a comment\n\norcl:/u01/db:N\n+ASM:" + asmHome + ":N\n";
    ocrLoc = "local_only=TRUE\nocrconfig_loc=" + crsHome + "/cdata/localhost/local.ocr\n";
  }

  @After
  public void restoreFiles() throws Exception {
    // Stopped before the files are restored so the 60-second sleep never outlives a failed test;
    // waitFor makes sure it has exited.
    if (ocssd != null) {
      ocssd.destroy();
      ocssd.waitFor();
    }
    restore(ORATAB, savedOratab);
    restore(OCR_LOC, savedOcrLoc);
    if (!hadOcrDir) {
      Files.deleteIfExists(OCR_LOC.getParent());
    }
  }

  private static void restore(Path path, byte[] content) throws Exception {
    // Deleting first lets null content leave the file absent.
    Files.deleteIfExists(path);
    if (content != null) {
      Files.write(path, content);
    }
  }

  /**
   * Writes oratab and ocr.loc (null leaves the file out), gives the ASM home an oracle.rdbms
   * component of the version (null leaves the home out of the inventory), and runs the rule on a
   * host built as the example builds it.
   */
  private OipcrIResult check(String version) throws Exception {
    restore(ORATAB, oratab == null ? null : oratab.getBytes());
    // Files.write does not create parent directories, so /etc/oracle must exist before ocr.loc is
    // written.
    Files.createDirectories(OCR_LOC.getParent());
    restore(OCR_LOC, ocrLoc == null ? null : ocrLoc.getBytes());
    OiiiInstallInventory inventory = new OiiiInstallInventory();
    if (version != null) {
      // The ASM home becomes inventory index 0, holding oracle.rdbms at that version; a null
      // version lets a test run the rule with no inventory entry for that home.
      inventory.addComponent(inventory.addHome(asmHome).getIndex(), "oracle.rdbms", version);
    }
    OipchHost host = new OipchHost(new OipchOS(46), new OipchOracleHomes(inventory));
    // The engine supplies only the host; asking for any other source throws
    // OipckUnknownKnowledgeSourceException.
    return ProcessChecks.checkIfCSSIsUp(name -> {
      if (name.equals("host")) {
        return host;
      }
      throw new OipckUnknownKnowledgeSourceException("No knowledge source named " + name);
    }, null);
  }

  private static void assertResult(String status, String message, OipcrIResult result) {
    assertEquals(status, result.getStatus());
    // Every outcome, pass or fail, is expected to carry exactly one detail.
    assertEquals(1, result.getResultDetails().size());
    assertEquals(message, ((OipcrResultDetails)result.getResultDetails().get(0)).getActualValue());
  }

  @Test
  public void ocrInfoFileDependsOnPlatform() {
    // These platform IDs use /var/opt/oracle; any other value, including -1, falls back to
    // /etc/oracle.
    for (int platform : new int[] {2, 453, 197}) {
      assertEquals("/var/opt/oracle/ocr.loc", ProcessChecks.getOcrInfoFile(platform));
    }
    for (int platform : new int[] {46, -1}) {
      assertEquals("/etc/oracle/ocr.loc", ProcessChecks.getOcrInfoFile(platform));
    }
  }

  @Test
  public void passesWhileOcssdRunsAndFailsOnceItStops() throws Exception {
    Path ocssdBin = Paths.get(crsHome, "bin", "ocssd.bin");
    Files.createDirectories(ocssdBin.getParent());
    // A copy of sleep renamed ocssd.bin, in the CRS home that ocr.loc points into, serves as a
    // running ocssd.bin for 60 seconds.
    Files.copy(Paths.get("/bin/sleep"), ocssdBin);
    ocssd = new ProcessBuilder(ocssdBin.toString(), "60").start();
    assertResult("PASSED", null, check("10.2.0.1.0"));
    ocssd.destroy();
    ocssd.waitFor();
    // After the process ends the binary is still present, and the expected key changes to 10032.
    assertResult("FAILED", MESSAGES.getString("10032"), check("10.2.0.1.0"));
  }

  @Test
  public void failsWithTheMessageOfTheFirstBrokenStep() throws Exception {
    // No ocssd.bin exists in the CRS home here, which gives 10030; each later call breaks one more
    // input and expects that input's key.
    assertResult("FAILED", MESSAGES.getString("10030"), check("10.2.0.1.0"));
    // 11.2.0.1.0 fails with 10026 rather than 10030, so the version is judged before the binary is
    // looked for.
    assertResult("FAILED", MESSAGES.getString("10026"), check("11.2.0.1.0"));
    assertResult("FAILED", MESSAGES.getString("10027"), check(null));
    ocrLoc = "ocrconfig_loc=/dev/raw/raw1\n";
    assertResult("FAILED", MESSAGES.getString("10029"), check("10.2.0.1.0"));
    // ocrLoc stays null for the rest of the test, yet the next two checks expect 10023 (a
    // duplicate ASM entry) and 10024 (a missing home path), not 10031. So the oratab checks run
    // before the ocr.loc one.
    ocrLoc = null;
    assertResult("FAILED", MESSAGES.getString("10031"), check("10.2.0.1.0"));
    oratab += "+ASM2:" + asmHome + ":N\n";
    assertResult("FAILED", MESSAGES.getString("10023"), check("10.2.0.1.0"));
    oratab = "+ASM:" + new File(asmHome, "missing") + ":N\n";
    assertResult("FAILED", MESSAGES.getString("10024"), check("10.2.0.1.0"));
  }

  @Test
  public void passesWithoutAsmEntry() throws Exception {
    oratab = "orcl:/u01/db:N\n";
    ocrLoc = null;
    // With no ASM entry in oratab, the rule passes even though ocr.loc and the inventory home are
    // both missing.
    assertResult("PASSED", null, check(null));
  }

  @Test
  public void notExecutedWithoutHostOrOnUnexpectedError() throws Exception {
    // A null engine, an engine that throws, and an unexpected exception inside the rule all end as
    // NOT_EXECUTED with one detail carrying the message.
    assertResult("NOT_EXECUTED",
                 ResourceBundle.getBundle("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes")
                   .getString("OUI-15042"),
                 ProcessChecks.checkIfCSSIsUp(null, null));
    assertResult("NOT_EXECUTED", "No knowledge source named host",
                 ProcessChecks.checkIfCSSIsUp(name -> {
                   throw new OipckUnknownKnowledgeSourceException("No knowledge source named " + name);
                 }, null));
    // An ASM entry with an empty home path is expected to surface as the 10000 message with
    // ":java.lang.NullPointerException" as its argument.
    oratab = "+ASM:\n";
    assertResult("NOT_EXECUTED",
                 MessageFormat.format(MESSAGES.getString("10000"), ":java.lang.NullPointerException"),
                 check("10.2.0.1.0"));
  }
}
