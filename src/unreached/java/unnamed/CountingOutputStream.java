/*
 * Output stream that stores no data and only adds up in its public count how many bytes it was
 * handed. The three mode branches of each write method do the same thing.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
	public long count;
	public final byte mode;

	public CountingOutputStream(byte mode) {
		this.mode = mode;
	}

	@Override
	public final void write(byte[] buffer, int offset, int length) {
		switch (this.mode) {
		case 0:
			// Rejects bad ranges before counting; the last test catches int overflow of offset
			// plus length, and nothing is counted when it throws.
			if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
				throw new IndexOutOfBoundsException();
			}
			this.count += length;
			return;
		case 1:
			if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
				throw new IndexOutOfBoundsException();
			}
			this.count += length;
			return;
		default:
			if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
				throw new IndexOutOfBoundsException();
			}
			this.count += length;
		}
	}

	@Override
	public final void write(byte[] buffer) {
		switch (this.mode) {
		case 0:
			// A null buffer throws NullPointerException here, through buffer.length.
			this.count += buffer.length;
			return;
		case 1:
			this.count += buffer.length;
			return;
		default:
			this.count += buffer.length;
		}
	}

	@Override
	public final void write(int i) {
		switch (this.mode) {
		case 0:
			// A single byte adds one, whatever its value.
			this.count++;
			return;
		case 1:
			this.count++;
			return;
		default:
			this.count++;
		}
	}
}
