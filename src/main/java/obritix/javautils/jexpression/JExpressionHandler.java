/*
 * Has one callback per node kind and operator. JExpression.evaluate calls them bottom-up and
 * passes each child's computed result as an Object, so an implementation chooses both the value
 * type and the meaning, such as computing numbers or collecting names. Leaf callbacks get literal
 * values or variable names; the others get their children's results. Any exception thrown passes
 * out of evaluate unchanged.
 */
package obritix.javautils.jexpression;

import java.util.List;

/**
 * Computes each node of an expression from the values of its children, as JExpression.evaluate
 * walks the tree.
 */
public interface JExpressionHandler {

  Object handleDouble(Double value) throws Exception;

  Object handleString(String value) throws Exception;

  Object handlePlus(Object first, Object second) throws Exception;

  Object handleMinus(Object first, Object second) throws Exception;

  Object handleTimes(Object first, Object second) throws Exception;

  Object handleDivision(Object first, Object second) throws Exception;

  Object handlePow(Object first, Object second) throws Exception;

  Object handleOr(Object first, Object second) throws Exception;

  Object handleAnd(Object first, Object second) throws Exception;

  Object handleEqual(Object first, Object second) throws Exception;

  Object handleNotEqual(Object first, Object second) throws Exception;

  Object handleGreater(Object first, Object second) throws Exception;

  Object handleGreaterEqual(Object first, Object second) throws Exception;

  Object handleLower(Object first, Object second) throws Exception;

  Object handleLowerEqual(Object first, Object second) throws Exception;

  /**
   * Both branch results are already computed when this runs; it can only choose between them.
   */
  Object handleQuestion(Object condition, Object then, Object otherwise) throws Exception;

  Object handleUnaryMinus(Object object) throws Exception;

  Object handleNot(Object object) throws Exception;

  Object handleVar(String name) throws Exception;

  Object handleIndex(Object object, Object index) throws Exception;

  /**
   * field is the raw name after the dot, not an evaluated value.
   */
  Object handleField(Object object, String field) throws Exception;

  /**
   * params holds the evaluated arguments in source order and may be empty.
   */
  Object handleFunctionCall(String functionName, List<Object> params) throws Exception;
}
