/*
 * Unrelated top-level helpers with no shared state. Some wrap a length, iterator, child name or
 * flag read in Kotlin intrinsic null checks. Others concatenate their arguments in order, and the
 * rest compute a protobuf size, release a content-provider client or log a line.
 */
package unnamed

import android.content.ContentProviderClient
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Both checks run before length is read, so a null argument throws with the given name. The lambda
 * is never invoked.
 */
fun checkedLength(sequence: CharSequence, sequenceName: String, lambda: Function1<*, *>, lambdaName: String): Int {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(lambda, lambdaName)
    return sequence.length
}

/**
 * An index outside 0 until length throws before the lambda runs; the same holds for the unsigned
 * array variants below.
 */
fun mapCharAt(sequence: CharSequence, index: Int, lambda: (Char) -> Any?): Any? = lambda.invoke(sequence[index])

fun mapByteAt(array: UByteArray, index: Int, lambda: (UByte) -> Any?): Any? = lambda.invoke(array[index])

fun mapIntAt(array: UIntArray, index: Int, lambda: (UInt) -> Any?): Any? = lambda.invoke(array[index])

fun mapLongAt(array: ULongArray, index: Int, lambda: (ULong) -> Any?): Any? = lambda.invoke(array[index])

fun mapShortAt(array: UShortArray, index: Int, lambda: (UShort) -> Any?): Any? = lambda.invoke(array[index])

/**
 * length only sets the initial capacity. For example, (16, 42, "id") yields "id42".
 */
fun buildString(length: Int, prefixHash: Int, prefix: String): String {
    return StringBuilder(length).append(prefix).append(prefixHash).toString()
}

fun appendExceptionLabel(recyclerView: RecyclerView, builder: StringBuilder): String {
    // isAccessible is set before invoke so the reflective call passes access checks. The caller's
    // builder keeps the appended label.
    builder.append(RecyclerView::class.java.getDeclaredMethod("exceptionLabel").apply { isAccessible = true }.invoke(recyclerView))
    return builder.toString()
}

fun concat(first: String, second: String): String {
    return StringBuilder(first)
        .append(second)
        .toString()
}

fun concat3(/* Parameters: name, s1, s2 */ name: String, s1: String, s2: String): String {
    return StringBuilder(name)
        .append(s1)
        .append(s2)
        .toString()
}

/**
 * Mutates the passed builder, so repeated calls accumulate: appending 5 and "s" twice gives
 * "5s5s".
 */
fun appendLongAndString(builder: StringBuilder, l: Long, s: String): String {
    builder.append(l)
    builder.append(s)
    return builder.toString()
}

fun createPairBuilder(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)

fun createTripleBuilder(a: String, b: String, c: String): StringBuilder =
    StringBuilder(a).append(b).append(c)

fun checkedIterator(
    sequence: Sequence<Any?>,
    sequenceName: String,
    lambda: Function1<*, *>,
    lambdaName: String
): Iterator<Any?> {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(lambda, lambdaName)
    return sequence.iterator()
}

fun childFqName(identifier: String, parent: FqName, expressionName: String): FqName {
    val child = parent.child(Name.identifier(identifier))
    Intrinsics.checkNotNullExpressionValue(child, expressionName)
    return child
}

/**
 * Adds the varint size of tag to the other three sizes. Tag 1 takes one byte, so (1, 2, 3, 4)
 * gives 10.
 */
fun computeTotalSize(
    tag: Int,
    lazyField: Int,
    anyVal: Int,
    mapField: Int
): Int = lazyField + anyVal + CodedOutputStream.computeUInt32SizeNoTag(tag) + mapField

/**
 * release is used only when the runtime client is not AutoCloseable.
 */
fun closeClient(client: ContentProviderClient): Unit {
    if (client is AutoCloseable) client.close()
    else if (client is ExecutorService) Unit
    else client.release()
}

fun logConcat(tag: String, label: String?): Unit =
    com.pelbelia.pelbelia.util.LogUtils.log(StringBuilder(tag).append(label).toString())

fun getBooleanFlag(field: Flags.BooleanFlagField, index: Int, expressionName: String): Boolean {
    val value = field.get(index)
    Intrinsics.checkNotNullExpressionValue(value, expressionName)
    return value
}
