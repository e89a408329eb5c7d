/*
 * Mutable pair of long bounds, with no check on start versus end.
 */
package com.ixtavio.mobad.cmn.data;

public class LongRange
{
    public long start;
    public long end;
}
