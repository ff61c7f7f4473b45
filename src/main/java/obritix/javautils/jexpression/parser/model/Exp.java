package obritix.javautils.jexpression.parser.model;

/**
 * The base of every node of the expression tree.
 */
public abstract class Exp {
}
