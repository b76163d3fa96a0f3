/*
 * A single shared ValueEncoder that rejects every value passed to it. The static block creates
 * INSTANCE and registers a descriptor built from three nested FieldTag tags, numbered 1 to 3.
 */
package unnamed;

public final class ThrowingValueEncoder implements ValueEncoder {
	public static final ThrowingValueEncoder INSTANCE;

	static {
		INSTANCE = new ThrowingValueEncoder();
		DescriptorRegistry.register(Descriptors.annotate(FieldTag.class,
				Descriptors.withTag(Descriptors.annotate(FieldTag.class,
						Descriptors.withTag(Descriptors.annotate(FieldTag.class, new FieldTagImpl(1)), 2)), 3)));
	}

	@Override
	public final void accept(Object expectedValue, Object messageType) {
		// Never returns normally; it always throws the exception built from expectedValue.
		throw ExceptionFactory.create(expectedValue);
	}
}
