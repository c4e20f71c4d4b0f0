/*
 * Wraps a DataChannel so subclasses receive each non-empty text message as a UTF-8 String through
 * onReceiveMessage. The constructor registers an inner observer on the channel. release()
 * unregisters that observer before optionally disposing the channel, so no message reaches the
 * subclass after release. Binary messages are logged and dropped.
 */
package org.webrtc.privilin;

import java.nio.charset.Charset;

import org.zallenor.DataChannel;
import org.zallenor.Logging;

public abstract class HmDCBase  {
  /**
   * When true, release leaves the channel undisposed; the public constructor always passes false.
   */
  private boolean mShared = false;
  private String mName;
  private DataChannel mDataChannel;
  private SimpleDcObserver mDataObserver;

  public class SimpleDcObserver implements DataChannel.Observer {
    private SimpleDcObserver() {

    }

    @Override
    public void onBufferedAmountChange(final long size)  {

    }

    @Override
    public void onStateChange()  {

    }

    @Override
    public void onMessage(final DataChannel.Buffer buffer) {
      if (!buffer.binary) {
        if (buffer.data == null || buffer.data.capacity() == 0) {
          Logging.e(mName, "DataChannel data is null!");
          return;
        }

        // strDst.length() may != byteArray.length
        byte[] byteArray = new byte[buffer.data.capacity()];
        buffer.data.get(byteArray);
        String strDst = new String(byteArray, Charset.forName("UTF-8"));

        HmDCBase.this.onReceiveMessage(strDst);
      } else {
        Logging.e(mName, "DataChannel data is null!");
      }
    }

    @Override
    public final void onWritableState(boolean canWrite) {
      DataChannel.Observer.super.onWritableState(canWrite);
    }
  }

  public HmDCBase(String name, DataChannel dataChannel)  {
    this(name, dataChannel, false);
  }

  // shared = true时，release中不调用DataChannel的dispose方法
  private HmDCBase(String name, DataChannel dataChannel, boolean shared)  {
    this.mName = name;
    // A null or empty name falls back to "dc_" plus the hash code, so log tags are never empty.
    if (mName == null || mName.length() == 0) {
      this.mName = "dc_" + this.hashCode();
    }

    if (dataChannel == null) {
      // A null channel fails construction; the message uses the original name argument, not the
      // fallback.
      throw new IllegalStateException(name + " dc is null");
    }

    this.mDataChannel = dataChannel;
    this.mShared = shared;

    mDataObserver = new SimpleDcObserver();
    mDataChannel.registerObserver(mDataObserver);
  }

  public void release()  {
    if (mDataChannel != null) {

      // 在释放前，屏蔽消息；
      mDataChannel.unregisterObserver();
      if (!mShared) {
        mDataChannel.dispose();
      }
    }

    // Fields are cleared even if already null, so a second release call finds no channel and does
    // nothing further.
    mDataChannel = null;
    mDataObserver = null;
  }

  public abstract void onReceiveMessage(String message);
}
