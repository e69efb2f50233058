/*
 * Builds jI objects from three KR providers. The static a is the only way to construct it, and
 * every get call reads a, b and c in that order and passes their values to a new jI, with no
 * caching.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class lI
  implements AR
{
  private final KR<Fi> a;
  private final KR<Al> b;
  private final KR<Context> c;

  private lI(KR<Fi> firstProvider, KR<Al> secondProvider, KR<Context> contextProvider)
  {
    this.a = firstProvider;
    this.b = secondProvider;
    this.c = contextProvider;
  }

  public static lI a(KR<Fi> firstProvider, KR<Al> secondProvider, KR<Context> contextProvider)
  {
    return new lI(firstProvider, secondProvider, contextProvider);
  }

  @Override
  public final Object get()
  {
    return new jI(this.a.get(), this.b.get(), this.c.get());
  }
}
