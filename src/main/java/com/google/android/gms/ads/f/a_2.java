/*
 * Lays out only its first child, centred inside its own bounds. When that child exists and is not
 * gone, onMeasure takes its size from the child. Otherwise it takes width and height from the e_2
 * returned by field a's b(), converted with the view's Context, and falls back to zero. Both paths
 * are then raised to the suggested minimum and reconciled with the parent's measure specs.
 */
package com.google.android.gms.ads.f;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.internal.ads.Xg;
import com.google.android.gms.internal.ads.pa;
import com.google.android.gms.internal.ads.z;

@Xg
public final class a_2 extends ViewGroup
{
  private z a;

  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    // A gone child is neither placed nor measured.
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      // Integer halving of the spare space centres the child; a 320-wide box with a 300-wide child
      // gives left 10, and an odd gap of 21 also gives 10.
      int childLeft = (right - left - childWidth) / 2;
      int childTop = (bottom - top - childHeight) / 2;
      child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = 0;
    View child = getChildAt(0);
    int height;
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    else
    {
      e_2 adSize = null;
      try
      {
        adSize = this.a.b();
      }
      catch (NullPointerException e)
      {
        // The exception is only logged, so adSize stays null and the view measures as zero before
        // the minimums apply.
        pa.b("Unable to retrieve ad size.", e);
      }
      if (adSize != null)
      {
        Context context = getContext();
        width = adSize.b(context);
        height = adSize.a(context);
      }
      else
      {
        height = 0;
      }
    }
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    // resolveSize keeps the wanted size under UNSPECIFIED, takes the spec size under EXACTLY, and
    // takes the smaller of the two under AT_MOST.
    setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
  }

  protected a_2()
  {
    super(null);
  }
}
