/*
 * Builds a selectable, scrollable text view in code and fills it with network diagnostics.
 * showInfo writes the connectivity line at once. Then, in a coroutine tied to the activity's
 * lifecycle, it resolves each of the two PepHost hosts on the IO dispatcher. It appends one line
 * per host on the main thread as each result arrives.
 */
package com.renvatec.pepsdk.ui.activity

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import com.renvatec.pepsdk.data.PepHost
import com.renvatec.sdk.nb_tools.network.NetworkUtil
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 网络诊断页：显示当前是否联网，以及人教接口域名解析到的地址
 */
class PepNetWorkInfoActivity : AppCompatActivity() {

    private lateinit var infoView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "网络信息"
        infoView = TextView(this).apply {
            // 16 dp of padding, converted to pixels.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
        }
        setContentView(ScrollView(this).apply { addView(infoView) })
        showInfo()
    }

    private fun showInfo() {
        val lines = mutableListOf("网络可用: ${NetworkUtil.isNetworkConnected(this)}")
        infoView.text = lines.joinToString("\n")
        lifecycleScope.launch {
            // 域名解析在后台进行，完成后逐条追加
            for (host in listOf(PepHost.getHost(), PepHost.getSecondHost())) {
                val result = withContext(Dispatchers.IO) {
                    // All addresses of a host are joined with commas; a failed lookup becomes a
                    // line with the exception message instead of ending the coroutine.
                    runCatching { InetAddress.getAllByName(host).joinToString { it.hostAddress ?: "" } }
                        .getOrElse { "解析失败: ${it.message}" }
                }
                lines.add("$host: $result")
                infoView.text = lines.joinToString("\n")
            }
        }
    }
}
