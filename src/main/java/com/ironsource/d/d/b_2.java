package com.ironsource.d.d;

/** An SDK error. Skeleton. */
public class b_2 {
}
