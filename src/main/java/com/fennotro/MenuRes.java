/*
 * Three named integer codes, consecutive from 0x7f0f0000 to 0x7f0f0002.
 */
package com.fennotro;

public abstract class MenuRes {
  public static int bottom_nav_menu=0x7f0f0000;
  public static int history_menu=0x7f0f0001;
  public static int home_menu=0x7f0f0002;
}
