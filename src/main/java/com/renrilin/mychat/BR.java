/*
 * Data-binding constant table with a single entry, _all, set to 0.
 */
package com.renrilin.mychat;

public class BR {
  public static final int _all = 0;
}
