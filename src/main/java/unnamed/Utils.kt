/*
 * Small stateless top-level helpers. Most are string and StringBuilder builders that place ints,
 * longs, fragments or type markers between fixed text. The rest close resources, insert lists into
 * maps, run null and parameter checks, and do a few arithmetic one-liners. Each returns its result
 * or acts only on the objects passed in.
 */
package unnamed

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.graphics.Canvas
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.fragment.app.Fragment
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

/**
 * Both ends are inclusive, so (3, 5) yields 3, 4, 5; when from is greater than to the iterator is
 * empty.
 */
public fun rangeIterator(from: Int, to: Int): IntIterator = IntRange(from, to).iterator()

// The first and last arguments only mark the bounds of an inlined finally block.
public fun restoreCanvasToCount(
    finallyStart: Int,
    canvas: Canvas,
    saveCount: Int,
    finallyEnd: Int,
) {
    // Only saveCount is used; Canvas throws IllegalArgumentException when it is less than 1.
    canvas.restoreToCount(saveCount)
}

/**
 * Any non-null resource matches the first branch and is closed; a null resource falls through to
 * else and throws IllegalArgumentException.
 */
@Suppress("DEPRECATION")
public fun closeResource(resource: AutoCloseable?) { when (resource) {
    is AutoCloseable -> resource.close()
    is ExecutorService -> Unit
    is TypedArray -> resource.recycle()
    is MediaMetadataRetriever -> resource.release()
    is MediaDrm -> resource.release()
    is DrmManagerClient -> resource.release()
    is ContentProviderClient -> resource.release()
    else -> throw IllegalArgumentException()
} }

public fun <T> isNotNull(value: T?): Boolean = value != null

/**
 * For example, scale(5, 1, 2, 10) computes (5 - 1) * 2 + 10 = 18.
 */
public fun scale(value: Float, offset: Float, factor: Float, base: Float): Float = (value - offset) * factor + base

/**
 * Adds acc to the string's hashCode and then multiplies by code; Int overflow wraps silently.
 */
public fun addHashThenMultiply(acc: Int, code: Int, string: String): Int = (string.hashCode() + acc) * code

/**
 * Adds in signed Int and reinterprets the bits, so 0u plus -1 gives 4294967295u.
 */
public fun addUnsigned(a: UInt, b: Int): UInt = (a.toInt() + b).toUInt()

/**
 * For 1..5 with offset 2 the result is 7.
 */
public fun IntRange.endOffset(offset: Int): Int = endInclusive + offset

/**
 * The index counts from the end starting at 1: getFromEnd(1) is the last element, and 0 throws
 * IndexOutOfBoundsException.
 */
public fun <T> List<T>.getFromEnd(index: Int): T = this[size - index]

public fun appendInt(number: Int, prefix: String): String = StringBuilder(prefix).append(number).toString()

public fun insertInt(number: Int, prefix: String, suffix: String): String = StringBuilder(prefix).append(number).append(suffix).toString()

public fun insertEndInt(number: Int, prefix: String, middle: String, endNumber: Int): String = StringBuilder(prefix).append(number).append(middle).append(endNumber).toString()

public fun insertLong(number: Long, prefix: String): String = StringBuilder(prefix).append(number).toString()

/**
 * capacity only presizes the builder and does not limit the result's length.
 */
public fun concatWithCapacity(first: String, capacity: Int, second: String, third: String): String = StringBuilder(capacity).append(first).append(second).append(third).toString()

/**
 * The fragment is appended through its toString().
 */
public fun insertFragment(prefix: String, fragment: Fragment, suffix: String): String = StringBuilder(prefix).append(fragment).append(suffix).toString()

public fun insertStringEndString(start: String, end: String): String = start + end

public fun insertStringStartEndString(start: String, middle: String, end: String): String = start + middle + end

public fun insertStringBuilder(prefix: String, builder: StringBuilder): String = StringBuilder(prefix).append(builder).toString()

/**
 * These extensions change the receiver and return all of its content so far, not just the appended
 * part.
 */
public fun StringBuilder.appendStringChar(string: String, char: Char): String {
    append(string)
    append(char)
    return toString()
}

/**
 * The number is appended before the string: a builder holding "a" called with ("x", 3) returns
 * "a3x".
 */
public fun StringBuilder.appendIntString(string: String, number: Int): String {
    append(number)
    append(string)
    return toString()
}

public fun StringBuilder.appendTwoStrings(string: String, string1: String): String {
    append(string)
    append(string1)
    return toString()
}

/**
 * Returns the builder itself rather than a String, so callers can keep appending.
 */
public fun buildWithTwoInts(first: Int, prefix: String, second: Int, middle: String, suffix: String): StringBuilder = StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)

public fun buildWithInt(number: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(number).append(suffix)

public fun buildFrom(string: String): StringBuilder = StringBuilder().append(string)

public fun buildFromFive(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder = StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

public fun buildWithTypeMarker(prefix: String, marker: SimpleTypeMarker, suffix: String): StringBuilder = StringBuilder(prefix).append(marker).append(suffix)

/**
 * Replaces any list already stored under key, so its values are dropped; adding to the returned
 * list updates the map.
 */
public fun <K, V> putNewListInLinkedMap(map: LinkedHashMap<K, MutableList<V>>, key: K): ArrayList<V> {
    val list = ArrayList<V>()
    map[key] = list
    return list
}

public fun <K, V> putNewList(map: MutableMap<K, MutableList<V>>, key: K): ArrayList<V> {
    val list = ArrayList<V>()
    map[key] = list
    return list
}

/**
 * Both checks run before iteration, so a null argument throws NullPointerException naming the
 * parameter. action is only checked and is never called here.
 */
public fun <T> checkedIterator(
    iterable: Iterable<T>?,
    iterableName: String,
    action: ((T) -> Any?)?,
    actionName: String,
): Iterator<T> {
    Intrinsics.checkNotNullParameter(iterable, iterableName)
    Intrinsics.checkNotNullParameter(action, actionName)
    return iterable!!.iterator()
}

// Always throws: the flow operator behind this has no implementation.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal fun flowNoImpl(): KotlinNothingValueException = kotlinx.coroutines.flow.noImpl()
