/*
 * Wraps the tree built by Parser and evaluates it bottom-up. Each node's children are evaluated
 * first, and their results go to the matching JExpressionHandler method, so the handler alone
 * decides what the values mean. The tree is never changed after construction, so one instance can
 * be evaluated many times with different handlers or variable values. Syntax errors come from the
 * constructor. Evaluation errors come from the handler, or from a node that the dispatch below
 * does not recognise.
 */
package obritix.javautils.jexpression;

import java.util.ArrayList;
import java.util.List;

import obritix.javautils.jexpression.exception.JExpressionException;
import obritix.javautils.jexpression.parser.Parser;
import obritix.javautils.jexpression.parser.model.BinaryOperation;
import obritix.javautils.jexpression.parser.model.DoubleValue;
import obritix.javautils.jexpression.parser.model.Exp;
import obritix.javautils.jexpression.parser.model.Field;
import obritix.javautils.jexpression.parser.model.FunctionCall;
import obritix.javautils.jexpression.parser.model.Index;
import obritix.javautils.jexpression.parser.model.Question;
import obritix.javautils.jexpression.parser.model.StringValue;
import obritix.javautils.jexpression.parser.model.UnaryOperation;
import obritix.javautils.jexpression.parser.model.Var;

/**
 * An expression parsed once from its text, that can be evaluated many times through handlers.
 */
public class JExpression {

  /**
   * Never null: parse either returns a node or throws.
   */
  private final Exp root;

  public JExpression(String text) throws JExpressionException {
    // The Parser and its token cursor are used once and then discarded; only the tree is kept.
    this.root = new Parser(text).parse();
  }

  /**
   * Children are evaluated first, all of them: both branches of ?: and both sides of && and ||.
   * Whatever the handler throws passes through unchanged.
   */
  public Object evaluate(JExpressionHandler handler) throws Exception {
    return evaluate(root, handler);
  }

  /**
   * Dispatches on the node's runtime class; every node class here extends Exp directly, so at most
   * one branch matches.
   */
  private static Object evaluate(Exp exp, JExpressionHandler handler) throws Exception {
    if (exp instanceof DoubleValue d) {
      return handler.handleDouble(d.getValue());
    } else if (exp instanceof StringValue s) {
      return handler.handleString(s.getValue());
    } else if (exp instanceof Var v) {
      return handler.handleVar(v.getName());
    } else if (exp instanceof BinaryOperation b) {
      // First operand before second, so a handler with side effects sees them in source order; in
      // a && b, b is evaluated even when a is false.
      final Object first = evaluate(b.getFirst(), handler);
      final Object second = evaluate(b.getSecond(), handler);
      // These 13 operators are all the ones the parser puts into a BinaryOperation; any other
      // Symbol breaks out and reaches the throw below.
      switch (b.getOperator()) {
        case PLUS: return handler.handlePlus(first, second);
        case MINUS: return handler.handleMinus(first, second);
        case TIMES: return handler.handleTimes(first, second);
        case DIVIDE: return handler.handleDivision(first, second);
        case POW: return handler.handlePow(first, second);
        case OR: return handler.handleOr(first, second);
        case AND: return handler.handleAnd(first, second);
        case EQUAL: return handler.handleEqual(first, second);
        case NOT_EQUAL: return handler.handleNotEqual(first, second);
        case GREATER: return handler.handleGreater(first, second);
        case GREATER_EQ: return handler.handleGreaterEqual(first, second);
        case LOWER: return handler.handleLower(first, second);
        case LOWER_EQ: return handler.handleLowerEqual(first, second);
        default: break;
      }
    } else if (exp instanceof UnaryOperation u) {
      final Object operand = evaluate(u.getOperand(), handler);
      // MINUS here is the prefix form, routed to handleUnaryMinus rather than handleMinus.
      switch (u.getOperator()) {
        case MINUS: return handler.handleUnaryMinus(operand);
        case NOT: return handler.handleNot(operand);
        default: break;
      }
    } else if (exp instanceof Question q) {
      // Condition, then and otherwise are evaluated in that order before handleQuestion chooses,
      // so an error in the unused branch still fails the whole evaluation.
      final Object condition = evaluate(q.getCondition(), handler);
      final Object then = evaluate(q.getThen(), handler);
      return handler.handleQuestion(condition, then, evaluate(q.getOtherwise(), handler));
    } else if (exp instanceof Index i) {
      // The indexed object is evaluated before the index expression.
      final Object object = evaluate(i.getObject(), handler);
      return handler.handleIndex(object, evaluate(i.getIndex(), handler));
    } else if (exp instanceof Field f) {
      // The field name is passed as plain text and never evaluated, so in e.g the g is not treated
      // as a variable.
      return handler.handleField(evaluate(f.getObject(), handler), f.getField());
    } else if (exp instanceof FunctionCall c) {
      // Arguments are evaluated left to right into a fresh list; f() passes an empty list.
      final List<Object> params = new ArrayList<>();
      for (Exp param : c.getParams()) {
        params.add(evaluate(param, handler));
      }
      // The function name is passed as text and does not go through handleVar.
      return handler.handleFunctionCall(c.getName(), params);
    }
    // The parser builds no other node or operator.
    throw new JExpressionException("Nó não suportado: " + exp);
  }

  @Override
  public String toString() {
    // Prints the tree fully parenthesised, not the source text: "-a + b * c" gives "((-a) + (b *
    // c))".
    return root.toString();
  }
}
