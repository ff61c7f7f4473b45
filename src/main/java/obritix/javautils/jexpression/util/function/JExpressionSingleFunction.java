/*
 * Adapts the varargs call of JExpressionFunction to a typed one-argument invoke; call throws
 * IllegalArgumentException naming the function unless exactly one argument is given.
 */
package obritix.javautils.jexpression.util.function;

public abstract class JExpressionSingleFunction<T> extends JExpressionFunction {

    public JExpressionSingleFunction(String name) {
        super(name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object... params) {
        if (params.length != 1) {
            String message = "Função '%s' deve receber um parâmetro.";
            throw new IllegalArgumentException(String.format(message, getName()));
        }
        // The cast to erased T checks nothing, so a wrong argument type is not caught here.
        return invoke((T) params[0]);
    }

    public abstract Object invoke(T param);
}
