/*
 * Extends f without adding members, so implementers provide exactly f's methods.
 */
package com.google.android.gms.ads.mediation;

public abstract interface A
  extends f
{}
