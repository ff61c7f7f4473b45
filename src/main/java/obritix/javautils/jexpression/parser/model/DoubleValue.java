/*
 * Leaf holding the literal's value; toString uses Double.toString, so 1 prints as 1.0.
 */
package obritix.javautils.jexpression.parser.model;

/**
 * A number literal node.
 */
public class DoubleValue extends Exp {

  private final Double value;

  public DoubleValue(Double value) {
    this.value = value;
  }

  public Double getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value.toString();
  }
}
