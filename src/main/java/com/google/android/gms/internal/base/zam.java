/*
 * Concrete TypefaceCache whose no-argument constructor always passes 10 to the superclass
 * constructor.
 */
package com.google.android.gms.internal.base;

import unnamed.TypefaceCache;

public final class zam extends TypefaceCache {
  public zam() {
    super(10);
  }
}
