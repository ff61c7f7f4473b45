/*
 * Adapts the varargs call of JExpressionFunction to a typed two-argument invoke, rejecting any
 * other argument count with an IllegalArgumentException that names the function.
 */
package obritix.javautils.jexpression.util.function;

public abstract class JExpressionDoubleFunction<T> extends JExpressionFunction {

    public JExpressionDoubleFunction(String name) {
        super(name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object... params) {
        if (params.length != 2) {
            String message = "Função '%s' deve receber dois parâmetro.";
            throw new IllegalArgumentException(String.format(message, getName()));
        }
        // T is erased, so these casts check nothing and a mismatched argument type is not caught
        // here.
        return invoke((T) params[0], (T) params[1]);
    }

    public abstract Object invoke(T param1, T param2);
}
