/* Stand-in for a crash-reporting kit under its shrunk name (handed to b.a.a.a.f.a): no members. */
package com.a.a;

public class a_2 {
}
