package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.c_2;

import java.security.MessageDigest;
import java.util.UUID;

class f {
  private final com.bumptech.glide.b.a_2 b;
  private final Handler c;
  private boolean d = false;
  private boolean e = false;
  private boolean h;
  private a_2 g;
  private e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;
  private final b_2 a;
  
  f(b_2 paramFrameCallback, com.bumptech.glide.b.a_2 paramGifDecoder, Handler paramHandler, e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> paramrequestBuilder)
  {
    if (paramHandler == null) {
      paramHandler = new Handler(Looper.getMainLooper(), new c());
    }
    a = paramFrameCallback;
    b = paramGifDecoder;
    c = paramHandler;
    f_3 = paramrequestBuilder;
  }
  
  public f(Context paramContext, b_2 paramFrameCallback, com.bumptech.glide.b.a_2 paramGifDecoder, int paramX, int paramY)
  {
    this(paramFrameCallback, paramGifDecoder, null, a(paramContext, paramGifDecoder, paramX, paramY, Glide.get(paramContext).getBitmapPool()));
  }
  
  public void a(com.bumptech.glide.load.g<Bitmap> paramTransformation)
  {
    if (paramTransformation == null) {
      throw new NullPointerException("Transformation must not be null");
    }
    f_3 = f_3.b(new com.bumptech.glide.load.g[] { paramTransformation });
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
    b.a();
    long targetTime = SystemClock.uptimeMillis() + b.b();
    
    a_2 target = new a_2(c, b.d(), targetTime);
    f_3.b(new d()).a(target);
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
  
  private static e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context paramContext, com.bumptech.glide.b.a_2 gifDecoder, int paramX, int paramY, com.bumptech.glide.load.b.a.c bitmapPool)
  {
    h Transformation = new h(bitmapPool);
    g Decoder = new g();
    
    com.bumptech.glide.load.b_2 key = com.bumptech.glide.load.resource.a_2.b();
    
    return 
      Glide.with(paramContext).a(Decoder, com.bumptech.glide.b.a_2.class)
      .a(gifDecoder).a(Bitmap.class).b(key).b(Transformation).b(true)
      .b(com.bumptech.glide.load.b.b_2.NONE).b(paramX, paramY);
  }
  
  static class a_2 extends com.bumptech.glide.f.b.g<Bitmap>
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
    
    public void a(Bitmap paramResource, com.bumptech.glide.f.a.c<? super Bitmap> paramAnimation)
    {
      d = paramResource;
      Message msg = a.obtainMessage(1, this);
      a.sendMessageAtTime(msg, c);
    }
  }
  
  static class d
    implements c_2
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
    
    public void a(MessageDigest messageDigest)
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
