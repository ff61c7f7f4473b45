/*
 * Checks the scanner on one mixed string by comparing both the symbol sequence and each token's
 * matched text.
 */
package obritix.javautils.jexpression.scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ScannerTest {

  @Test
  void longestMatchWins() throws Exception {
    // .5 is expected as one DOUBLE, but 1. as DOUBLE 1 followed by DOT, and the space inside
    // quotes stays part of the STRING token.
    List<Token> tokens = Scanner.scan(".5 a.b>=1. \"x y\"");
    assertEquals(List.of(Symbol.DOUBLE, Symbol.NAME, Symbol.DOT, Symbol.NAME, Symbol.GREATER_EQ,
        Symbol.DOUBLE, Symbol.DOT, Symbol.STRING),
        tokens.stream().map(t -> t.symbol).collect(Collectors.toList()));
    assertEquals(".5|a|.|b|>=|1|.|\"x y\"",
        tokens.stream().map(t -> t.text).collect(Collectors.joining("|")));
  }
}
