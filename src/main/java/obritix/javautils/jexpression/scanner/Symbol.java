/*
 * Lists the token kinds of the expression language. Each kind pairs its literal text (null for
 * kinds matched by pattern alone) with a regex compiled once per constant.
 */
package obritix.javautils.jexpression.scanner;

import java.util.regex.Pattern;

public enum Symbol {

  GREATER_EQ(">=", ">="),
  GREATER(">", ">"),
  LOWER_EQ("<=", "<="),
  LOWER("<", "<"),
  PLUS("+", "\\+"),
  COMMA(",", ","),
  MINUS("-", "\\-"),
  DIVIDE("/", "\\/"),
  TIMES("*", "\\*"),
  POW("^", "\\^"),
  QUESTION("?", "\\?"),
  COLON(":", ":"),
  L_PAREN("(", "\\("),
  R_PAREN(")", "\\)"),
  L_BRACKET("[", "\\["),
  R_BRACKET("]", "\\]"),
  EQUAL("==", "=="),
  NOT_EQUAL("!=", "!="),
  NOT("!", "!"),
  AND("&&", "\\&\\&"),
  OR("||", "\\|\\|"),
  DOT(".", "\\."),
  /**
   * Only the first alternative allows a dot, and it needs digits after the dot, so ".5" and
   * "1.5e10" match whole, while "1." matches only "1".
   */
  DOUBLE(null, "[0-9]*\\.[0-9]+([Ee][+-]?[0-9]+)?|[0-9]+"),
  STRING(null, "\"[^\"]*\""),
  NAME(null, "[_a-zA-Z][_a-zA-Z0-9]*"),
  UNKNOWN(null, ".");

  public final String graphic;
  public final Pattern pattern;

  Symbol(String graphic, String regex) {
    this.graphic = graphic;
    // Wrapping the regex in ^(...) anchors it to the start of the input, so a match can only begin
    // at the first character searched.
    this.pattern = Pattern.compile(
      String.format("^(%s)", regex)
    );
  }
}
