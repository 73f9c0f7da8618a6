/*
 * Holds the resource id of the Play Core transparent theme, assigned once in a static initializer.
 */
package com.google.android.play.corecommon;

public final class R$style {
  public static int Theme_PlayCore_Transparent;

  private R$style() {}

  static {
    Theme_PlayCore_Transparent = 2131689748;
  }
}
