/*
 * Node for a call, with the argument trees in source order; the list may be empty. toString joins
 * the arguments with commas inside parentheses, so f() prints as f().
 */
package obritix.javautils.jexpression.parser.model;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A function call node: name(param, ...).
 */
public class FunctionCall extends Exp {

  private final String name;
  private final List<Exp> params;

  public FunctionCall(String name, List<Exp> params) {
    this.name = name;
    this.params = params;
  }

  public String getName() {
    return name;
  }

  public List<Exp> getParams() {
    return params;
  }

  @Override
  public String toString() {
    return name + params.stream().map(Exp::toString).collect(Collectors.joining(", ", "(", ")"));
  }
}
