// Stand-in for the desugar library's j$.util.concurrent.ConcurrentHashMap, which D8/L8 generate
// when an app is built for old Android versions and no registry serves. It is java.util's map.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {
}
