/*
 * Node for the conditional. All three parts are full child trees, and evaluate computes all of
 * them before the handler chooses one. toString wraps the whole in parentheses so nested
 * conditionals print unambiguously.
 */
package obritix.javautils.jexpression.parser.model;

/**
 * The conditional node: condition ? then : otherwise.
 */
public class Question extends Exp {

  private final Exp condition;
  private final Exp then;
  private final Exp otherwise;

  public Question(Exp condition, Exp then, Exp otherwise) {
    this.condition = condition;
    this.then = then;
    this.otherwise = otherwise;
  }

  public Exp getCondition() {
    return condition;
  }

  public Exp getThen() {
    return then;
  }

  public Exp getOtherwise() {
    return otherwise;
  }

  @Override
  public String toString() {
    return "(" + condition + " ? " + then + " : " + otherwise + ")";
  }
}
