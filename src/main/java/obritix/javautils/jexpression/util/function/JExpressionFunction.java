package obritix.javautils.jexpression.util.function;

/**
 * A function that expressions call by name, as in sqrt(x).
 */
public abstract class JExpressionFunction {

  private final String name;

  public JExpressionFunction(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public abstract Object call(Object... params);
}
