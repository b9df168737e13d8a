// Stand-in for the platform: a plain pair of two values.
package kd.bos.util;

public class Pair<A, B> {
}
