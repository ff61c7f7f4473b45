/*
 * Supplies a fixed set of built-in expression functions, each enum constant holding one
 * JExpressionFunction created once when the enum is initialized. Every function is an anonymous
 * subclass whose call first checks the argument count, then computes or converts, and throws
 * IllegalArgumentException with a message naming the function on bad input. Numeric functions take
 * and return Double values. The conversion functions move between String, Double and Boolean, and
 * strlen reports a length as a Double so its result can feed the numeric functions.
 */
package obritix.javautils.jexpression.util.function;

/**
 * Funções básicas disponíveis nas expressões.
 * 
 */
public enum BasicFunctions {

	// basic
	EXP     (createExpFunction    ()),
	/**
	 * Each constant calls its factory while the enum is being initialized, so a factory must not
	 * read static fields of this enum, which are not yet set at that point.
	 */
	LOG10   (createLog10Function  ()),
	LOG     (createLogFunction    ()),
	ROUND   (createRoundFunction  ()),
	FLOOR   (createFloorFunction  ()),
	ABS     (createAbsFunction    ()),
	CBRT    (createCbrtFunction   ()),
	SQRT    (createSqrtFunction   ()),
	TAN     (createTanFunction    ()),
	SIN     (createSinFunction    ()),
	COS     (createCosFunction    ()),	
	MAX     (createMaxFunction    ()),
	MIN     (createMinFunction    ()),
	
	// convert
	TONUMBER(createToNumberFunction ()),
	TOBOOLEAN(createToBooleanFunction()),
	TOSTRING(createToStringFunction ()),

	// string
	STRLEN  (createStrlenFunction ());
	
	// --------------------------------------------------------------
	
	public final JExpressionFunction function;
	
	// --------------------------------------------------------------
	
	private BasicFunctions(JExpressionFunction function) {
		// One function object per constant, shared by every caller of that constant; the anonymous
		// subclasses declare no fields of their own.
		this.function = function;
	}
	
	// --------------------------------------------------------------
	// jexpression functions
	// --------------------------------------------------------------
	
	private static JExpressionFunction createExpFunction() {
		return new JExpressionFunction("exp") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				// The cast requires a Double argument. Any other type fails with
				// ClassCastException, and null fails with NullPointerException on unboxing;
				// neither is wrapped in the IllegalArgumentException used for count errors. The
				// same holds for every numeric function below.
				return Math.exp((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createLog10Function() {
		return new JExpressionFunction("log10") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				// Out-of-domain input does not throw: 0.0 gives -Infinity and a negative value
				// gives NaN, the same as for log below.
				return Math.log10((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createLogFunction() {
		return new JExpressionFunction("log") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				return Math.log((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createRoundFunction() {
		return new JExpressionFunction("round") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				// Math.round returns a long, which is cast back to double so the result stays a
				// Double: 2.5 gives 3.0 and -2.5 gives -2.0, because halves round toward positive
				// infinity.
				return (double) Math.round((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createFloorFunction() {
		return new JExpressionFunction("floor") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				// Rounds toward negative infinity, so -1.5 gives -2.0, not -1.0.
				return Math.floor((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createAbsFunction() {
		return new JExpressionFunction("abs") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				return Math.abs((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createCbrtFunction() {
		return new JExpressionFunction("cbrt") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				return Math.cbrt((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createSqrtFunction() {
		return new JExpressionFunction("sqrt") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				// A negative argument yields NaN rather than an exception, e.g. sqrt(-4.0) is NaN.
				return Math.sqrt((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createTanFunction() {
		return new JExpressionFunction("tan") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				// Arguments are in radians, as are those of sin and cos.
				return Math.tan((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createSinFunction() {
		return new JExpressionFunction("sin") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				return Math.sin((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createCosFunction() {
		return new JExpressionFunction("cos") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				return Math.cos((Double) params[0]);
			}
		};
	}
	
	private static JExpressionFunction createMaxFunction() {
		return new JExpressionFunction("max") {
			@Override
			public Object call(Object... params) {
				// Any count of at least one is accepted; there is no upper bound.
				if (params.length < 1) {
					String f = "Função '%s' deve receber pelo menos 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				Double max = (Double) params[0];
				// The loop starts from params[0] again, which does not change the result. For
				// max(3.0, 7.0, 5.0), max goes 3.0, then 7.0, then stays 7.0. A null element
				// throws NullPointerException on unboxing.
				for (Object param : params) {
					max = Math.max(max, (Double) param);
				}
				return max;
			}
		};
	}
	
	private static JExpressionFunction createMinFunction() {
		return new JExpressionFunction("min") {
			@Override
			public Object call(Object... params) {
				if (params.length < 1) {
					String f = "Função '%s' deve receber pelo menos 1 parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				Double min = (Double) params[0];
				for (Object param : params) {
					// Mirrors max: for min(4.0, -1.0), min goes 4.0, then 4.0, then -1.0.
					min = Math.min(min, (Double) param);
				}
				return min;
			}
		};
	}
	
	private static JExpressionFunction createStrlenFunction() {
		return new JExpressionFunction("strlen") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber um único parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				Object param = params[0];
				if (param instanceof String) {
					// The length is boxed as a Double, so "abc" gives 3.0. Non-string arguments,
					// numbers included, fall to the error branch.
					return Double.valueOf(((String) param).length());
				} else {
					String f = "Função '%s' deve receber um parâmetro string.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
			}
		};
	}
	
	
	private static JExpressionFunction createToBooleanFunction() {
		return new JExpressionFunction("toboolean") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber um único parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				Object param = params[0];
				if (param instanceof String) {
					// Surrounding whitespace is ignored and the case does not matter, so " TRUE "
					// gives Boolean.TRUE. The error message still shows the untrimmed original.
					String str = ((String) param).trim();
					if (str.equalsIgnoreCase("true")) {
						return Boolean.TRUE;
					} else if (str.equalsIgnoreCase("false")) {
						return Boolean.FALSE;
					} else {
						String f = "Função '%s' falhou na conversão de '%s' para booleano ('true' or 'false').";
						throw new IllegalArgumentException(String.format(f, getName(), param));
					}
				} else {
					String f = "Função '%s' deve receber um parâmetro string.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
			}
		};
	}
	
	private static JExpressionFunction createToNumberFunction() {
		return new JExpressionFunction("tonumber") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber um único parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				Object param = params[0];
				if (param instanceof String) {
					try {
						// parseDouble ignores leading and trailing whitespace and accepts exponent
						// forms, so "1e3" gives 1000.0. Its NumberFormatException is rethrown with
						// a message naming the function and the input.
						return Double.parseDouble((String) param);
					} catch (NumberFormatException nfe) {
						String f = "Função '%s' falhou na conversão de '%s' para número.";
						throw new IllegalArgumentException(String.format(f, getName(), param));
					}
				} else {
					String f = "Função '%s' deve receber um parâmetro string.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
			}
		};
	}
	
	private static JExpressionFunction createToStringFunction() {
		return new JExpressionFunction("tostring") {
			@Override
			public Object call(Object... params) {
				if (params.length != 1) {
					String f = "Função '%s' deve receber um único parâmetro.";
					throw new IllegalArgumentException(String.format(f, getName()));
				}
				Object param = params[0];
				// Any argument type is accepted, so a Double 3.0 becomes "3.0". A null argument
				// throws NullPointerException here instead of an IllegalArgumentException.
				return param.toString();
			}
		};
	}
	
}
