/*
 * Supplies Glide with an InputStream for a URL by making an asynchronous OkHttp request. loadData
 * builds the request from the URL and its headers, stores Glide's callback and enqueues the call
 * with itself as the OkHttp callback. onResponse or onFailure then reports the stream or an error
 * to that callback. cleanup closes the stream and body a response opened, and cancel aborts the
 * pending call.
 */
package o;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public final class OkHttpFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream>, Callback {
  private final Call.Factory callFactory;
  private final com.bumptech.glide.load.model.GlideUrl glideUrl;
  private InputStream stream;
  private ResponseBody responseBody;
  private com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback;
  /**
   * Volatile, so a thread calling cancel sees the call most recently assigned by loadData.
   */
  private volatile Call call;

  public OkHttpFetcher(Call.Factory client, com.bumptech.glide.load.model.GlideUrl url) {
    this.callFactory = client;
    this.glideUrl = url;
  }

  @Override public void loadData(com.bumptech.glide.Priority priority,
      com.bumptech.glide.load.data.DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder =
        new Request.Builder().url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    // Stored before enqueueing, because the OkHttp callbacks use it once the call completes.
    this.callback = callback;

    call = callFactory.newCall(request);
    call.enqueue(this);
  }

  @Override public void onFailure(Call call, IOException e) {
    callback.onLoadFailed(e);
  }

  @Override public void onResponse(Call call, Response response) {
    // Kept even for unsuccessful responses, so that cleanup still closes the body.
    responseBody = response.body();
    if (response.isSuccessful()) {
      ResponseBody body = responseBody;
      if (body == null) {
        throw new NullPointerException("Argument must not be null");
      }
      long contentLength = body.contentLength();
      stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      callback.onLoadFailed(new com.bumptech.glide.load.HttpException(response.message(), response.code()));
    }
  }

  @Override public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public void cancel() {
    // Read into a local once, so a concurrent assignment cannot change it between the null check
    // and the cancel.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public com.bumptech.glide.load.DataSource getDataSource() {
    return com.bumptech.glide.load.DataSource.REMOTE;
  }
}
