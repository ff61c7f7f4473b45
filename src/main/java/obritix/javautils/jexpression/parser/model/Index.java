/*
 * Node pairing an indexed object with an index expression, both child trees, evaluated object
 * first. toString prints object[index] without extra parentheses.
 */
package obritix.javautils.jexpression.parser.model;

/**
 * An index node: object[index].
 */
public class Index extends Exp {

  private final Exp object;
  private final Exp index;

  public Index(Exp object, Exp index) {
    this.object = object;
    this.index = index;
  }

  public Exp getObject() {
    return object;
  }

  public Exp getIndex() {
    return index;
  }

  @Override
  public String toString() {
    return object + "[" + index + "]";
  }
}
