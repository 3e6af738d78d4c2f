/*
 * Plays short sound effects through one shared Android SoundPool, loading each sound on first
 * request and replaying it from memory afterwards. The public play calls first try playSound
 * against soundList. A -1 result sends the sound to a load method, which adds a record; the
 * load-complete listener set in init then marks it ready and starts it. All state lives in the
 * companion object, so every instance shares the pool, the loaded records, the started streams and
 * the pending volumes. Streams are found by the same name or resource id used to play them, and
 * release clears everything.
 */
package com.renvatec.sdk.nb_tools.sound_pool

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 音效播放
 */
class SoundPoolUtils {

    /**
     * Builds the shared pool for media playback with up to 50 simultaneous streams, and registers
     * the listener that finishes deferred plays.
     */
    init {
        soundPool = SoundPool.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setMaxStreams(50) //50个
            .build()
        soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
            Log.d(TAG, "init-> sampleId:$sampleId,status:$status")
            // A nonzero status means the load failed, so the record stays incomplete and later
            // play calls keep returning -1 and load again.
            if (status != 0) return@setOnLoadCompleteListener
            soundList.forEach {
                if (it.id == sampleId) {
                    it.complete = true
                    if (it.immediatePlay) {
                        // Cleared so this record is started automatically only once; later plays
                        // go through the public calls.
                        it.immediatePlay = false
                        // Only loadFile stores a volume, so resource and asset sounds start at 1f;
                        // removing the entry keeps the map from growing.
                        val volume = immediatePlayVolume.remove(sampleId) ?: 1f
                        // Goes back through playSound by name, which now finds the completed
                        // record and registers the new stream.
                        playSound(it.name, it.immediatePlayLoop, volume)
                    }
                }
            }
        }
    }

    /**
     * 加载音频文件
     * @param path 音频文件地址
     * @param loop 要播放的次数
     * @param volume 左右声道音量大小
     */
    private suspend fun loadFile(path: String, loop: Int, volume: Float): Unit =
        withContext(Dispatchers.IO) {
            try {
                // load returns a sample id at once while decoding goes on; with a null pool after
                // release nothing is recorded.
                val load = soundPool?.load(path, 1) ?: return@withContext
                immediatePlayVolume[load] = volume
                soundList.add(SoundPoolData(path, load, false, true, loop))
            } catch (e: Exception) {
                Log.e(TAG, "loadFile-> 播放音效失败", e)
            }
        }

    /**
     * 加载资源文件
     * @param context 上下文
     * @param resId 资源文件 id
     * @param loop 剩余播放次数
     */
    private suspend fun loadResource(context: Context, resId: Int, loop: Int): Unit =
        withContext(Dispatchers.IO) {
            try {
                val load = soundPool?.load(context, resId, 1) ?: return@withContext
                soundList.add(SoundPoolData(resId, load, false, true, loop))
            } catch (e: Exception) {
                Log.e(TAG, "loadResource-> 播放音效失败", e)
            }
        }

    /**
     * 加载 assets 目录下的文件
     * @param context 上下文
     * @param name 资源文件名
     * @param loop 剩余播放次数
     */
    private suspend fun loadAssetsFile(context: Context, name: String, loop: Int): Unit =
        withContext(Dispatchers.IO) {
            try {
                // use closes the descriptor once load has handed it to the pool.
                context.assets.openFd(name).use {
                    val load = soundPool?.load(it, 1) ?: return@withContext
                    soundList.add(SoundPoolData(name, load, false, true, loop))
                }
            } catch (e: Exception) {
                Log.e(TAG, "loadAssetsFile-> 播放音效失败 Exception = $e")
            }
        }

    /**
     * 立即播放一个资源音频
     * @param context 上下文
     * @param resId 资源文件
     * @param loop 播放次数
     */
    @JvmOverloads
    fun playImmediatelyWithResource(context: Context, resId: Int, loop: Int = 0) {
        // Each call starts a new IO coroutine, so it returns before the sound plays or loads.
        CoroutineScope(Dispatchers.IO).launch {
            val res = playSound(resId, loop)
            // -1 means no completed record matched, so the resource is loaded and then played by
            // the listener.
            if (res == -1) {
                loadResource(context, resId, loop)
            }
        }
    }

    /**
     * 立即播放指定路径文件的音频
     * @param filePath 资源文件
     * @param loop 播放次数
     * @param volume 左右声道音量大小
     */
    fun playImmediatelyWithFilePath(filePath: String, loop: Int = 0, volume: Float = 1f) {
        CoroutineScope(Dispatchers.IO).launch {
            val res = playSound(filePath, loop, volume)
            if (res == -1) {
                loadFile(filePath, loop, volume)
            }
        }
    }

    fun setVolume(path: String, volume: Float) {
        // Prefers the newest stream started under this path, setting both channels to the same
        // volume.
        val playId = currentPlaySound.lastOrNull {
            it.first == path
        }?.second
        if (playId == null) {
            // With no stream recorded, it passes the sample id of the first loaded record with
            // this name instead.
            val s = soundList.firstOrNull {
                it.name == path
            }?.id ?: return
            soundPool?.setVolume(s, volume, volume)
        } else {
            soundPool?.setVolume(playId, volume, volume)
        }
    }

    /**
     * 立即播放一个在資源目录下的音频
     * @param context 上下文
     * @param name 资源名称
     * @param loop 播放次数
     */
    @JvmOverloads
    fun playImmediatelyWithAssetsName(context: Context, name: String, loop: Int = 0) {
        CoroutineScope(Dispatchers.IO).launch {
            val res = playSound(name, loop)
            if (res == -1) {
                loadAssetsFile(context, name, loop)
            }
        }
    }

    /**
     * Java-friendly entry that plays a loaded sound once at full volume and returns the stream id
     * or -1.
     */
    fun playSound(id: String): Int {
        return playSound(id, 0)
    }

    /**
     * 播放音频
     * @param id 音频 id
     * @param loop 要播放的次数 0 等于播放一次
     * @param volume 左右声道音量大小
     */
    private fun playSound(id: Any, loop: Int, volume: Float = 1f): Int {
        // Matching uses equals on Any, so an Int resource id only matches records loaded by
        // resource, and a String only matches file or asset names. Example: playSound("a.ogg", 2)
        // after a completed load plays it three times.
        soundList.forEach { data ->
            if (data != null && data.name == id && data.complete) {
                val playId =
                    soundPool?.play(
                        data.id, volume, volume, 0, loop, 1f
                    ) ?: return -1
                // Entries leave only through stop, stopWithName, unloadSound or release, not when
                // a sound ends on its own.
                currentPlaySound.add(Pair(id, playId))
                return playId
            }
        }
        return -1
    }

    /**
     * 暂停音频
     */
    fun pause(path: String) {
        // If a name is playing several times, the newest stream is used.
        val playing = currentPlaySound.lastOrNull {
            it.first == path
        }
        if (playing != null) {
            soundPool?.pause(playing.second)
        }
    }

    /**
     * 恢复音频
     */
    fun resume(path: String) {
        val playing = currentPlaySound.lastOrNull {
            it.first == path
        }
        if (playing != null) {
            soundPool?.resume(playing.second)
        }
    }

    /**
     * 卸载一个音频文件
     * @param path 音频路径
     */
    fun unloadSound(path: String) {
        // A CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop is allowed.
        // The loop ends after the first matching record that also had a recorded stream.
        for (data in soundList) {
            if (data != null && data.name == path) {
                soundPool?.unload(data.id)
                soundList.remove(data)
                val playSound = currentPlaySound.firstOrNull { e ->
                    e.first == path
                }
                if (playSound != null) {
                    currentPlaySound.remove(playSound)
                    break
                }
            }
        }
    }

    /**
     * 停止音频
     * @param id 音频 id
     */
    fun stop(id: Int) {
        // id is a stream id returned by play, not a sample id; only the first matching entry is
        // removed.
        soundPool?.stop(id)
        for (playing in currentPlaySound) {
            if (id == playing.second) {
                currentPlaySound.remove(playing)
                break
            }
        }
    }

    fun stopWithName(name: Any) {
        if (currentPlaySound.isEmpty()) return
        // Stops only the newest stream for this name; older ones keep playing and stay recorded.
        val firstOrNull = currentPlaySound.lastOrNull {
            it.first == name
        } ?: return
        soundPool?.stop(firstOrNull.second)
        currentPlaySound.remove(firstOrNull)
    }

    /**
     * 停止播放所有音频
     */
    fun stop() {
        if (currentPlaySound.isEmpty()) return
        // Sounds stay loaded, so later plays reuse them without loading again.
        currentPlaySound.forEach {
            soundPool?.stop(it.second)
        }
        currentPlaySound.clear()
    }

    /**
     * 释放当前 SoundPool
     */
    fun release() {
        soundPool?.release()
        // With the pool null, later loads do nothing and plays return -1. The next getInstance
        // builds a new instance, whose init creates a fresh pool.
        soundPool = null
        instance = null
        currentPlaySound.clear()
        soundList.clear()
        immediatePlayVolume.clear()
    }

    companion object {
        const val TAG = "SoundPoolUtils"

        private var instance: SoundPoolUtils? = null

        @JvmStatic
        fun getInstance(): SoundPoolUtils {
            if (instance == null) {
                instance = SoundPoolUtils()
            }
            return instance!!
        }

        internal var soundPool: SoundPool? = null
        internal val soundList = CopyOnWriteArrayList<SoundPoolData>()
        /**
         * Pairs of the name or resource id passed to play and the stream id SoundPool returned, in
         * start order, so lastOrNull finds the newest.
         */
        private val currentPlaySound = CopyOnWriteArrayList<Pair<Any, Int>>()
        /**
         * Volumes requested through loadFile, keyed by sample id, waiting for the load-complete
         * listener.
         */
        private val immediatePlayVolume = ConcurrentHashMap<Int, Float>()
    }
}
