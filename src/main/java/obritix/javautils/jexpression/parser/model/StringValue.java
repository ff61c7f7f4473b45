/*
 * Holds a string literal's raw text; getValue strips every double quote, while toString wraps the
 * raw text in single quotes.
 */
package obritix.javautils.jexpression.parser.model;

public class StringValue extends Exp {

  private final String value;

  public StringValue(String value) {
    this.value = value;
  }

  public String getValue() {
    return value.replaceAll("\"", "");
  }

  @Override
  public String toString() {
    return "'" + value + "'";
  }
}
