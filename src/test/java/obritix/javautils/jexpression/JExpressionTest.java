/*
 * Checks parsing and evaluation end to end with a fresh CalculatorHandler for each test, plus
 * VarNamesHandler for collecting names. The expected values pin down precedence and associativity,
 * prefix minus against ^, string handling, tolerant comparisons, built-in and custom functions,
 * and which exception type each failure raises. Further cases check syntax errors and the exact
 * parenthesised text that toString produces.
 */
package obritix.javautils.jexpression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import obritix.javautils.jexpression.exception.JExpressionException;
import obritix.javautils.jexpression.util.CalculatorHandler;
import obritix.javautils.jexpression.util.VarNamesHandler;
import obritix.javautils.jexpression.util.function.JExpressionDoubleFunction;
import obritix.javautils.jexpression.util.function.JExpressionSingleFunction;

class JExpressionTest {

  /**
   * Recreated by setUp before each test, so variables and functions added in one test never reach
   * another.
   */
  private CalculatorHandler calculator;

  @BeforeEach
  void setUp() {
    calculator = new CalculatorHandler();
  }

  private Object eval(String text) throws Exception {
    // Parses the text anew on each call; only the calculator state carries across calls within a
    // test.
    return new JExpression(text).evaluate(calculator);
  }

  @Test
  void arithmeticAndPrecedence() throws Exception {
    assertEquals(7.0, eval("1 + 2 * 3"));
    assertEquals(9.0, eval("(1 + 2) * 3"));
    assertEquals(2.0, eval("8 - 4 - 2"));
    assertEquals(2.0, eval("8 / 2 / 2"));
    // ^ groups to the right: 3 ^ 2 = 9 first, then 2 ^ 9 = 512; grouping to the left would give
    // 64.
    assertEquals(512.0, eval("2 ^ 3 ^ 2"));
    // Prefix minus applies after ^: -(2 ^ 2) = -4.
    assertEquals(-4.0, eval("-2 ^ 2"));
    assertEquals(0.5, eval("2 ^ -1"));
    assertEquals(2.0, eval("--2"));
  }

  @Test
  void strings() throws Exception {
    assertEquals("abc", eval("\"abc\""));
    assertEquals("abcd", eval("\"ab\" + \"cd\""));
    assertEquals("b", eval("(\"a\" + \"bc\")[1]"));
    assertEquals(true, eval("\"ab\" == \"a\" + \"b\""));
    // Mixing a string and a number in + is expected to fail with JExpressionException.
    assertThrows(JExpressionException.class, () -> eval("\"a\" + 1"));
  }

  @Test
  void comparisonsAndLogic() throws Exception {
    // Expected true even though 0.1 + 0.2 is not exactly 0.3 as doubles, so the calculator's
    // equality is expected to tolerate tiny differences.
    assertEquals(true, eval("0.1 + 0.2 == 0.3"));
    // 1 and 1.0000005 pass both <= and >=, while the next two lines expect < to still see 1 as
    // smaller and > to see it as not larger.
    assertEquals(true, eval("1 <= 1.0000005 && 1 >= 1.0000005"));
    assertEquals(true, eval("1 < 1.0000005 || 1 > 2"));
    assertEquals(false, eval("1 > 1.0000005 || 1 > 2"));
    assertEquals(true, eval("!(1 != 1)"));
    assertEquals("b", eval("1 > 2 ? \"a\" : 2 > 1 ? \"b\" : \"c\""));
    // A number used as a condition is expected to raise JExpressionException.
    assertThrows(JExpressionException.class, () -> eval("1 ? 2 : 3"));
  }

  @Test
  void variables() throws Exception {
    // One parsed expression is reused; each evaluate reads the variable's current value, and after
    // removal evaluation fails.
    JExpression expression = new JExpression("x * 2");
    calculator.addVariable("x", 3.0);
    assertEquals(6.0, expression.evaluate(calculator));
    calculator.addVariable("x", 5.0);
    assertEquals(10.0, expression.evaluate(calculator));
    calculator.removeVariable("x");
    assertThrows(JExpressionException.class, () -> expression.evaluate(calculator));
  }

  @Test
  void functions() throws Exception {
    calculator.registerBasicFunctions();
    assertEquals(3.0, eval("sqrt(9)"));
    assertEquals(5.0, eval("max(1, 5, 2)"));
    assertEquals(3.0, eval("strlen(\"abc\")"));
    // Custom functions are registered under the name given to their constructor, which is what
    // expressions call.
    calculator.addFunction(new JExpressionSingleFunction<String>("twice") {
      @Override
      public Object invoke(String param) {
        return param + param;
      }
    });
    calculator.addFunction(new JExpressionDoubleFunction<Double>("minus") {
      @Override
      public Object invoke(Double param1, Double param2) {
        return param1 - param2;
      }
    });
    assertEquals("abab", eval("twice(\"ab\")"));
    assertEquals(3.0, eval("minus(5, 2)"));
    assertThrows(JExpressionException.class, () -> eval("nope(1)"));
    // A wrong argument count is expected to raise IllegalArgumentException, while an unknown
    // function name raises JExpressionException.
    assertThrows(IllegalArgumentException.class, () -> eval("sqrt()"));
    assertThrows(IllegalArgumentException.class, () -> eval("minus(1)"));
  }

  @Test
  void varNamesFromEveryBranch() throws Exception {
    JExpression expression = new JExpression("a > 1 && b || f(c)[d] == e.g ? h : -i");
    // Names from the condition, both branches, call arguments and index are all collected; f and g
    // are absent because they are a function name and a field name.
    assertEquals(Set.of("a", "b", "c", "d", "e", "h", "i"), expression.evaluate(new VarNamesHandler()));
  }

  @Test
  void syntaxErrors() {
    // The empty string fails because primary finds no operand; the others fail either while
    // scanning or while parsing.
    for (String text : new String[] {"1 # 2", "a = b", "\"abc", "(1 + 2", "f(1, 2", "a[1",
        "1 2", "1 ? 2", "f(,1)", "1 +", "", "a.1"}) {
      // The input text is passed as the failure message, so a failing case names itself.
      assertThrows(JExpressionException.class, () -> new JExpression(text), text);
    }
  }

  @Test
  void toStringPrintsTheTree() throws Exception {
    assertEquals("((-a) + (b * c))", new JExpression("-a + b * c").toString());
    // x[1] prints as x[1.0] because number literals are stored as Double.
    assertEquals("(c ? f(x[1.0], y.z) : (!d))", new JExpression("c ? f(x[1], y.z) : !d").toString());
  }
}
