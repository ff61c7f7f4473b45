/*
 * Collects the names of the variables an expression refers to instead of computing a value. Every
 * handle method returns the same set, and only handleVar adds to it, so once evaluation ends any
 * returned value is that set holding every name seen. The set belongs to the instance and nothing
 * here clears it, so reusing one handler for several expressions gathers the names of all of them.
 */
package obritix.javautils.jexpression.util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obritix.javautils.jexpression.JExpressionHandler;
import obritix.javautils.jexpression.exception.JExpressionException;

public class VarNamesHandler implements JExpressionHandler {

  /**
   * A single set serves as every return value; being a HashSet, repeated names count once and
   * iteration order is unspecified.
   */
  private final Set<String> names;

  public VarNamesHandler() {
    this.names = new HashSet<>();
  }

  @Override
  public Object handleDouble(Double value) throws JExpressionException {
    // Literals carry no names, so the set comes back unchanged.
    return names;
  }

  @Override
  public Object handleString(String value) throws JExpressionException {
    return names;
  }

  @Override
  public Object handlePlus(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleMinus(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleTimes(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleDivision(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handlePow(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleOr(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleAnd(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleEqual(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleNotEqual(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleGreater(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleGreaterEqual(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleLower(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleLowerEqual(Object first, Object second) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleQuestion(Object condition, Object then, Object otherwise) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleUnaryMinus(Object object) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleNot(Object object) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleVar(String name) throws JExpressionException {
    // Repeated uses of the same name leave a single entry.
    this.names.add(name);
    return names;
  }

  @Override
  public Object handleIndex(Object object, Object index) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleField(Object object, String field) throws JExpressionException {
    return names;
  }

  @Override
  public Object handleFunctionCall(String functionName, List<Object> params) throws JExpressionException {
    // Function names are not recorded; only handleVar adds to the set.
    return names;
  }
}
