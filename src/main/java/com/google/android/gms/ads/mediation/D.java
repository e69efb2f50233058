/*
 * Holds a set of values in plain fields. Each field is written by one setter and read by a getter
 * whose letter differs; for example, d(String) fills what f() returns and b(View) fills what a()
 * returns. Setters store the given reference as is, with no checks, and unset fields stay null or
 * false. The exception is the Bundle, which starts empty until a(Bundle) replaces it. The
 * non-final a(View), a(View, Map, Map), d(View) and p() do nothing here, and subclasses may
 * override them.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.Xg;

import java.util.List;
import java.util.Map;

@Xg
public class D
{
  private String a;
  private List<com.google.android.gms.ads.formats.b_2.b_3> b;
  private String c;
  private com.google.android.gms.ads.formats.b_2.b_3 d;
  private String e_3;
  private String f;
  private Double g;
  private String h;
  private String i;
  private com.google.android.gms.ads.j j;
  private boolean k;
  private View l;
  private View m;
  private Object n;
  private boolean p;
  private boolean q;
  /**
   * Starts as an empty Bundle, so e() returns non-null unless a(Bundle) was given null.
   */
  private Bundle o = new Bundle();

  /**
   * Returns the view stored by b(View), while q() returns the one stored by c(View).
   */
  public View a()
  {
    return this.l;
  }

  public final void a(Bundle bundle)
  {
    this.o = bundle;
  }

  public void a(View view)
  {
  }

  public void a(View view, Map<String, View> views, Map<String, View> otherViews)
  {
  }

  public final void a(com.google.android.gms.ads.formats.b_2.b_3 value)
  {
    this.d = value;
  }

  public final void a(com.google.android.gms.ads.j value)
  {
    this.j = value;
  }

  public final void a(Double value)
  {
    this.g = value;
  }

  public final void a(Object value)
  {
    this.n = value;
  }

  public final void a(String value)
  {
    this.f = value;
  }

  public final void a(List<com.google.android.gms.ads.formats.b_2.b_3> values)
  {
    this.b = values;
  }

  /**
   * Unlike most setters here it is not final, so a subclass can change how k is kept; o() reads k
   * back.
   */
  public void a(boolean value)
  {
    this.k = value;
  }

  /**
   * Returns the String passed to a(String), not the one passed to b(String), which c() returns.
   */
  public final String b()
  {
    return this.f;
  }

  public void b(View view)
  {
    this.l = view;
  }

  public final void b(String value)
  {
    this.c = value;
  }

  public final void b(boolean value)
  {
    this.q = value;
  }

  public final String c()
  {
    return this.c;
  }

  public void c(View view)
  {
    this.m = view;
  }

  public final void c(String value)
  {
    this.e_3 = value;
  }

  public final void c(boolean value)
  {
    this.p = value;
  }

  public final String d()
  {
    return this.e_3;
  }

  public void d(View view)
  {
  }

  public final void d(String value)
  {
    this.a = value;
  }

  public final Bundle e()
  {
    return this.o;
  }

  public final void e(String value)
  {
    this.i = value;
  }

  public final String f()
  {
    return this.a;
  }

  public final void f(String value)
  {
    this.h = value;
  }

  public final com.google.android.gms.ads.formats.b_2.b_3 g()
  {
    return this.d;
  }

  public final List<com.google.android.gms.ads.formats.b_2.b_3> h()
  {
    return this.b;
  }

  public final boolean i()
  {
    return this.q;
  }

  public final boolean j()
  {
    return this.p;
  }

  public final String k()
  {
    return this.i;
  }

  public final Double l()
  {
    return this.g;
  }

  public final String m()
  {
    return this.h;
  }

  public final com.google.android.gms.ads.j n()
  {
    return this.j;
  }

  public boolean o()
  {
    return this.k;
  }

  public void p()
  {
  }

  public final View q()
  {
    return this.m;
  }

  public final Object r()
  {
    return this.n;
  }
}
