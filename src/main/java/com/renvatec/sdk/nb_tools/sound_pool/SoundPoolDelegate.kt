/*
 * Plays short sound effects through one lazily built SoundPool, keyed by asset name or file path.
 * A play request first tries an already loaded sample on an IO coroutine. On a miss it loads the
 * sound and adds an entry to soundList flagged for immediate play, and the load-complete listener
 * plays it once. Every started stream is recorded with its key in currentPlaySound, which muting
 * and stopping walk. The first play call binds the context and lifecycle owner, and destruction of
 * that owner releases the pool and clears both lists.
 */
package com.renvatec.sdk.nb_tools.sound_pool

import android.content.Context
import android.media.SoundPool
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.sdk.nb_tools.context
import com.renvatec.sdk.nb_tools.reasonableLifecycle
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [SoundPoolDelegate] - 播放音效委托者
 */
class SoundPoolDelegate : SoundPoolInterface {
    val TAG = "SoundPoolDelegate"

    //SoundPool对象
    private val soundPool by lazy { SoundPool.Builder().build() }

    //上下文
    private var context: Context? = null

    //生命周期持有者
    private var owner: LifecycleOwner? = null

    //加载音效结合
    private val soundList = CopyOnWriteArrayList<SoundPoolData>()

    //正在播放的音效集合，Int 对应播放的id
    private val currentPlaySound = CopyOnWriteArrayList<Pair<Any, Int>>()

    /**
     * 静音所有音效
     */
    override fun LifecycleOwner.muteAllSound(isMute: Boolean) {
        // Muting sets both channels of every recorded stream to 0 and unmuting sets them back to
        // 1; streams started later use the 1f that innerPlaySound passes.
        val volume: Float = if (isMute)
            0f
        else
            1f
        currentPlaySound.forEach {
            soundPool.setVolume(it.second, volume, volume)
        }
    }

    /**
     * 播放Assets文件夹下的文件
     *
     * @param name 文件路径
     * @param loop 循环次数
     */
    override fun LifecycleOwner.playSound(name: String, loop: Int) {
        initPlay(this)
        playImmediatelyWithAssetsName(name, loop)
    }

    /**
     * 播放文件
     *
     * @param path 文件路径
     * @param loop 循环次数
     */
    override fun LifecycleOwner.playFileSound(path: String, loop: Int) {
        initPlay(this)
        playImmediatelyWithFilePath(path, loop)
    }

    //初始化
    private fun initPlay(lifecycleOwner: LifecycleOwner) {
        // Only the first owner is kept, so later calls from other owners reuse its context and
        // init registers the observer only once.
        if (owner == null) {
            context = lifecycleOwner.context
            owner = lifecycleOwner
            init()
        }
    }

    //初始化
    private fun init() {
        val lifecycle = owner.reasonableLifecycle
        lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // A status other than 0 leaves the matching entry incomplete, so innerPlaySound
                // never selects it.
                soundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
                    Log.d(TAG, "sampleId:$sampleId,status:$status")
                    //如果加载失败
                    if (status != 0)
                        return@setOnLoadCompleteListener
                    soundList.forEach {
                        if (it.id == sampleId) {
                            it.complete = true
                            // immediatePlay is cleared before playing so a sample is auto-played
                            // only on the load that completes it.
                            if (it.immediatePlay) {
                                it.immediatePlay = false
                                innerPlaySound(it.name, it.immediatePlayLoop)
                            }
                        }
                    }
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                release()
            }
        })
    }

    //播放立即播放通过 Assets 的文件名
    private fun playImmediatelyWithAssetsName(name: String, loop: Int) {
        // Returns before playback. For example, on a first playSound("a.ogg", 0), soundList is
        // empty, innerPlaySound returns -1, loadAssetsFile adds an entry, and the listener later
        // plays it.
        CoroutineScope(Dispatchers.IO).launch {
            //播放声音
            val id = innerPlaySound(name, loop)
            //如果播放失败
            if (id == -1)
                loadAssetsFile(name, loop)
        }
    }

    //立即播放通过文件路径
    private fun playImmediatelyWithFilePath(filePath: String, loop: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            //播放声音
            val id = innerPlaySound(filePath, loop)
            //如果播放失败
            if (id == -1)
                loadFile(filePath, loop)
        }
    }

    //播放声音
    private fun innerPlaySound(id: Any, loop: Int): Int {
        // An entry must match by name equality and be complete, and the first match wins; loop
        // goes to SoundPool.play, where 0 plays once and -1 repeats until stopped.
        soundList.forEach {
            if (it != null && it.name == id && it.complete) {
                val playId = soundPool.play(it.id, 1f, 1f, 0, loop, 1f)
                currentPlaySound.add(Pair(id, playId))
                return playId
            }
        }
        return -1
    }

    //加载Assets文件夹下的文件
    private suspend fun loadAssetsFile(name: String, loop: Int) = withContext(Dispatchers.IO) {
        //打开Assets中的文件
        val afd = try {
            // A missing asset throws IOException, which is logged, and the request ends without
            // loading or playing.
            context?.assets?.openFd(name)
        } catch (e: IOException) {
            Log.e(TAG, "openFd failed:$name", e)
            null
        }
        // use closes the descriptor once load returns.
        afd?.use { assetFileDescriptor ->
              val id = soundPool.load(assetFileDescriptor, 1)
            //添加到集合中
             soundList.add(
                SoundPoolData(
                    name = name,
                    id = id,
                    complete = false,
                    immediatePlay = true,
                    immediatePlayLoop = loop
                )
            )
        }
    }

    //加载文件
    private suspend fun loadFile(path: String, loop: Int) = withContext(Dispatchers.IO) {
        val id = soundPool.load(path, 1)

        // name holds the path so later playFileSound calls with the same path match in
        // innerPlaySound.
        soundList.add(
            SoundPoolData(
                name = path,
                id = id,
                complete = false,
                immediatePlay = true,
                immediatePlayLoop = loop
            )
        )
    }

    //停止音效
    private fun stop(id: Int) {
        soundPool.stop(id)
        // Removes only the first entry with this stream ID.
        for (value in currentPlaySound) {
            if (value.second == id) {
                currentPlaySound.remove(value)
                break
            }
        }
    }

    /**
     * 停止指定名字的音效 在 [currentPlaySound] 中
     *
     */
    override fun stopWithName(name: Any) {
        if (currentPlaySound.isEmpty()) return
        // Stops every stream recorded under the key and leaves those entries in currentPlaySound.
        currentPlaySound.forEach { value ->
            if (value.first == name)
                soundPool.stop(value.second)
        }
    }

    /**
     * 停止当前所有播放的音效
     */
    override fun stopCurrent() {
        if (currentPlaySound.isEmpty()) return
        currentPlaySound.forEach { value ->
            soundPool.stop(value.second)
        }
        // Cleared after stopping, so later mute calls no longer touch these streams.
        currentPlaySound.clear()
    }

    //释放
    private fun release() {
        // Called from onDestroy; after this the lists are empty and every key must load again.
        soundPool.release()
        currentPlaySound.clear()
        soundList.clear()
    }


}
