/*
 * Told by SelectView, with the view itself, the newly selected index.
 */
package com.dalvovio.browser.view;

public abstract interface SelectListener
{
  public abstract void onSelect(SelectView selectView, int selectedIndex);
}
