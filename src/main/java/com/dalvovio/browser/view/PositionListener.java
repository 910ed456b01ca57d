/*
 * Told by SelectView the index of each accepted selection.
 */
package com.dalvovio.browser.view;

public abstract interface PositionListener
{
  public abstract void onPositionSelected(int position);
}
