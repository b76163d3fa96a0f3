/*
 * An ErrorHandler whose encode always throws what ExceptionFactory.unsupported returns for the
 * first argument.
 */
package unnamed;

public final class UnsupportedEncoder implements ErrorHandler {
    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    static {
        // Runs once when the class loads, passing nested mapOf and wrap results to
        // DescriptorUtils.finish.
        DescriptorUtils.finish(NumericProperty.mapOf(ObfuscatedType.class, DescriptorUtils.wrap(NumericProperty.mapOf(ObfuscatedType.class, DescriptorUtils.wrap(NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ExceptionFactory.unsupported(obj);
    }
}
