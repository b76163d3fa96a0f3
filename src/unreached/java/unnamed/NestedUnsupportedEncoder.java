/*
 * An ErrorHandler whose encode always throws what ExceptionFactory.unsupported returns for the
 * first argument; the second is ignored.
 */
package unnamed;

public final class NestedUnsupportedEncoder implements ErrorHandler {
    public static final NestedUnsupportedEncoder INSTANCE = new NestedUnsupportedEncoder();

    static {
        // Runs once at class load, passing nested mapOf and wrap results to
        // DescriptorUtils.finish.
        DescriptorUtils.finish(NumericProperty.mapOf(ObfuscatedType.class, DescriptorUtils.wrap(NumericProperty.mapOf(ObfuscatedType.class, DescriptorUtils.wrap(NumericProperty.mapOf(ObfuscatedType.class, DescriptorUtils.wrap(NumericProperty.mapOf(ObfuscatedType.class, new ObfuscatedInit(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw ExceptionFactory.unsupported(obj);
    }
}
