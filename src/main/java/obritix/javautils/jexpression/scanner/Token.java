package obritix.javautils.jexpression.scanner;

/**
 * One token of an expression: its symbol, the text it matched and where that text starts.
 */
public class Token {

  public final Symbol symbol;
  public final String text;
  public final int position;

  public Token(Symbol symbol, String text, int position) {
    this.symbol = symbol;
    this.text = text;
    this.position = position;
  }
}
