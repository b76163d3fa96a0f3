/*
 * Routes Android MediaCodec work through a looper in one of two modes fixed at construction. In
 * mode 0 the target is a CodecCallbackBridge: input-buffer, output-buffer, format-change and error
 * events are handled under the matching processor's lock and passed to the owning CodecController.
 * In mode 1 the target is a BufferEnqueuer: messages queue plain or encrypted input buffers or set
 * codec parameters, and a failure is stored as the enqueuer's pending error instead of being
 * thrown. Callers use sendOrHandle, which runs a message at once on the handler's own looper
 * thread and posts it from any other thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.gecko.media.Sample;

public final class CodecMessageHandler extends Handler {
    public static final int MODE_CODEC = 0;
    /**
     * Holds a BufferEnqueuer when mode is 1 and a CodecCallbackBridge when mode is 0;
     * handleMessage casts it by mode, so the two must match.
     */
    public final Object target;
    public final byte mode;

    public CodecMessageHandler(BufferEnqueuer enqueuer, Looper looper) {
        super(looper);
        this.mode = 1;
        this.target = enqueuer;
    }

    public CodecMessageHandler(CodecLooperHost host, Looper looper, CodecCallbackBridge bridge) {
        super(looper);
        this.mode = 0;
        this.target = bridge;
    }

    /**
     * Message codes: 1 is an input buffer index in arg1, 2 an output index in arg1 with its
     * BufferInfo in obj, 3 a new MediaFormat in obj, 4 an error code in arg1; any other code goes
     * to the base Handler.
     */
    private final void dispatchCodecMessage(Message message) {
        switch (message.what) {
            case 1:
                CodecCallbackBridge inputBridge = (CodecCallbackBridge) this.target;
                final int i = message.arg1;
                final InputProcessor inputWrapper = ((CodecController) inputBridge.codec).inputProcessor;

                synchronized (inputWrapper) {
                    if (!inputWrapper.released) {
                        boolean available = false;
                        // getInputBuffer throws IllegalStateException when the codec is not
                        // executing; the index is then dropped without being queued.
                        try {
                            if (((CodecController) inputWrapper.owner).asyncCodec.codec.getInputBuffer(i) != null) {
                                available = true;
                            }
                        } catch (IllegalStateException e) {
                            // a buffer that is no longer valid is skipped
                        }
                        if (available) {
                            // The first buffer with a positive capacity sizes the sample
                            // allocator, e.g. a 65536-byte buffer sets 65536; the flag stops later
                            // buffers from changing it, while a zero capacity leaves it unset for
                            // a later buffer to try.
                            if (!inputWrapper.bufferSizeSet) {
                                int capacity = ((CodecController) inputWrapper.owner).asyncCodec.codec.getInputBuffer(i).capacity();
                                if (capacity > 0) {
                                    ((SampleAllocator) ((CodecController) inputWrapper.owner).allocatorRef.allocator).setBufferSize(capacity);
                                    inputWrapper.bufferSizeSet = true;
                                }
                            }
                            if (((LinkedList) inputWrapper.availableInputs).offer(Integer.valueOf(i))) {
                                inputWrapper.feedSamples();
                            } else {
                                ((CodecController) inputWrapper.owner).reportError(new Exception("FAIL: input buffer queue is full"));
                            }
                        }
                    }
                }
                return;
            case 2:
                CodecCallbackBridge outputBridge = (CodecCallbackBridge) this.target;
                final int outputIndex = message.arg1;
                final MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) message.obj;
                final OutputProcessor outputWrapper = ((CodecController) outputBridge.codec).outputProcessor;
                synchronized (outputWrapper) {
                    if (outputWrapper.released) {
                        return;
                    }
                    try {
                        // A null buffer is accepted only when output renders to a surface, since a
                        // surface-configured codec gives no byte buffer; otherwise, or when the
                        // index is no longer valid, the event is dropped.
                        if (outputWrapper.owner.asyncCodec.codec.getOutputBuffer(outputIndex) == null && !outputWrapper.rendersToSurface) {
                            return;
                        }
                    } catch (IllegalStateException e) {
                        return;
                    }
                    try {
                        // The sample is paired with its buffer index in sentOutputs and given the
                        // owner's session before the callback sees it.
                        final Sample sample = outputWrapper.obtainSample(outputIndex, bufferInfo);
                        outputWrapper.sentOutputs.add(new PendingOutput(sample, outputIndex));
                        CodecController owner = outputWrapper.owner;
                        sample.session = owner.session;
                        owner.callbacks.onOutput(sample);
                    } catch (Exception e) {
                        // If building or delivering the sample fails, the buffer goes back to the
                        // codec without rendering.
                        e.printStackTrace();
                        outputWrapper.owner.asyncCodec.codec.releaseOutputBuffer(outputIndex, false);
                    }
                    int flags = bufferInfo.flags;
                }
                return;
            case 3:
                CodecCallbackBridge formatBridge = (CodecCallbackBridge) this.target;
                final MediaFormat mediaFormat = (MediaFormat) message.obj;
                OutputProcessor output = ((CodecController) formatBridge.codec).outputProcessor;
                synchronized (output) {
                    if (!output.released) {
                        try {
                            output.owner.callbacks.onOutputFormatChanged(new FormatWrapper(mediaFormat));
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
            case 4:
                CodecCallbackBridge errorBridge = (CodecCallbackBridge) this.target;
                int errorCode = message.arg1;
                ((CodecController) errorBridge.codec).reportError(new Exception(ReflectionUtils.withNumber(errorCode, "codec error:")));
                return;
            default:
                super.handleMessage(message);
        }
    }

    /**
     * On this handler's looper thread the message runs immediately, ahead of messages already
     * queued; from any other thread it is queued and run later on that looper.
     */
    public final void sendOrHandle(Message message) {
        if (Looper.myLooper() == getLooper()) {
            handleMessage(message);
        } else {
            sendMessage(message);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                dispatchCodecMessage(message);
                return;
            default:
                QueueParams params = null;
                BufferEnqueuer enqueuer = (BufferEnqueuer) this.target;
                switch (message.what) {
                    case 1:
                        params = (QueueParams) message.obj;
                        int index = params.index;
                        int size = params.size;
                        long timeUs = params.presentationTimeUs;
                        int flags = params.flags;
                        try {
                            enqueuer.codec.queueInputBuffer(index, 0, size, timeUs, flags);
                        } catch (RuntimeException e) {
                            // Keeps only the first error: the loop ends once compare-and-set
                            // stores e or once another error is already present, in which case e
                            // is dropped.
                            AtomicReference pendingError = enqueuer.pendingError;
                            while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                            }
                        }
                        break;
                    case 2:
                        params = (QueueParams) message.obj;
                        int secureIndex = params.index;
                        MediaCodec.CryptoInfo cryptoInfo = params.cryptoInfo;
                        long secureTimeUs = params.presentationTimeUs;
                        int secureFlags = params.flags;
                        try {
                            // From Android 12 (API level 31) secure queueing runs without a lock;
                            // on older releases every enqueuer shares SECURE_QUEUE_LOCK, so only
                            // one such call runs at a time across instances.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                enqueuer.codec.queueSecureInputBuffer(secureIndex, 0, cryptoInfo, secureTimeUs, secureFlags);
                            } else {
                                synchronized (BufferEnqueuer.SECURE_QUEUE_LOCK) {
                                    enqueuer.codec.queueSecureInputBuffer(secureIndex, 0, cryptoInfo, secureTimeUs, secureFlags);
                                }
                            }
                        } catch (RuntimeException e) {
                            AtomicReference pendingError = enqueuer.pendingError;
                            while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                            }
                        }
                        break;
                    case 3:
                        // Messages on one looper run in order, so opening the condition tells a
                        // waiting thread that every message queued before this one has been
                        // handled.
                        enqueuer.conditionSignal.open();
                        break;
                    case 4:
                        try {
                            enqueuer.codec.setParameters((Bundle) message.obj);
                        } catch (RuntimeException e) {
                            AtomicReference pendingError = enqueuer.pendingError;
                            while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {
                            }
                        }
                        break;
                    default:
                        // An unknown code is recorded as an IllegalStateException whose message is
                        // the code, e.g. "7", under the same first-error rule.
                        AtomicReference pendingError = enqueuer.pendingError;
                        IllegalStateException error = new IllegalStateException(String.valueOf(message.what));
                        while (!pendingError.compareAndSet(null, error) && pendingError.get() == null) {
                        }
                        break;
                }
                if (params != null) {
                    // params is set only for codes 1 and 2, and is returned even when queueing
                    // failed; the shared ArrayDeque is not thread-safe, so it is used only under
                    // its own lock.
                    ArrayDeque pool = BufferEnqueuer.PARAMS_POOL;
                    synchronized (pool) {
                        pool.add(params);
                    }
                }
                return;
        }
    }
}
