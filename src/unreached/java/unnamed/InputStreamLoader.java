/*
 * Builds fetchers for InputStream models, wrapping each stream in a BufferedStreamFetcher that
 * shares one DecodeBuffers; a model that is not an InputStream fails the cast.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamLoader implements StreamFetcherFactory {
	public final DecodeBuffers decoder;

	public InputStreamLoader(DecodeBuffers decoder) {
		this.decoder = decoder;
	}

	@Override
	public final Class getDataClass() {
		return InputStream.class;
	}

	@Override
	public final StreamFetcher buildFetcher(Object model) {
		return new BufferedStreamFetcher((InputStream) model, this.decoder);
	}
}
