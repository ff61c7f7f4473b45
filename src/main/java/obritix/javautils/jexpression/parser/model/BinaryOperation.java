/*
 * Node holding an operator and its two operands in source order; evaluate processes first before
 * second. toString parenthesises every operation, so the grouping the parser chose is visible,
 * such as (1.0 + (2.0 * 3.0)).
 */
package obritix.javautils.jexpression.parser.model;

import obritix.javautils.jexpression.scanner.Symbol;

/**
 * An infix operation such as a + b or a && b.
 */
public class BinaryOperation extends Exp {

  private final Symbol operator;
  private final Exp first;
  private final Exp second;

  public BinaryOperation(Symbol operator, Exp first, Exp second) {
    this.operator = operator;
    this.first = first;
    this.second = second;
  }

  public Symbol getOperator() {
    return operator;
  }

  public Exp getFirst() {
    return first;
  }

  public Exp getSecond() {
    return second;
  }

  @Override
  public String toString() {
    return "(" + first + " " + operator.graphic + " " + second + ")";
  }
}
