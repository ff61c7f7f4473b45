/*
 * Leaf naming a variable; the name goes to handleVar and is printed exactly as written.
 */
package obritix.javautils.jexpression.parser.model;

/**
 * A variable reference node.
 */
public class Var extends Exp {

  private final String name;

  public Var(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
