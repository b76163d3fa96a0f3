package unnamed;

/**
 * Maps a transform result and its options to a new transform result.
 */
public interface ResultTransformer {
    TransformResult transform(TransformResult result, TransformOptions options);
}
