/*
 * Defines two public static int settings, for the maximum number of stats events and the maximum
 * chunk size, each created through wf.a with a key and the value 100.
 */
package com.google.android.gms.common.stats;

import com.google.android.gms.b.wf;

public final class c
{
  public static wf<Integer> b;
  public static wf<Integer> a;

  static
  {
    a = wf.a("gms:common:stats:max_num_of_events", 100);
    b = wf.a("gms:common:stats:max_chunk_size", 100);
  }
}
