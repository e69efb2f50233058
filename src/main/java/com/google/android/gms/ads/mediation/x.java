/*
 * Deprecated holder of views, flags, a j value and a Bundle, with getters whose letters differ
 * from their setters: c(boolean) fills d(), b(boolean) fills c(), b(View) fills a(), c(View) fills
 * h(), a(j) fills e(), a(boolean) fills f(). The non-final a(View), a(View, Map, Map), d(View),
 * e(View) and g() do nothing, so subclasses may override them.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.Xg;

import java.util.Map;

@Xg
@Deprecated
public class x
{
  protected boolean a;
  protected boolean b;
  protected View d;
  private View e_3;
  private com.google.android.gms.ads.j f;
  private boolean g;
  /**
   * Starts empty, so b() is non-null until a(Bundle) stores something else, such as null.
   */
  protected Bundle c = new Bundle();

  public View a()
  {
    return this.d;
  }

  public final void a(Bundle bundle)
  {
    this.c = bundle;
  }

  public void a(View view)
  {
  }

  public void a(View view, Map<String, View> views, Map<String, View> otherViews)
  {
  }

  public final void a(com.google.android.gms.ads.j value)
  {
    this.f = value;
  }

  public void a(boolean value)
  {
    this.g = value;
  }

  public final Bundle b()
  {
    return this.c;
  }

  public void b(View view)
  {
    this.d = view;
  }

  public final void b(boolean value)
  {
    this.b = value;
  }

  public void c(View view)
  {
    this.e_3 = view;
  }

  public final void c(boolean value)
  {
    this.a = value;
  }

  public final boolean c()
  {
    return this.b;
  }

  @Deprecated
  public void d(View view)
  {
  }

  public final boolean d()
  {
    return this.a;
  }

  public final com.google.android.gms.ads.j e()
  {
    return this.f;
  }

  public void e(View view)
  {
  }

  public boolean f()
  {
    return this.g;
  }

  public void g()
  {
  }

  public final View h()
  {
    return this.e_3;
  }
}
