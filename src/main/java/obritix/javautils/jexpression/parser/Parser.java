/*
 * Turns an expression's text into an Exp tree. The constructor scans the whole text into tokens up
 * front. parse then walks that list with one cursor, current, which only accept advances. Each
 * grammar level calls the next tighter one, and binary supplies the shared loop for
 * left-associative operators. The cursor is never reset, so an instance parses its text once.
 * Errors give the offending token's start offset, or the text length at end of input.
 */
package obritix.javautils.jexpression.parser;

import java.util.ArrayList;
import java.util.List;

import obritix.javautils.jexpression.exception.JExpressionException;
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
import obritix.javautils.jexpression.scanner.Scanner;
import obritix.javautils.jexpression.scanner.Symbol;
import obritix.javautils.jexpression.scanner.Token;

/**
 * Recursive descent parser. Each method parses one precedence level, from the lowest (?:) to the
 * highest (literals, names and parentheses).
 */
public class Parser {

  /**
   * Lets binary take the next tighter level as a method reference.
   */
  private interface Level {
    Exp parse() throws JExpressionException;
  }

  private final List<Token> tokens;
  /**
   * Kept only so that end-of-input errors can report a position one past the last character.
   */
  private final int length;
  private int current;

  public Parser(String text) throws JExpressionException {
    this.tokens = Scanner.scan(text);
    this.length = text.length();
  }

  /**
   * Parses the whole text into one tree.
   */
  public Exp parse() throws JExpressionException {
    Exp exp = expression();
    // Leftover tokens mean the input held more than one expression: in "1 2" the 2 remains and is
    // reported.
    if (current < tokens.size()) {
      throw error("o fim da expressão");
    }
    return exp;
  }

  private Exp expression() throws JExpressionException {
    // ?: sits below ||, so a || b ? c : d tests (a || b).
    Exp condition = binary(this::and, Symbol.OR);
    if (accept(Symbol.QUESTION) == null) {
      return condition;
    }
    // Both branches recurse into expression, so ?: is right-associative: a ? b : c ? d : e groups
    // as a ? b : (c ? d : e).
    Exp then = expression();
    expect(Symbol.COLON);
    return new Question(condition, then, expression());
  }

  private Exp and() throws JExpressionException {
    return binary(this::equality, Symbol.AND);
  }

  private Exp equality() throws JExpressionException {
    return binary(this::comparison, Symbol.EQUAL, Symbol.NOT_EQUAL);
  }

  private Exp comparison() throws JExpressionException {
    return binary(this::additive, Symbol.GREATER, Symbol.GREATER_EQ, Symbol.LOWER, Symbol.LOWER_EQ);
  }

  private Exp additive() throws JExpressionException {
    return binary(this::term, Symbol.PLUS, Symbol.MINUS);
  }

  private Exp term() throws JExpressionException {
    return binary(this::unary, Symbol.TIMES, Symbol.DIVIDE);
  }

  /**
   * Left-associative: a - b - c is (a - b) - c.
   */
  private Exp binary(Level next, Symbol... operators) throws JExpressionException {
    // Trace for 8 - 4 - 2: exp is 8, then (8 - 4), then ((8 - 4) - 2), which is 2.
    Exp exp = next.parse();
    Token operator;
    while ((operator = accept(operators)) != null) {
      exp = new BinaryOperation(operator.symbol, exp, next.parse());
    }
    return exp;
  }

  private Exp unary() throws JExpressionException {
    Token operator = accept(Symbol.MINUS, Symbol.NOT);
    if (operator != null) {
      // The recursion allows stacked prefixes, so --2 is -(-2).
      return new UnaryOperation(operator.symbol, unary());
    }
    return power();
  }

  /**
   * Binds tighter than a unary minus on its left (-2^2 is -4) and takes a unary operand on its
   * right, which also makes it right-associative.
   */
  private Exp power() throws JExpressionException {
    // Trace for 2 ^ 3 ^ 2: base is 2, then unary parses 3 ^ 2 as a whole, giving 2 ^ 9 = 512.
    // Because the right side goes through unary, 2 ^ -1 is accepted.
    Exp base = postfix();
    if (accept(Symbol.POW) == null) {
      return base;
    }
    return new BinaryOperation(Symbol.POW, base, unary());
  }

  private Exp postfix() throws JExpressionException {
    Exp exp = primary();
    Token token;
    // Postfix suffixes are applied left to right, so f(c)[d].x indexes the call result first, then
    // reads x from that.
    while ((token = accept(Symbol.L_BRACKET, Symbol.DOT)) != null) {
      if (token.symbol == Symbol.L_BRACKET) {
        // The index is a full expression, so a[b ? 1 : 2] parses.
        exp = new Index(exp, expression());
        expect(Symbol.R_BRACKET);
      } else {
        // Only a NAME may follow a dot, so "a.1" fails here.
        exp = new Field(exp, expect(Symbol.NAME).text);
      }
    }
    return exp;
  }

  private Exp primary() throws JExpressionException {
    // L_PAREN is taken here only as a grouping; after a NAME it is consumed below as the start of
    // a call.
    Token token = accept(Symbol.DOUBLE, Symbol.STRING, Symbol.NAME, Symbol.L_PAREN);
    if (token == null) {
      throw error("um operando");
    }
    switch (token.symbol) {
      case DOUBLE:
        // Double.valueOf turns "1" into 1.0, which is why toString prints x[1.0].
        return new DoubleValue(Double.valueOf(token.text));
      case STRING:
        return new StringValue(token.text);
      case NAME:
        // A name directly followed by ( is a call; otherwise it is a variable.
        if (accept(Symbol.L_PAREN) == null) {
          return new Var(token.text);
        }
        List<Exp> params = new ArrayList<>();
        // An immediate ) gives an empty parameter list; otherwise each slot needs an expression,
        // so f(,1) fails in primary.
        if (accept(Symbol.R_PAREN) == null) {
          do {
            params.add(expression());
          } while (accept(Symbol.COMMA) != null);
          expect(Symbol.R_PAREN);
        }
        return new FunctionCall(token.text, params);
      // Only L_PAREN can reach here, because those four symbols are the only ones accepted above.
      default:
        Exp exp = expression();
        expect(Symbol.R_PAREN);
        return exp;
    }
  }

  /**
   * Consumes and returns the current token if it is one of the given symbols, else returns null.
   */
  private Token accept(Symbol... symbols) {
    // At the end of input this returns null instead of throwing, so optional checks need no bounds
    // test; callers that require a token use expect.
    if (current < tokens.size()) {
      Token token = tokens.get(current);
      for (Symbol symbol : symbols) {
        if (token.symbol == symbol) {
          current++;
          return token;
        }
      }
    }
    return null;
  }

  private Token expect(Symbol symbol) throws JExpressionException {
    Token token = accept(symbol);
    if (token == null) {
      // A symbol with no graphic gets a generic noun instead of quoted text.
      throw error(symbol.graphic != null ? "'" + symbol.graphic + "'" : "um nome");
    }
    return token;
  }

  private JExpressionException error(String expected) {
    final String f = "Esperado %s na posição %d, encontrado %s.";
    // If tokens remain, the message quotes the token found and gives its start offset; otherwise
    // it reports the text length.
    if (current < tokens.size()) {
      Token token = tokens.get(current);
      return new JExpressionException(String.format(f, expected, token.position, "'" + token.text + "'"));
    }
    return new JExpressionException(String.format(f, expected, length, "o fim da expressão"));
  }
}
