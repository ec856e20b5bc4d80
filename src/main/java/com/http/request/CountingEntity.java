/*
 * Wraps an HTTP entity so that, while it is written out, each write on the output stream reports
 * the running byte total to a listener. writeTo places a CountingOutputStream between the wrapped
 * entity and the real stream, and that stream forwards each write before calling onProgress with
 * the cumulative count.
 */
package com.http.request;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class CountingEntity
  extends HttpEntityWrapper
{
  private final ProgressListener listener;
  
  public CountingEntity(HttpEntity entity, ProgressListener listener)
  {
    super(entity);
    this.listener = listener;
  }
  
  public void writeTo(OutputStream outputStream)
    throws IOException
  {
    // A stream that already counts is used as it is, so bytes are not counted twice through nested
    // wrapping.
    if (!(outputStream instanceof CountingOutputStream)) {
      outputStream = new CountingOutputStream(outputStream, this.listener);
    }
    this.wrappedEntity.writeTo(outputStream);
  }
  
  public static abstract interface ProgressListener
  {
    public abstract void onProgress(long bytesWritten);
  }
  
  public static class CountingOutputStream
    extends FilterOutputStream
  {
    private final CountingEntity.ProgressListener listener;
    private long bytesWritten;
    
    CountingOutputStream(OutputStream outputStream, CountingEntity.ProgressListener listener)
    {
      super(outputStream);
      this.listener = listener;
      this.bytesWritten = 0L;
    }
    
    /**
     * Overridden so a block goes to the underlying stream in one call and the listener fires once
     * per block, instead of FilterOutputStream's default of splitting it into single-byte writes.
     */
    public void write(byte[] buffer, int offset, int length)
      throws IOException
    {
      this.out.write(buffer, offset, length);
      this.bytesWritten += length;
      this.listener.onProgress(this.bytesWritten);
    }
    
    public void write(int oneByte)
      throws IOException
    {
      this.out.write(oneByte);
      this.bytesWritten += 1L;
      this.listener.onProgress(this.bytesWritten);
    }
  }
}
