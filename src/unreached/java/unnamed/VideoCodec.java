/*
 * Declares a video codec's contract: lifecycle calls, input and output surfaces, buffer queueing,
 * frame encoding and waiting, and runtime settings such as bitrate, frame rate, mute and pause. It
 * holds no state and fixes no call order itself; a caller registers a CodecListener or
 * CodecCallback.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

/**
 * Only encodeFrame declares a checked exception, CodecException. The others report failure, if at
 * all, through return values or unchecked exceptions.
 */
public interface VideoCodec {
  void setListener(CodecListener listener);

  void setCallback(CodecCallback callback);

  void start();

  Surface getInputSurface();

  boolean isRunning();

  void signalEndOfStream();

  void setOutputSurface(
      Surface canvas, SurfaceSize size);

  void setBitrate(int bitrate);

  void setFrameRate(float frameRate);

  void setMuted(boolean mute);

  void setPresentationTime(long presentationTimeUs);

  boolean canAccept(Format newFormat);

  boolean isReady();
  void prepare();
  /**
   * The list is raw, so the compiler does not check its element type.
   */
  void queueInputBuffer(Format format, long start, int pos, List datas);
  void reset();
  void stop();
  void close();
  boolean waitForFrame(long timeoutClose, FrameHandler handler);
  void setPaused(boolean paused);
  void encodeFrame(long startMUsMonotonic, long timestampGapNs) throws CodecException;
  /**
   * This list is raw as well, so its element type goes unchecked.
   */
  void setParameters(List out);
  boolean hasFrame(boolean update);
  void flush();
}
