/*
 * Node for a dotted access. The field part is stored as text, not as a child Exp, so evaluation
 * never treats it as a variable.
 */
package obritix.javautils.jexpression.parser.model;

/**
 * A field access node: object.field.
 */
public class Field extends Exp {

  private final Exp object;
  private final String field;

  public Field(Exp object, String field) {
    this.object = object;
    this.field = field;
  }

  public Exp getObject() {
    return object;
  }

  public String getField() {
    return field;
  }

  @Override
  public String toString() {
    return object + "." + field;
  }
}
