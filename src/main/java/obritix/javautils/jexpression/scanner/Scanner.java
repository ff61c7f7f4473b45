package obritix.javautils.jexpression.scanner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import obritix.javautils.jexpression.exception.JExpressionException;

/**
 * Splits an expression's text into tokens, skipping the whitespace between them.
 */
public class Scanner {

  private Scanner() {
  }

  /**
   * At each position the longest match wins; on equal length, the earlier Symbol wins.
   */
  public static List<Token> scan(String text) throws JExpressionException {
    List<Token> tokens = new ArrayList<>();
    int i = 0;
    while (i < text.length()) {
      if (Character.isWhitespace(text.charAt(i))) {
        i++;
        continue;
      }
      Symbol best = null;
      int end = i;
      for (Symbol symbol : Symbol.values()) {
        Matcher m = symbol.pattern.matcher(text).region(i, text.length());
        if (m.lookingAt() && m.end() > end) {
          best = symbol;
          end = m.end();
        }
      }
      if (best == null || best == Symbol.UNKNOWN) {
        final String f = "Caractere '%s' inválido na posição %d.";
        throw new JExpressionException(String.format(f, text.substring(i, Math.max(end, i + 1)), i));
      }
      tokens.add(new Token(best, text.substring(i, end), i));
      i = end;
    }
    return tokens;
  }
}
