/*
 * Exercises NBFile's helpers on real files in a JUnit temporary folder that is removed after each
 * test. zip builds an archive in memory from name and text pairs, so unzip can be fed chosen entry
 * names, including one that climbs out of the destination. The other tests check recursive
 * deletion, and the extension and name derived from a url.
 */
package com.renvatec.sdk.nb_tools.file

import com.renvatec.sdk.nb_tools.file.NBFile.fileDelete
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The file helpers that the reader's book packages go through: unzipping, deleting, naming by url.
 */
@RunWith(RobolectricTestRunner::class)
class NBFileTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private fun zip(vararg entries: Pair<String, String>): ByteArrayInputStream {
        val out = ByteArrayOutputStream()
        // use closes the stream, which writes the archive's central directory before the bytes are
        // taken. Reading out inside the block would give an incomplete archive.
        ZipOutputStream(out).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return ByteArrayInputStream(out.toByteArray())
    }

    @Test
    fun unzipWritesNestedEntriesAndStopsAtOneLeavingTheFolder() {
        val dest = tmp.newFolder("book")
        assertTrue(NBFile.unzip(zip("page/1.json" to "{}", "a.mp3" to "x"), dest))
        assertEquals("{}", File(dest, "page/1.json").readText())
        // The lambda receives each entry name and returns the name to write: b.mp3 becomes
        // renamed_b.mp3.
        assertTrue(NBFile.unzip(zip("b.mp3" to "y"), dest) { "renamed_$it" })
        assertTrue(File(dest, "renamed_b.mp3").exists())
        // "../evil.txt" would resolve into dest's parent. unzip must return false, and no file may
        // appear there.
        assertFalse(NBFile.unzip(zip("../evil.txt" to "z"), dest))
        assertFalse(File(dest.parentFile, "evil.txt").exists())
    }

    @Test
    fun fileDeleteRemovesWholeTreesAndReportsMissingPaths() {
        val dir = tmp.newFolder("cache")
        File(dir, "a/b").mkdirs()
        File(dir, "a/b/c.txt").writeText("c")
        File(dir, "d.txt").writeText("d")
        assertTrue(dir.fileDelete())
        assertFalse(dir.exists())
        // Deleting a path that no longer exists returns false.
        assertFalse(dir.fileDelete())
    }

    @Test
    fun extensionsComeFromThePathWithoutQueryAndDefaultToBin() {
        assertEquals("mp3", NBFile.getFileExtensionFromUrl("http://h/a/b.mp3?t=1.2"))
        assertEquals("lot", NBFile.getFileExtensionFromUrl("http://h/lottie/anim.json"))
        assertEquals("bin", NBFile.getFileExtensionFromUrl("http://h.com/a/b"))
        // A trailing dot with nothing after it falls back to bin, as does the path without a dot
        // above; the dot in the host is not read as an extension.
        assertEquals("bin", NBFile.getFileExtensionFromUrl("http://h/a."))
        val name = NBFile.getFileName("http://h/a/b.mp3", "r_")
        assertTrue(name.startsWith("r_") && name.endsWith(".mp3"))
        // The same url and prefix give the same name again, so the name can be recomputed to find
        // an earlier file.
        assertEquals(name, NBFile.getFileName("http://h/a/b.mp3", "r_"))
        assertEquals("", NBFile.getFileName(""))
    }
}
