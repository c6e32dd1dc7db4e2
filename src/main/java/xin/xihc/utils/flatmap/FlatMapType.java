/*
 * Enumerates eight value kinds: object, map, list, string, numbers, boolean.
 */
package xin.xihc.utils.flatmap;

public enum FlatMapType {
    OBJECT,
    MAP,
    INTEGER,
    LONG,
    STRING,
    LIST,
    DOUBLE,
    BOOLEAN,
}
