/*
 * Parses one conditional expression once, evaluates it with a calculator for x = 1 and x = 16,
 * then walks the same tree with a name-collecting handler.
 */
import obritix.javautils.jexpression.JExpression;
import obritix.javautils.jexpression.util.CalculatorHandler;
import obritix.javautils.jexpression.util.VarNamesHandler;

/**
 * Parses one expression, evaluates it for two values of x and lists its variables.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    JExpression expression = new JExpression("x > 2 ? sqrt(x) : strlen(\"abc\")");
    CalculatorHandler calculator = new CalculatorHandler();
    calculator.registerBasicFunctions();
    for (double x : new double[] {1, 16}) {
      calculator.addVariable("x", x);
      // Both branches of ?: are evaluated, so with x = 1 sqrt(1) is still computed before the
      // handler picks strlen("abc").
      System.out.println(expression + " com x = " + x + ": " + expression.evaluate(calculator));
    }
    // sqrt and strlen are parsed as FunctionCall nodes, not Var nodes, so they never reach
    // handleVar.
    System.out.println("Variáveis: " + expression.evaluate(new VarNamesHandler()));
  }
}
