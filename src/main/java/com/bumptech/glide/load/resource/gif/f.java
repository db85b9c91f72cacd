package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.security.MessageDigest;
import java.util.UUID;

class f {
  private final GifDecoder b;
  private final Handler c;
  private boolean d = false;
  private boolean e = false;
  private boolean h;
  private a_2 g;
  private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> f_3;
  private final b_2 a;
  
  f(b_2 paramFrameCallback, GifDecoder paramGifDecoder, Handler paramHandler, GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> paramrequestBuilder)
  {
    if (paramHandler == null) {
      paramHandler = new Handler(Looper.getMainLooper(), new c());
    }
    a = paramFrameCallback;
    b = paramGifDecoder;
    c = paramHandler;
    f_3 = paramrequestBuilder;
  }
  
  public f(Context paramContext, b_2 paramFrameCallback, GifDecoder paramGifDecoder, int paramX, int paramY)
  {
    this(paramFrameCallback, paramGifDecoder, null, a(paramContext, paramGifDecoder, paramX, paramY, Glide.get(paramContext).getBitmapPool()));
  }
  
  public void a(Transformation<Bitmap> paramTransformation)
  {
    if (paramTransformation == null) {
      throw new NullPointerException("Transformation must not be null");
    }
    f_3 = f_3.transform(new Transformation[] { paramTransformation });
  }
  
  public void a()
  {
    if (!d)
    {
      d = true;
      h = false;
      e();
    }
  }
  
  public void b()
  {
    d = false;
  }
  
  public void c()
  {
    b();
    if (g != null)
    {
      Glide.clear(g);
      g = null;
    }
    h = true;
  }
  
  public Bitmap d()
  {
    return g != null ? g.a() : null;
  }
  
  private void e()
  {
    if ((!d) || (e)) {
      return;
    }
    e = true;
    b.advance();
    long targetTime = SystemClock.uptimeMillis() + b.getNextDelay();
    
    a_2 target = new a_2(c, b.getCurrentFrameIndex(), targetTime);
    f_3.signature(new d()).into(target);
  }
  
  void a(a_2 target)
  {
    if (h)
    {
      c.obtainMessage(2, target).sendToTarget();
    }
    else
    {
      a_2 previous = g;
      g = target;
      a.b(target.b);
      if (previous != null) {
        c.obtainMessage(2, previous).sendToTarget();
      }
      e = false;
      e();
    }
  }
  
  private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> a(Context paramContext, GifDecoder gifDecoder, int paramX, int paramY, BitmapPool bitmapPool)
  {
    GifFrameResourceDecoder Transformation = new GifFrameResourceDecoder(bitmapPool);
    GifFrameModelLoader Decoder = new GifFrameModelLoader();
    
    Encoder<GifDecoder> key = NullEncoder.get();
    
    return 
      Glide.with(paramContext).using(Decoder, GifDecoder.class)
      .load(gifDecoder).as(Bitmap.class).sourceEncoder(key).decoder(Transformation).skipMemoryCache(true)
      .diskCacheStrategy(DiskCacheStrategy.NONE).override(paramX, paramY);
  }
  
  static class a_2 extends SimpleTarget<Bitmap>
  {
    private Bitmap d;
    private final int b;
    private final Handler a;
    private final long c;
    
    public a_2(Handler paramHandler, int paramIndex, long paramTarget)
    {
      this.a = paramHandler;
      this.b = paramIndex;
      this.c = paramTarget;
    }
    
    public Bitmap a()
    {
      return d;
    }
    
    public void onResourceReady(Bitmap paramResource, GlideAnimation<? super Bitmap> paramAnimation)
    {
      d = paramResource;
      Message msg = a.obtainMessage(1, this);
      a.sendMessageAtTime(msg, c);
    }
  }
  
  static class d
    implements Key
  {
    private final UUID a;
    
    public d()
    {
      this(UUID.randomUUID());
    }
    
    d(final UUID id)
    {
      this.a = id;
    }
    
    public boolean equals(Object obj)
    {
      if ((obj instanceof d))
      {
        d other = (d)obj;
        return other.a.equals(a);
      }
      return false;
    }
    
    public int hashCode()
    {
      return a.hashCode();
    }
    
    public void updateDiskCacheKey(MessageDigest messageDigest)
    {
      throw new UnsupportedOperationException("Not implemented");
    }
  }
  
  public static abstract interface b_2
  {
    public abstract void b(int paramIndex);
  }
  
  private class c
    implements Handler.Callback
  {
    private c() {}
    
    public boolean handleMessage(Message msg)
    {
      // what 1: a frame is ready, what 2: the target is to be cleared
      boolean handled = false;
      if (msg.what == 1)
      {
        a_2 target = (a_2)msg.obj;
        a(target);
        handled = true;
      }
      else if (msg.what == 2)
      {
        Glide.clear((a_2)msg.obj);
      }
      return handled;
    }
  }
}
