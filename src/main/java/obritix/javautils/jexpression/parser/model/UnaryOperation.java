/*
 * Node for a prefix operator over one operand, which may itself be a UnaryOperation, as in --2.
 * toString puts the operator's graphic directly before the operand, giving (-a) or (!d).
 */
package obritix.javautils.jexpression.parser.model;

import obritix.javautils.jexpression.scanner.Symbol;

/**
 * A prefix operation: MINUS (-a) or NOT (!a).
 */
public class UnaryOperation extends Exp {

  private final Symbol operator;
  private final Exp operand;

  public UnaryOperation(Symbol operator, Exp operand) {
    this.operator = operator;
    this.operand = operand;
  }

  public Symbol getOperator() {
    return operator;
  }

  public Exp getOperand() {
    return operand;
  }

  @Override
  public String toString() {
    return "(" + operator.graphic + operand + ")";
  }
}
