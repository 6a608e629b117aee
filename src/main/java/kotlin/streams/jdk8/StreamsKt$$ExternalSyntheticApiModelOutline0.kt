/*
 * Groups static helpers that each forward to one platform call: a lookup in a class-keyed cache,
 * building file and unchecked I/O exceptions, and converting a Path to a File; they share no
 * state.
 */
package kotlin.streams.jdk8

import java.io.File
import java.io.IOException
import java.io.UncheckedIOException
import java.nio.file.NoSuchFileException
import java.nio.file.Path

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object `StreamsKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(`_this`: `ClassValueCtorCache$cache$1`, c: Class<*>): Any? {
        return `_this`.get(c)
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    @JvmStatic
    fun m() {
    }

    @JvmStatic
    fun m(s: String): NoSuchFileException {
        return NoSuchFileException(s)
    }

    @JvmStatic
    fun m(path: Path?): File {
        // A null path throws NullPointerException here, before toFile is reached.
        return path!!.toFile()
    }

    @JvmStatic
    fun m(e: IOException?): UncheckedIOException {
        // UncheckedIOException rejects a null cause with NullPointerException.
        return UncheckedIOException(e)
    }

    @JvmStatic
    fun m(s: String, e: IOException?): UncheckedIOException {
        return UncheckedIOException(s, e)
    }
}
