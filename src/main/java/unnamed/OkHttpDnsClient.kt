/*
 * Serves as OkHttp's Dns, asking EDUAIDNSManager for an IP first and falling back to the system
 * resolver when none is returned or it cannot be converted.
 */
package unnamed

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.dns.EDUAIDNSManager
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Collections

class OkHttpDnsClient : Dns {
    companion object {
        private const val TAG = "EDUAIOkHttpDNSClient"
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        val ip = EDUAIDNSManager.getIPFromCatchORCloudWithHost(hostname)
        EDUAILogcat.i(TAG, "lookup: $hostname, ip: $ip")
        if (ip.isNotEmpty()) {
            try {
                // For an address literal, getAllByName returns that address directly, and any
                // exception falls through to Dns.SYSTEM.
                return Collections.unmodifiableList(InetAddress.getAllByName(ip).toList())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Dns.SYSTEM.lookup(hostname)
    }
}
