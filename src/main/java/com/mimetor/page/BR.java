package com.mimetor.page;

/**
 * Data-binding variable ids (what the data-binding compiler generates as BR; written by hand, as
 * no package generates it here).
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;
}
