/*
 * Pool of media Sample objects whose buffers are shared-memory blocks, kept in a SparseArray keyed
 * by the id stored in each sample. obtain reuses a pooled sample whose buffer is large enough or
 * creates a new one, and recycle returns a sample to the pool. Releasing a sample closes its
 * shared memory and removes its buffer entry. A bufferless pool skips buffers and only reuses
 * samples. A second constructor stores a list item layout and an owner callback in the same two
 * fields, and only the pool form releases anything on finalize.
 */
package unnamed;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;

import com.google.android.material.listitem.ListItemLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.mozilla.gecko.media.Sample;
import org.mozilla.gecko.media.SampleBuffer;
import org.mozilla.gecko.mozglue.SharedMemory;

public final class SampleBufferPool {
  // 1: sample pool, 0: list item layout binding sharing the same fields
  public final byte kind;
  /**
   * Holds a SparseArray of SampleBuffer in the pool form and the ListItemLayout in the layout
   * form; the casts below assume the pool form.
   */
  public final Object buffers;
  public final Object samples;
  /**
   * Minimum size of a new buffer and the floor a recycled sample must reach to stay pooled; it
   * only grows.
   */
  public int bufferSize;
  /**
   * Next id for createSample; it is incremented even when creation fails, so an id is never handed
   * out twice.
   */
  public int nextId;
  public boolean bufferless;

  public SampleBufferPool(boolean bufferless) {
    kind = 1;
    bufferSize = 4096;
    samples = new ArrayList<Sample>();
    nextId = 0;
    buffers = new SparseArray<SampleBuffer>();
    this.bufferless = bufferless;
  }

  public SampleBufferPool(ListItemLayout layout) {
    kind = 0;
    buffers = layout;
    samples = new OwnerCallback(this, (byte) 11);
  }

  @Override
  public final void finalize() throws Throwable {
    switch (kind) {
      case 1:
        releaseAll();
        return;
      default:
        super.finalize();
        return;
    }
  }

  public synchronized final void setBufferSize(int size) {
    if (bufferless) {
      throw new IllegalStateException(
              "Setting buffer size of a bufferless pool is not allowed");
    }
    // Shrinking is ignored: setBufferSize(2048) on a 4096 pool leaves 4096.
    if (size <= bufferSize) {
      return;
    }
    this.bufferSize = size;

    Iterator<Sample> iterator = ((ArrayList<Sample>) samples).iterator();
    while (iterator.hasNext()) {
      Sample sample = iterator.next();
      SampleBuffer sb = ((SparseArray<SampleBuffer>) buffers).get(sample.s);
      if (sb != null && sb.a() >= bufferSize) {
        // sample is big enough for new buffer size, no need to resize
        continue;
      }

      // drop undersized sample from the pool and release it
      iterator.remove();
      releaseSample(sample);
    }
  }

  /**
   * Scans the pool in order and removes and returns the first sample whose buffer's a() result is
   * at least minCapacity. Samples scanned before it leave the pool, and those that have a buffer
   * are released.
   */
  public synchronized final Sample obtain(int minCapacity) {
    ArrayList<Sample> samples = (ArrayList<Sample>) this.samples;
    if (bufferless) {
      if (!samples.isEmpty()) {
        return samples.remove(0);
      }
      return Sample.d();
    }

    Iterator<Sample> iterator = samples.iterator();
    while (iterator.hasNext()) {
      Sample sample = iterator.next();
      SampleBuffer sb = ((SparseArray<SampleBuffer>) buffers).get(sample.s);
      if (sb != null && sb.a() >= minCapacity) {
        iterator.remove();
        return sample;
      }

      iterator.remove();
      if (sb != null) {
        releaseSample(sample);
      }
    }
    // A new sample gets max(minCapacity, bufferSize) bytes, so obtain(10000) on a 4096 pool
    // allocates 10000 and obtain(100) allocates 4096.
    return createSample(minCapacity);
  }

  public synchronized final void recycle(Sample sample) {
    if (!bufferless) {
      SampleBuffer sb = ((SparseArray<SampleBuffer>) buffers).get(sample.s);
      // A sample below the current buffer size is released instead of pooled, which keeps every
      // pooled sample at or above bufferSize.
      if (sb.a() < bufferSize) {
        // remove sample from this pool
        releaseSample(sample);
        return;
      }
    }
    ((ArrayList<Sample>) samples).add(sample);
  }

  public synchronized final SampleBuffer getBuffer(int sampleId) {
    return ((SparseArray<SampleBuffer>) buffers).get(sampleId);
  }

  public synchronized final void releaseAll() {
    ArrayList<Sample> samples = (ArrayList<Sample>) this.samples;
    // Pooled samples are released first. The loop after this then closes shared memory for any
    // buffers still registered, including those of samples handed out.
    for (int i = 0, size = samples.size(); i < size; i++) {
      releaseSample(samples.get(i));
    }
    samples.clear();

    SparseArray<SampleBuffer> buffers = (SparseArray<SampleBuffer>) this.buffers;
    for (int i = 0; i < buffers.size(); i++) {
      SampleBuffer sb = buffers.valueAt(i);
      SharedMemory memory = sb.s;
      if (memory != null) {
        if (memory.s != null) {
          memory.a();
          ParcelFileDescriptor descriptor = memory.s;
          if (descriptor != null) {
            try {
              descriptor.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            memory.s = null;
          }
          MemoryFile file = memory.e0;
          if (file != null) {
            file.close();
            memory.e0 = null;
          }
        }
        sb.s = null;
      }
    }
    buffers.clear();
  }

  /**
   * Not synchronized itself; it runs inside the synchronized methods here, after the sample has
   * left the pool list.
   */
  public final void releaseSample(Sample sample) {
    SparseArray<SampleBuffer> buffers = (SparseArray<SampleBuffer>) this.buffers;
    final int sampleId = sample.s;
    // -1: the sample has no backing buffer
    if (sampleId != -1) {
      SampleBuffer sb = buffers.get(sampleId);
      SharedMemory memory = sb.s;
      if (memory != null) {
        // The descriptor and memory file are closed and nulled only when memory.s is non-null;
        // sb.s is cleared either way.
        if (memory.s != null) {
          memory.a();
          ParcelFileDescriptor descriptor = memory.s;
          if (descriptor != null) {
            try {
              descriptor.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
            memory.s = null;
          }
          MemoryFile file = memory.e0;
          if (file != null) {
            file.close();
            memory.e0 = null;
          }
        }
        sb.s = null;
      }
      // With the entry gone, later getBuffer calls for this id return null.
      buffers.delete(sample.s);
    }
    sample.dispose();
  }

  public final Sample createSample(int size) {
    SparseArray<SampleBuffer> buffers = (SparseArray<SampleBuffer>) this.buffers;
    final int sampleId = nextId++;
    try {
      // The shared memory is sized to the larger of the request and bufferSize.
      SharedMemory sharedMemory = new SharedMemory(sampleId, Math.max(size, bufferSize));
      SampleBuffer sb = new SampleBuffer();
      sb.s = sharedMemory;
      buffers.put(sampleId, sb);

      Sample sample = Sample.d();
      sample.s = sampleId;
      return sample;
    } catch (NoSuchMethodException | IOException e) {
      // On failure the id's map entry is removed and the checked exception is wrapped in an
      // UnsupportedOperationException.
      buffers.delete(sampleId);
      throw new UnsupportedOperationException(e);
    }
  }
}
