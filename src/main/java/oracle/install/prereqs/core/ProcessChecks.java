/*
 * Decides a prerequisite rule by checking, from local files and the process list, that the
 * ocssd.bin serving the ASM home is running. checkIfCSSIsUp first gets the host knowledge source
 * from the rules engine and scans /etc/oratab for a single +ASM entry. Only when it finds one does
 * it check the ASM home on disk and in the install inventory, find ocr.loc through getOcrInfoFile,
 * derive the OCR home from its ocrconfig_loc value and ask getRunningProcess whether that home's
 * bin/ocssd.bin is running. Each failed step returns at once with one FAILED_RESULT detail whose
 * message comes from a PrereqRes key, while errors during reading or querying become not-executed
 * results.
 */
package oracle.install.prereqs.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.install.prereqs.util.InstallException;
import oracle.install.prereqs.util.getRunningProcess;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.OipchHost;
import oracle.sysman.oip.oipc.oipch.OipchOS;
import oracle.sysman.oip.oipc.oipch.OipchOracleHomes;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

public class ProcessChecks {

  /**
   * Maps the platform ID reported by the host OS to the path of ocr.loc. IDs 2, 453 and 197 get
   * the /var/opt/oracle location and every other ID gets /etc/oracle, so platform 453 yields
   * /var/opt/oracle/ocr.loc and platform 46 yields /etc/oracle/ocr.loc.
   */
  public static String getOcrInfoFile(int platform) {
      String OcrFileStr = null;
      
      if ( (platform == 2) || (platform == 453) || (platform == 197) ) {
          OcrFileStr =  "/var/opt/oracle/ocr.loc";
      }
      else {
          OcrFileStr = "/etc/oracle/ocr.loc";
      }
      
      return OcrFileStr;
  }

  /**
   * Runs the check as a rules-engine rule and returns a PASSED, FAILED or not-executed result.
   * sRefFile is not read. A null engine returns at once a not-executed result that wraps the
   * OUI-15042 runtime message.
   */
  public  static OipcrIResult checkIfCSSIsUp(OipcrIRulesEngine oRulesEngine,
                                       String sRefFile) 
  {
    OipchOS oOperatingSystem = null;
    OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;
    // This one-slot list is used only on the passing path. Each failing path builds a new list, so
    // every result carries exactly one detail.
    List oResDetails = new ArrayList(1);
    OipcrIResult oRes = null;
  
    if(oRulesEngine == null)
    {
      oResult = OipcrResult
        .getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                            OiixResourceBundle
                                                              .getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes", 
                                                                         "OUI-15042")));
  
      return oResult;
    }
  
    try
    {
      int platform = -1;
      
      // An unknown or failing "host" source raises one of the Oipck exceptions caught at the end
      // of the method, which then returns a not-executed result wrapping that exception.
      OipchHost oHost = (OipchHost)oRulesEngine.getKnowledgeSource("host");
      oHost.getSystem();
      oOperatingSystem = oHost.getOS();
      // The platform ID is needed later in step 4, where it picks the ocr.loc path.
      platform = oOperatingSystem.getPlatformID();
      OiiolTextLogger.appendText("Checking the platform ......." + platform);
      
      String asmHomeLocation = null;
      //Since we are supporting only one ASM instance, the test is having this variable.
      boolean asmDetected = false;
      String actualErrorMessage = null;
      
      //------- STEP 1 FETCH ASM ORACLE HOME
      OiiolTextLogger.appendText("About to read /etc/oratab file .......");
      File oratabFileObj = new File("/etc/oratab"); 
      String line = null;
      BufferedReader br = null; 
      // When /etc/oratab does not exist, asmDetected stays false, every later step is skipped and
      // the check passes.
      if(oratabFileObj.exists())
      {
          OiiolTextLogger.appendText("/etc/oratab file detected....");
          br = new BufferedReader(new InputStreamReader(new FileInputStream(oratabFileObj)));
        
          while( (line = br.readLine()) != null) {

              line = line.trim();
              // Only non-empty trimmed lines that start with "+" are looked at. Such a line must
              // also contain ":" and begin with "+ASM" in any case, as in "+ASM:/u01/app/asm:N".
              if (line.length() != 0 && line.trim().substring(0,1).equals("+")) {

                  line = line.trim();
                  if (line.indexOf(":") != -1) {
                      if (line.substring(0,4).equalsIgnoreCase("+ASM")) {
                              if (!asmDetected) {
                                  asmDetected = true;
                                  // The second ":"-separated token is taken as the ASM home, so
                                  // "+ASM:/u01/app/asm:N" gives "/u01/app/asm". StringTokenizer
                                  // skips empty tokens, so "+ASM::/x" gives "/x".
                                  StringTokenizer st = new StringTokenizer(line,":");  
                                  int tokenCounter = 0;  
                                  while (st.hasMoreElements()) {
                                      String tempVal = st.nextToken();
                                      tokenCounter++;
                                      if (tokenCounter == 2) {
                                          asmHomeLocation = tempVal;
                                          break;
                                      }
                                  }
                              } 
                              else {
                                  // A second +ASM line stops the scan and sets message 10023. The
                                  // check after the loop turns that message into a FAILED result.
                                  OiiolTextLogger.appendText("ERROR:/etc/oratab file  contains more than one +ASM instance .......");
                                  actualErrorMessage = OiixResourceBundle.getString("oracle.install.prereqs.resources.PrereqRes", "10023",
                                                                                (String[])null);
                                  break;
                              }
                      }
                  }  
              }                      
          }//while end
          br.close();
      }
      
      // A duplicate +ASM entry fails here before any other check. Without any +ASM entry, control
      // drops straight to the PASSED result.
      if (actualErrorMessage != null) {
          oResDetails = new ArrayList();
          oRes = OipcrResult.FAILED_RESULT;
          OipcrResultDetails oResData =           
            new OipcrResultDetails(actualErrorMessage, null, oRes);
          oResDetails.add(oResData);
          oResult = new OipcrResult(oResDetails);
          return oResult;
      }
      else if (asmDetected) {
          //STEP2 :FILE EXISTENCE OF ASM Home
          File asmHomeObj = new File(asmHomeLocation);
          // An ASM home listed in oratab that is missing on disk fails with message 10024.
          if (!asmHomeObj.exists()) {
              actualErrorMessage = OiixResourceBundle
               .getString("oracle.install.prereqs.resources.PrereqRes", "10024",
                          (String[])null);
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(actualErrorMessage, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;
          }
          
          //STEP3 FETCHING THE INSTALL INVENTORY
          OipchOracleHomes oracleHomesObj = oHost.getOracleHomes();
          // A missing Oracle homes source gives a FAILED result whose detail has no message.
          if (oracleHomesObj == null) {
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(null, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;
          }
          OiiiInstallInventory installInventory = oracleHomesObj.getInstallInventory();
          if (installInventory != null) {
              //IF THE INSTALL INVENTORY HAS THE ASM HOME, THEN MAKE SURE THAT A 10.X
              //ORACLE.RDBMS COMPONENT EXISTS IN THE ASM HOME.
              OiiiOracleHomeInfo asmOraHomeInfo = installInventory.getHomeWithLocation(asmHomeLocation);
              if (asmOraHomeInfo != null) {
                  int index  = asmOraHomeInfo.getIndex();
                  // The home's index limits the search to components installed in that home. An
                  // oracle.rdbms version between 10.1.0.0.0 and 10.9.9.9.9 is needed, otherwise
                  // message 10026 is set.
                  OiiiInstallCompInvEntry entry = installInventory.findCompInRange(index, "oracle.rdbms", "10.1.0.0.0", "10.9.9.9.9");
                  if (entry == null) {
                      actualErrorMessage = OiixResourceBundle
                       .getString("oracle.install.prereqs.resources.PrereqRes", "10026",
                                  (String[])null);
                  }
              }
              else {
                  // The ASM home is not registered in the inventory. The same message 10027 is
                  // used below when no inventory exists at all.
                  actualErrorMessage = OiixResourceBundle
                   .getString("oracle.install.prereqs.resources.PrereqRes", "10027",
                              (String[])null);
              }
          }
          else {
              actualErrorMessage = OiixResourceBundle
                   .getString("oracle.install.prereqs.resources.PrereqRes", "10027",
                              (String[])null);
          }
          
          // Any of the inventory messages set above (10026 or 10027) ends the check here with one
          // FAILED detail.
          if (actualErrorMessage != null) {
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(actualErrorMessage, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;
          }
          
          //STEP4: CHECKING OCR.LOC EXISTENCE
          File ocrFileObj = new File(getOcrInfoFile(platform)); 
          if (!ocrFileObj.exists()) {
              actualErrorMessage = OiixResourceBundle
                 .getString("oracle.install.prereqs.resources.PrereqRes", "10031",
                            (String[])null);
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(actualErrorMessage, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;          
          }
          
          //STEP5: READING THE OCR HOME FROM OCR.LOC AND CHECKING OCR HOME/bin/ocssd.bin
          br = new BufferedReader(new InputStreamReader(
                                                                   new FileInputStream(ocrFileObj)));
          String ocrline = null;
          String ocrHome = null;
          boolean hasOCRConfigLocationFound = false;
          // Reads key=value lines and skips blank lines and lines without "=". The key is matched
          // to ocrconfig_loc in any case, and the OCR home is the part of the value before
          // "/cdata/localhost/local.ocr". For example,
          // "ocrconfig_loc=/u01/crs/cdata/localhost/local.ocr" gives "/u01/crs". The value is only
          // the text up to the next "=", and the first matching line wins.
          while( (ocrline = br.readLine()) != null) {
              ocrline = ocrline.trim();
              if (ocrline.length() == 0) {
                  continue;
              }    
              ocrline = ocrline.trim();
              if (ocrline.indexOf("=") == -1) {
                  continue;
              }
              
              StringTokenizer st = new StringTokenizer(ocrline,"=");  
              String tempName = st.nextToken();  
              
              if (tempName == null) {
                  continue;
              }
              
              if (tempName.equalsIgnoreCase("ocrconfig_loc")) {
                  String value = st.nextToken();  
                  if (value != null && 
                      value.indexOf("/cdata/localhost/local.ocr") != -1) {
                      ocrHome = value.substring(0, value.indexOf("/cdata/localhost/local.ocr"));
                      hasOCRConfigLocationFound = true;
                      break;
                  }
              }
          }
          br.close();
          
          // Fails with message 10029 when no line had an ocrconfig_loc value ending in the
          // local.ocr path, including when an ocrconfig_loc key exists but points elsewhere.
          if (!hasOCRConfigLocationFound) {
              actualErrorMessage = OiixResourceBundle
                 .getString("oracle.install.prereqs.resources.PrereqRes", "10029",
                            (String[])null); 
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(actualErrorMessage, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;
          }
          
          // The daemon binary must exist under the derived OCR home, e.g.
          // "/u01/crs/bin/ocssd.bin". If it does not, the check fails with message 10030.
          File ocssdFileObj = new File(ocrHome + "/bin/ocssd.bin");
          if (!ocssdFileObj.exists()) {
              actualErrorMessage = OiixResourceBundle
                 .getString("oracle.install.prereqs.resources.PrereqRes", "10030",
                            (String[])null); 
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(actualErrorMessage, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;
          }
          
          // ocssd.bin counts as running when performQuery throws an InstallException whose error
          // code is "0" or returns a non-empty listing. Any other error code returns a not-executed
          // result carrying that code's message, with the exception text prefixed by ":".
          boolean isCSSRunning = false;
          String[] files = new String[1];
          files[0] = ocrHome + "/bin/ocssd.bin";
          getRunningProcess gp = new getRunningProcess();
          Vector gpInputs = new Vector();
          // getRunningProcess receives the full binary path as a one-element array under the
          // "multiParamName" input.
          gpInputs.addElement(new OiilActionInputElement("multiParamName", files));
          String gpRet = null;
          try {
              gpRet = (String)gp.performQuery(gpInputs);
          }
          catch( InstallException excep ) {

              excep.getExceptionString();
              String errorCode = excep.getErrorCode();
              // A non-"0" error code is itself used as the PrereqRes message key, and the
              // exception text, prefixed by ":", is passed as its single argument.
              if (!errorCode.equals("0")) {
                  oResDetails = new ArrayList();
                  oRes = OipcrResult.NOT_EXECUTED_RESULT;
                  String[] args = new String[1];
                  args[0] = ":" + excep.getExceptionString();
                  String actualValue = OiixResourceBundle
                     .getString("oracle.install.prereqs.resources.PrereqRes", excep.getErrorCode(), args);
                  OipcrResultDetails oResData =           
                    new OipcrResultDetails(actualValue, null, oRes);
                  oResDetails.add(oResData);
                  oResult = new OipcrResult(oResDetails);
                  return oResult;
              }
              else {
                  //OCSSD.BIN IS RUNNING...
                  isCSSRunning = true;
              }
          }  
          
          // A null return keeps whatever the catch block decided. A returned listing that is blank
          // after trimming means not running, and any other text means running.
          if (gpRet != null) {
              if (gpRet.trim().equals("")) {
                  //OCSSD.BIN IS NOT RUNNING
                  isCSSRunning = false;
              }            
              else {
                  //OCSSD.BIN IS RUNNING...
                  isCSSRunning = true;
              }
          }
          
          // The daemon was not found running, so the check fails with message 10032.
          if (!isCSSRunning) {
              actualErrorMessage = OiixResourceBundle
                 .getString("oracle.install.prereqs.resources.PrereqRes", "10032",
                            (String[])null); 
              oResDetails = new ArrayList();
              oRes = OipcrResult.FAILED_RESULT;
              OipcrResultDetails oResData =           
                new OipcrResultDetails(actualErrorMessage, null, oRes);
              oResDetails.add(oResData);
              oResult = new OipcrResult(oResDetails);
              return oResult;           
          }
      }    
      
      // Reached either when every step above passed or when /etc/oratab had no +ASM entry. The
      // single PASSED detail goes into the initial list.
      oRes = OipcrResult.PASSED_RESULT;
      oResDetails.add(new OipcrResultDetails(null, null, oRes));
  
      oResult = new OipcrResult(oResDetails);
    }
    catch(OipckUnknownKnowledgeSourceException e)
    {
      // The three Oipck exceptions from the knowledge source lookups each become a not-executed
      // result that wraps the exception itself.
      oResult = OipcrResult.getNotExecutedResult(e);
    }  
    catch(OipckKnowledgeSourceException e)
    {
      oResult = OipcrResult.getNotExecutedResult(e);
    }
    catch(OipckUnknownBuilderException e)
    {
      oResult = OipcrResult.getNotExecutedResult(e);
    }
    catch( Throwable t ){
        
        // Any other Throwable, such as an I/O error while reading /etc/oratab or ocr.loc, is
        // wrapped in an InstallException. It is then reported as a not-executed result using
        // message 10000 with ":" plus the exception text as its argument.
        oResDetails = new ArrayList();
        InstallException excep = new InstallException(t);
        oRes = OipcrResult.NOT_EXECUTED_RESULT;
        String[] args = new String[1];
        args[0] = ":" + excep.getExceptionString();
        String actualValue = OiixResourceBundle
           .getString("oracle.install.prereqs.resources.PrereqRes", "10000", args);
        OipcrResultDetails oResData =           
          new OipcrResultDetails(actualValue, null, oRes);
        oResDetails.add(oResData);
        oResult = new OipcrResult(oResDetails);
        return oResult;
     
    }
    return oResult;
  }  


}
