/*
 * Carries a failed prerequisite query as a code and its text, where the text also serves as the
 * exception message; getRunningProcess throws it both for a finding and for an unexpected failure.
 */
package oracle.install.prereqs.util;

/**
 * A failure of a prerequisite query: an error code, which is a key of the PrereqRes bundle, and
 * the text that goes with it.
 */
public class InstallException extends Exception {

  private final String errorCode;
  private final String exceptionString;

  public InstallException(String errorCode, String exceptionString) {
    super(exceptionString);
    this.errorCode = errorCode;
    this.exceptionString = exceptionString;
  }

  /**
   * Wraps an unexpected failure as error code 10000, the bundle's generic message.
   */
  public InstallException(Throwable t) {
    this("10000", t.toString());
    // The delegated constructor sets no cause, so initCause can still be called once here to keep
    // the original failure and its stack trace.
    initCause(t);
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getExceptionString() {
    return exceptionString;
  }
}
