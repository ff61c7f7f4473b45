/*
 * Evaluates expression nodes to plain Java values: numbers as Double, text as String and truth
 * values as Boolean. Each handle method receives operands that are already computed, then returns
 * a new value or throws JExpressionException when their types don't fit. Variables and functions
 * live in two maps that callers fill through the add methods and that handleVar and
 * handleFunctionCall read. Equality, >= and <= on doubles go through eq, which treats numbers
 * within the tolerance as equal.
 */
package obritix.javautils.jexpression.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obritix.javautils.jexpression.JExpressionHandler;
import obritix.javautils.jexpression.exception.JExpressionException;
import obritix.javautils.jexpression.util.function.BasicFunctions;
import obritix.javautils.jexpression.util.function.JExpressionFunction;

public class CalculatorHandler implements JExpressionHandler {

  /**
   * Largest absolute difference at which eq still treats two doubles as equal; the no-argument
   * constructor sets it to 1e-6.
   */
  private final double tolerance;
  /**
   * Variable values keyed by name; a key may map to null, and hasVariable still counts such a
   * variable as defined.
   */
  private final Map<String, Object> vars;
  /**
   * Functions keyed by the name each one reports; adding a function whose name is taken replaces
   * the earlier one.
   */
  private final Map<String, JExpressionFunction> functions;

  public CalculatorHandler() {
    this(1e-6);
  }

  public CalculatorHandler(double tolerance) {
    this.tolerance = tolerance;
    this.vars = new HashMap<>();
    this.functions = new HashMap<>();
  }

  /**
   * Adds every function from BasicFunctions, overwriting any registered function with the same
   * name, and prints each name to standard output.
   */
  public void registerBasicFunctions() {
    for (BasicFunctions value : BasicFunctions.values()) {
      addFunction(value.function);
      System.out.println(" - Registrando função: " + value.function.getName());
    }
  }

  /**
   * Stores or replaces the value; a null value is accepted and later comes back from handleVar as
   * null.
   */
  public void addVariable(String name, Object value) {
    if (name == null) {
      throw new IllegalArgumentException("name não pode ser nulo.");
    }
    this.vars.put(name, value);
  }

  public boolean hasVariable(String name) {
    if (name == null) {
      throw new IllegalArgumentException("name não pode ser nulo.");
    }
    return this.vars.containsKey(name);
  }

  /**
   * A null name also throws here, through hasVariable, as does a name that is not defined.
   */
  public void removeVariable(String name) {
    if (!hasVariable(name)) {
      throw new IllegalArgumentException("não existe variável com o dado nome.");
    }
    this.vars.remove(name);
  }

  public void removeAllVariables() {
    this.vars.clear();
  }

  public void addFunction(JExpressionFunction function) {
    if (function == null) {
      throw new IllegalArgumentException("function não pode ser nulo.");
    }
    // The key comes from getName, so the function decides the name an expression must use to call
    // it.
    this.functions.put(function.getName(), function);
  }

  public boolean hasFunction(String name) {
    if (name == null) {
      throw new IllegalArgumentException("name não pode ser nulo.");
    }
    return this.functions.containsKey(name);
  }

  public void removeFunction(String name) {
    if (!hasFunction(name)) {
      throw new IllegalArgumentException("não existe função com o dado nome.");
    }
    this.functions.remove(name);
  }

  public void removeAllFunctions() {
    this.functions.clear();
  }

  /**
   * Copies the keys into a new list, so changing the list leaves the map as it is; order follows
   * the HashMap, not insertion.
   */
  public List<String> getVarNames() {
    return new ArrayList<>(vars.keySet());
  }

  public List<String> getFunctionNames() {
    return new ArrayList<>(functions.keySet());
  }

  @Override
  public Object handleDouble(Double value) throws Exception {
    // Numbers stay boxed Doubles, the type every arithmetic and comparison handler checks for.
    return value;
  }

  @Override
  public Object handleString(String value) throws JExpressionException {
    return value;
  }

  @Override
  public Object handlePlus(Object first, Object second) throws Exception {
    // Only two Doubles or two Strings qualify; a mix such as 1 + "a" throws instead of
    // concatenating.
    if (first instanceof Double && second instanceof Double) {
      return ((double)first) + ((double)second);
    } else if (first instanceof String && second instanceof String) {
      return ((String)first) + ((String)second);
    } else {
      final String f = "('+') Erro na conversão dos valores '%s' e '%s' para double/string.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleMinus(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      return ((double)first) - ((double)second);
    } else {
      final String f = "('-') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleTimes(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      return ((double)first) * ((double)second);
    } else {
      final String f = "('*') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleDivision(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      // Division follows IEEE rules: 1/0 gives Infinity and 0/0 gives NaN, with no exception.
      return ((double)first) / ((double)second);
    } else {
      final String f = "('/') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handlePow(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      return Math.pow((double) first, (double) second);
    } else {
      final String f = "('^') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleOr(Object first, Object second) throws Exception {
    if (first instanceof Boolean && second instanceof Boolean) {
      // Both values must be Booleans; a non-Boolean on either side throws even when the other side
      // alone would decide, as in true || 1.
      return ((Boolean)first) || ((Boolean)second);
    } else {
      final String f = "('||') Erro na conversão dos valores '%s' e '%s' para boleano.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleAnd(Object first, Object second) throws Exception {
    if (first instanceof Boolean && second instanceof Boolean) {
      return ((Boolean)first) && ((Boolean)second);
    } else {
      final String f = "('&&') Erro na conversão dos valores '%s' e '%s' para boleano.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleEqual(Object first, Object second) throws Exception {
    // Booleans and Strings compare exactly, and Doubles within the tolerance; with 1e-6, 0.1 + 0.2
    // == 0.3 is true. Mixed types such as 1 == "1" throw rather than giving false.
    if (first instanceof Boolean && second instanceof Boolean) {
      return first.equals(second);
    } else if (first instanceof Double && second instanceof Double) {
      return eq((Double)first, (Double)second);
    } else if (first instanceof String && second instanceof String) {
      return ((String)first).equals(second);
    } else {
      final String f = "Erro na verificação de igualdade dos valores '%s' e '%s'.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleNotEqual(Object first, Object second) throws Exception {
    // Reuses handleEqual, so it keeps the tolerance and throws on the same mixed-type inputs.
    return !(Boolean) handleEqual(first, second);
  }

  @Override
  public Object handleGreater(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      // Strict comparison ignores the tolerance: 1.0000001 > 1 is true although eq would call the
      // two equal.
      return ((double)first) > ((double)second);
    } else {
      final String f = "('>') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleGreaterEqual(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      final double a = (double) first, b = (double) second;
      // With tolerance 1e-6, 0.9999999 >= 1 is true because the difference 1e-7 lies within it; <=
      // below works the same way.
      return a > b || eq(a, b);
    } else {
      final String f = "('>=') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleLower(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      return ((double)first) < ((double)second);
    } else {
      final String f = "('<') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleLowerEqual(Object first, Object second) throws Exception {
    if (first instanceof Double && second instanceof Double) {
      final double a = (double) first, b = (double) second;
      return a < b || eq(a, b);
    } else {
      final String f = "('<=') Erro na conversão dos valores '%s' e '%s' para double.";
      throw new JExpressionException(String.format(f, first, second));
    }
  }

  @Override
  public Object handleQuestion(Object condition, Object then, Object otherwise) throws Exception {
    if (condition instanceof Boolean) {
      // Only the condition is checked; then and otherwise come back unchanged, whatever their
      // type.
      return ((boolean)condition) ? then : otherwise;
    } else {
      final String f = "('?') Erro na conversão da condição '%s' para boleano.";
      throw new JExpressionException(String.format(f, condition));
    }
  }

  @Override
  public Object handleUnaryMinus(Object object) throws Exception {
    if (object instanceof Double) {
      // Negation keeps IEEE behaviour, so negating 0.0 gives -0.0.
      return -((double)object);
    } else {
      final String f = "('-' unário) Erro na conversão do valor '%s' para double.";
      throw new JExpressionException(String.format(f, object));
    }
  }

  @Override
  public Object handleNot(Object object) throws Exception {
    if (object instanceof Boolean) {
      return !((Boolean)object);
    } else {
      final String f = "('!') Erro na conversão o valor '%s' para boleano.";
      throw new JExpressionException(String.format(f, object));
    }
  }

  @Override
  public Object handleVar(String name) throws Exception {
    // A null name makes hasVariable throw IllegalArgumentException rather than
    // JExpressionException.
    if (!hasVariable(name)) {
      final String f = "Variável '%s' não foi definida.";
      throw new JExpressionException(String.format(f, name));
    }
    // A variable stored with a null value passes the check above and yields null.
    return this.vars.get(name);
  }

  @Override
  public Object handleFunctionCall(String functionName, List<Object> params) throws Exception {
    // As in handleVar, a null name surfaces as IllegalArgumentException from hasFunction.
    if (!hasFunction(functionName)) {
      final String f = "Função '%s' não foi definida.";
      throw new JExpressionException(String.format(f, functionName));
    }
    JExpressionFunction function = this.functions.get(functionName);
    // The arguments go to the function as an Object array in list order, and its return value is
    // passed on as is.
    return function.call(params.toArray());
  }

  @Override
  public Object handleIndex(Object object, Object index) throws Exception {
    if (object instanceof String && index instanceof Double) {
      // The index is rounded to the nearest int, so "abc"[1.6] selects position 2 and gives "c".
      // An index outside the string makes substring throw StringIndexOutOfBoundsException instead
      // of JExpressionException.
      final int i = (int) Math.round((double) index);
      return ((String)object).substring(i, i + 1);
    } else {
      final String f = "('[]') Erro na indexação de string com o valor '%s' índice '%s'.";
      throw new JExpressionException(String.format(f, object, index));
    }
  }

  @Override
  public Object handleField(Object object, String field) throws Exception {
    return null;
  }

  /**
   * The exact test comes first because two equal infinities differ by NaN, which fails the
   * tolerance test; with it, Infinity == Infinity holds.
   */
  private boolean eq(double a, double b) {
    return a == b || Math.abs(a-b) <= tolerance;
  }
}
