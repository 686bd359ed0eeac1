// Stands in for the Kotlin runtime's null checks (kotlin.jvm.internal.Intrinsics), which are not on the class path.
package checks;

public final class NullChecks {
	private NullChecks() {
	}

	/** Throws a NullPointerException when the value is null. */
	public static void checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}
	}

	/** Throws a NullPointerException naming the parameter when the argument is null. */
	public static void checkParameterNotNull(Object value, String paramName) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
		}
	}
}
