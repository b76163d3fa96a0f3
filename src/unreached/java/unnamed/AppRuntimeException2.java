/*
 * An unchecked exception that carries only a message, with no cause.
 */
package unnamed;

public final class AppRuntimeException2 extends RuntimeException {
	public AppRuntimeException2(String message) {
		super(message);
	}
}
