/*
 * A single shared ErrorHandler whose handle ignores its second argument and always throws what
 * ThrowHelper builds from the first. The static block creates INSTANCE and passes six nested
 * TagAnnotation tags, numbered 1 to 6, to Descriptor.create.
 */
package unnamed;

public final class ThrowingErrorHandler implements ErrorHandler
{
    public static final ThrowingErrorHandler INSTANCE;
    
    static {
        INSTANCE = new ThrowingErrorHandler();
        Descriptor.create(AnnotationBuilder.put(TagAnnotation.class,
                AnnotationBuilder.tag(AnnotationBuilder.put(TagAnnotation.class,
                AnnotationBuilder.tag(AnnotationBuilder.put(TagAnnotation.class, AnnotationBuilder.tag(AnnotationBuilder.put(TagAnnotation.class, AnnotationBuilder.tag(AnnotationBuilder.put(TagAnnotation.class, AnnotationBuilder.tag(AnnotationBuilder.put(TagAnnotation.class, new TagValue(1)), 2)), 3)), 4)), 5)), 6)));
    }
    
    @Override
    public final void handle(final Object o, final Object o2) {
        throw ThrowHelper.from(o);
    }
}
