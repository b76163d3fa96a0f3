package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
	public long count;
	public final byte mode;

	public CountingOutputStream(byte b) {
		this.mode = b;
	}

	@Override
	public final void write(byte[] bArr, int i, int i2) {
		switch (this.mode) {
		case 0:
			if (i < 0 || i > bArr.length || i2 < 0 || i + i2 > bArr.length || i + i2 < 0) {
				throw new IndexOutOfBoundsException();
			}
			this.count += i2;
			return;
		case 1:
			if (i < 0 || i > bArr.length || i2 < 0 || i + i2 > bArr.length || i + i2 < 0) {
				throw new IndexOutOfBoundsException();
			}
			this.count += i2;
			return;
		default:
			if (i < 0 || i > bArr.length || i2 < 0 || i + i2 > bArr.length || i + i2 < 0) {
				throw new IndexOutOfBoundsException();
			}
			this.count += i2;
		}
	}

	@Override
	public final void write(byte[] bArr) {
		switch (this.mode) {
		case 0:
			this.count += bArr.length;
			return;
		case 1:
			this.count += bArr.length;
			return;
		default:
			this.count += bArr.length;
		}
	}

	@Override
	public final void write(int i) {
		switch (this.mode) {
		case 0:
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
