package com.iflytek.edu.ai.dns

import android.content.Context
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolverMode
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.dns.bean.EDUDNSConfig
import com.iflytek.edu.ai.local.secure.EDUAISecureManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AliDnsResolver
import unnamed.TxDnsResolver

/**
 * DNS 能力工具类
 * 负责初始化、云解析启动以及配置管理等核心逻辑。
 */
object EDUAIDNSManager {

    const val TAG = "EDUAIDNSManager"

    // 标记 DNS 云解析工具是否初始化成功
    private var isInitSuccess = false

    // 当前 DNS 配置信息
    private var mDnsConfig = EDUDNSConfig()

    /**
     * 创建云解析回调对象
     * 实例化 RetryingDnsCallback 包装自定义的 IEDUAIDNSCallback，
     * 用于在解析失败后按配置决定是否切换到另一云解析服务重试。
     *
     * @param hosts 待解析的原始 Host 列表
     * @param callback 外部传入的回调对象
     * @return 包装后的 IEDUAIDNSCallback，供底层云解析 SDK 触发结果回调
     */
    private fun createCloudCallback(
        hosts: ArrayList<String>,
        callback: IEDUAIDNSCallback
    ): IEDUAIDNSCallback = RetryingDnsCallback(callback, hosts)

    /**
     *  从本地缓存清理多个域名的IP
      */
    fun cleanIpWithHosts(hosts: ArrayList<String>) {
        // Entries with no extractable domain are skipped.
        hosts.forEach { eachUrl ->
            EDUAIBaseUtils.getDomain(eachUrl).takeIf { it.isNotEmpty() }?.let { domain ->
                EDUAIDNSCacheUtils.remove(domain)
            }
        }
    }


    /**
     * 从本地缓存获取 DNS 解析ip（CLOUD 及 INJECT 模式下）
     */
    fun getIPFromCatchWithHost(host: String): String {
        var ip = ""
        if (host.isEmpty()) {
            EDUAILogcat.w(TAG, "getDnsCache error: host is empty")
            return ip
        }

        val domain = EDUAIBaseUtils.getDomain(host).ifEmpty {
            EDUAILogcat.w(TAG, "getDnsCache error: domain extraction failed")
            return ip
        }

        // When the switch is off, an empty string is returned even if the cache holds an entry.
        if (!mDnsConfig.cloudDnsSwitch) {
            EDUAILogcat.i(TAG, "cloudDnsSwitch is closed")
            return ip
        }

        when (mDnsConfig.dnsResolverMode) {
            EDUAIDNSResolverMode.SINGLE,
            EDUAIDNSResolverMode.INJECT -> {
                EDUAIDNSCacheUtils.getDNSBean(domain).ip.let { cachedIp ->
                    ip = cachedIp
                }
            }

            // MANY mode always returns an empty string.
            EDUAIDNSResolverMode.MULTI -> {
                // don't support
                EDUAILogcat.i(TAG, "Multi-application mode: no IP resolution")
            }
        }
        return ip
    }
    //注意：只关注 从dns缓存获取的地址 是否应该从云上获取要自行管理

     /**
     *  从本地缓存或云上获取 DNS 解析ip，返回ip（CLOUD 及 INJECT 模式下）
     */
    fun getIPFromCatchORCloudWithHost(host: String): String {
        var ip = ""
        if (host.isEmpty()) {
            EDUAILogcat.w(TAG, "getDnsCache error: host is empty")
            return ip
        }

        val domain = EDUAIBaseUtils.getDomain(host).ifEmpty {
            EDUAILogcat.w(TAG, "getDnsCache error: domain extraction failed")
            return ip
        }

        if (!mDnsConfig.cloudDnsSwitch) {
            EDUAILogcat.i(TAG, "cloudDnsSwitch is closed")
            return ip
        }

        when (mDnsConfig.dnsResolverMode) {
            EDUAIDNSResolverMode.SINGLE,
            EDUAIDNSResolverMode.INJECT -> {
                EDUAIDNSCacheUtils.getDNSBean(domain).ip.let { cachedIp ->
                    ip = cachedIp
                    if (ip.isEmpty()) {
                        // Blocks the calling thread until a resolver callback resumes the
                        // coroutine. It runs only on a cache miss, and an empty string comes back
                        // when resolution fails.
                        runBlocking {
                            ip = resolveIPFromCloud(host)
                        }
                    }
                }
            }

            EDUAIDNSResolverMode.MULTI -> {
                // don't support
                EDUAILogcat.i(TAG, "Multi-application mode: no IP resolution")
            }
        }
        return ip
    }

    /**
     * 初始化 DNS 云解析 SDK 及本地缓存
     *
     * @param appContext 业务层应用上下文，用于底层 SDK 及相关组件初始化
     * @param config 从业务层接收的 DNS 初始化配置参数，用于 SDK 业务配置
     */
    fun init(appContext: Context, config: EDUDNSConfig) {
        EDUAISecureManager.init()
        mDnsConfig = config
        // isInitSuccess becomes true only when the cache reports ready. Until then injectDns and
        // startDnsAnalysis refuse, although the config is already in effect.
        EDUAIDNSCacheUtils.init(appContext) { isInitSuccess = true }
    }

    /**
     * 从云端解析 DNS 返回 ip 地址
     *
     * @param host 待解析的 Host 地址
     * @return 解析得到的 IP 地址字符串
     *
     * 异常场景：
     * - Host 为空或开关关闭时返回空字符串
     * - 解析失败时返回空字符串
     */
    suspend fun resolveIPFromCloud(host: String): String {
        if (host.isEmpty()) {
            EDUAILogcat.w(TAG, "getDnsCache error: host is empty")
            return ""
        }

        if (!mDnsConfig.cloudDnsSwitch) {
            EDUAILogcat.i(TAG, "cloudDnsSwitch is closed")
            return ""
        }

        return suspendCancellableCoroutine { cont ->
            val hosts = arrayListOf(host)
            // 使用原子标记防止 DNS 云端回调函数中 onFailed / onResult 同时被触发导致协程 resume 多次
            val flag = AtomicBoolean(false)
            // startDnsAnalysis can call onFailed before returning (not initialized, or switch
            // off), and the continuation then resumes with an empty string at once.
            EDUAIDNSManager.startDnsAnalysis(hosts, ResumeOnResultCallback(cont, flag))
        }
    }

    /**
     * 注入 DNS 解析结果
     * 先验证 DNS 云解析工具是否已成功初始化，若未初始化则拒绝注入并记录日志，
     * 初始化完成后将传入的 DNS 实体数据存入本地缓存。
     *
     * @param dns 待注入的 DNS 实体数据
     *            包含域名与对应 IP 等解析结果信息，不能为空
     */
    fun injectDns(dns: EDUAIDNSBean) {
        if (isInitSuccess) {
            EDUAIDNSCacheUtils.putDNSBean(dns)
        } else {
            EDUAILogcat.e(TAG, "DNS云解析工具未正常初始化")
        }
    }

    /**
     * 启动 DNS 云端批量解析
     *
     * @param hosts    待解析的 Host 列表
     * @param callback 必传的解析结果回调，解析完成后确保结果通知被触发
     */
    fun startDnsAnalysis(hosts: ArrayList<String>, callback: IEDUAIDNSCallback) {
        // 1. 前置校验：工具初始化状态
        if (!isInitSuccess) {
            // Failures here return before the callback is wrapped, so no fallback to the other
            // service is tried and type is empty.
            callback.onFailed("1081", "DNS云解析工具未正常初始化", "")
            return
        }
        // 2. 前置校验：DNS 云解析全局开关
        if (!mDnsConfig.cloudDnsSwitch) {
            callback.onFailed("1080", "DNS云解析全局关闭", "")
            return
        }
        // 3. INJECT 模式：直接返回本地缓存数据
        if (mDnsConfig.dnsResolverMode == EDUAIDNSResolverMode.INJECT) {
            // One bean per host, in input order. Hosts whose domain cannot be extracted are still
            // looked up, unlike in cleanIpWithHosts.
            val ipList = mutableListOf<EDUAIDNSBean>().apply {
                hosts.forEach { eachUrl ->
                    val domain = EDUAIBaseUtils.getDomain(eachUrl)
                    add(EDUAIDNSCacheUtils.getDNSBean(domain))
                }
            }
            callback.onResult(ipList)
            return
        }

        // 4. 云解析模式：封装回调，失败时按配置切换服务重试
        val wrappedCallback = createCloudCallback(hosts, callback)

        // 5. 路由分发：根据配置的解析类型序号分发到对应的云解析服务
        when (mDnsConfig.dnsResolverType.ordinal) {
            // Routing depends on enum order. 0 and 2 start with TxDnsResolver, and all others
            // start with AliDnsResolver. For 2 and 3, RetryingDnsCallback then tries the other
            // service on failure, so reordering the enum changes both.
            0, 2 -> {
                TxDnsResolver.resolve(
                    hosts,
                    mDnsConfig.dnsResolverRetryCount,
                    mDnsConfig.debugMode,
                    wrappedCallback
                )
            }

            else -> {
                AliDnsResolver.resolve(
                    hosts,
                    mDnsConfig.dnsResolverRetryCount,
                    mDnsConfig.debugMode,
                    wrappedCallback
                )
            }
        }
    }

    /**
     * 获取当前 DNS 配置信息
     *
     * @return 返回当前生效的 [EDUDNSConfig] 配置实体对象
     */
    fun getDnsConfig(): EDUDNSConfig = mDnsConfig

    /**
     * 更新 DNS 配置信息
     *
     * @param config 最新的 DNS 配置实体对象，不能为空
     */
    fun upDateDnsConfig(config: EDUDNSConfig) {
        // RetryingDnsCallback reads the config when a failure arrives, so an update here also
        // affects resolutions already in flight.
        mDnsConfig = config
    }
}
