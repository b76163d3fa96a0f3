package unnamed;

public final class ThrowingErrorHandler implements ErrorHandler
{
    public static final ThrowingErrorHandler INSTANCE;
    
    static {
        INSTANCE = new ThrowingErrorHandler();
        Class<TagAnnotation> tagClass1 = TagAnnotation.class;
        Class<TagAnnotation> tagClass2 = TagAnnotation.class;
        Class<TagAnnotation> tagClass3 = TagAnnotation.class;
        Class<TagAnnotation> tagClass4 = TagAnnotation.class;
        Class<TagAnnotation> tagClass5 = TagAnnotation.class;
        Descriptor.create(AnnotationBuilder.put(TagAnnotation.class,
                AnnotationBuilder.tag(AnnotationBuilder.put(tagClass5,
                AnnotationBuilder.tag(AnnotationBuilder.put(tagClass4, AnnotationBuilder.tag(AnnotationBuilder.put(tagClass3, AnnotationBuilder.tag(AnnotationBuilder.put(tagClass2, AnnotationBuilder.tag(AnnotationBuilder.put(tagClass1, new TagValue(1)), 2)), 3)), 4)), 5)), 6)));
    }
    
    @Override
    public final void handle(final Object o, final Object o2) {
        throw ThrowHelper.from(o);
    }
}
