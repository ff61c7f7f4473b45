package obritix.javautils.jexpression.exception;

/**
 * A syntax error in an expression, or a value that a handler cannot compute.
 */
public class JExpressionException extends Exception {

  private static final long serialVersionUID = 1L;

  public JExpressionException(String message) {
    super(message);
  }
}
