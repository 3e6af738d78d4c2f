/*
 * Runs OkDownload against an in-process HTTP server on a loopback port, so no outside network is
 * needed. setUp registers one route serving a fixed random payload, one route that always answers
 * 500, and a cache folder as the destination; tearDown stops the server. run builds a task and
 * pumps the Robolectric main looper until the listener reports a file or an error, or 20 s pass.
 * Each test then checks that result and what is on disk.
 */
package com.renvatec.sdk.nb_tools.download

import android.os.Looper
import com.renvatec.sdk.nb_tools.download.core.DownloadListener
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference
import kotlin.random.Random

/**
 * The reader's file download: a book file served by a local server lands at the destination whole; a bad
 * address ends in a failure, and nothing is left at the destination.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTaskTest {

    /**
     * The seed 7 makes the 200,000 bytes the same on every run, so a mismatch points to the
     * download and not the data.
     */
    private val payload = Random(7).nextBytes(200_000)
    private lateinit var server: HttpServer
    private lateinit var dir: File

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; the tests read it back through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/book.zip") { exchange ->
            exchange.responseHeaders.add("Content-Length", payload.size.toString())
            // A HEAD request gets the length header with -1 as body length, which HttpServer takes
            // as no body. Any other method gets the full payload with its exact length.
            exchange.sendResponseHeaders(200, if (exchange.requestMethod == "HEAD") -1 else payload.size.toLong())
            if (exchange.requestMethod != "HEAD") exchange.responseBody.write(payload)
            exchange.close()
        }
        server.createContext("/broken.zip") { exchange ->
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        server.start()
        dir = File(RuntimeEnvironment.getApplication().cacheDir, "dl").apply { mkdirs() }
    }

    @After
    fun tearDown() = server.stop(0)

    /** Runs the download, letting the main looper deliver callbacks, until it succeeds or fails. */
    private fun run(url: String, target: File, plain: Boolean = false): Any {
        // Holds whichever arrives first, a File or a DownloadException, where the waiting loop can
        // read it.
        val result = AtomicReference<Any>()
        val task = OkDownload.Builder(RuntimeEnvironment.getApplication()).url(url)
            .destinationPath(target.absolutePath)
            .disableBreakPoint(plain).disableMultiTaskDownload(plain).build()
        task.setDownloadListener(object : DownloadListener {
            override fun onDownloadSuccess(file: File) { result.set(file) }
            override fun onDownloadFailure(error: DownloadException) { result.set(error) }
        })
        task.download()
        val end = System.currentTimeMillis() + 20_000
        // Idling the main looper runs posted listener callbacks; the sleep gives the download
        // threads time between passes. If nothing arrives in 20 s, the !! below throws and the
        // test fails.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.get()!!
    }

    @Test
    fun aServedFileArrivesWhole() {
        val target = File(dir, "book.zip")
        val result = run("http://127.0.0.1:${server.address.port}/book.zip", target)
        assertEquals(target.absolutePath, (result as File).absolutePath)
        assertArrayEquals(payload, target.readBytes())
    }

    @Test
    fun aServerErrorFailsWithoutAFile() {
        val target = File(dir, "broken.zip")
        val result = run("http://127.0.0.1:${server.address.port}/broken.zip", target, plain = true)
        assertTrue(result is DownloadException)
        assertFalse(target.exists())
    }

    @Test
    fun aBadAddressFails() {
        val target = File(dir, "none.zip")
        // The failure must carry INVALID_URL as its error, and nothing may appear at the target.
        val bad = run("not a url", target) as DownloadException
        assertEquals(DownloadError.INVALID_URL, bad.error)
        assertFalse(target.exists())
    }
}
