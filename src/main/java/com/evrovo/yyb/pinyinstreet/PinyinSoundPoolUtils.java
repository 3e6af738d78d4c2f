/*
 * Keeps one shared SoundPool that holds a fixed set of raw audio clips and plays them by small
 * integer keys. init builds the pool once, loads every clip, and stores each returned sound ID
 * under keys 1 to 64. playPinyin calls init with the application instance before playing, so
 * callers need no setup step. release frees the pool and clears the map, so the next playPinyin
 * call builds and loads everything again. All state is static, so every screen shares the same
 * pool and key table.
 */
package com.evrovo.yyb.pinyinstreet;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.yyb.R;

public class PinyinSoundPoolUtils {
     /**
      * Set by init; after release it still points at the released pool, but inited is then false,
      * so the next init replaces it.
      */
     private static SoundPool soundPool;
    /**
     * Guards init so the clips load only once per pool; release resets it.
     */
    private static boolean inited=false;
    /**
     * init divides this by 5, so the pool is built with a limit of 2 simultaneous streams.
     */
    private static final int MAX_STREAMS =10 ;
    /**
     * Maps caller keys to the sound IDs that SoundPool.load returns; the two numberings differ, so
     * callers always go through this map.
     */
    private static SparseIntArray soundMap = new SparseIntArray();
    public static  void init(Context context){
        // A null context or an already built pool makes the call do nothing.
        if(context!=null&&!inited){
            SoundPool.Builder builder =new SoundPool.Builder();
           builder.setMaxStreams(MAX_STREAMS/5);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            // Uses the legacy music stream, so the media volume controls these clips.
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
           // Keys are appended in strictly rising order, which lets SparseIntArray.append add each
           // one at the end without a search. load returns at once and decodes in the background,
           // so a play issued right after the first init may be silent for clips not ready yet.
           soundMap.append(1, soundPool.load(context, R.raw.b, 1));
            soundMap.append(2, soundPool.load(context, R.raw.p, 1));
            soundMap.append(3, soundPool.load(context, R.raw.m, 1));
            soundMap.append(4, soundPool.load(context, R.raw.f, 1));

            soundMap.append(5, soundPool.load(context, R.raw.d, 1));
            soundMap.append(6, soundPool.load(context, R.raw.t, 1));
            soundMap.append(7, soundPool.load(context, R.raw.n, 1));
            soundMap.append(8, soundPool.load(context, R.raw.l, 1));

            soundMap.append(9, soundPool.load(context, R.raw.g, 1));
            soundMap.append(10, soundPool.load(context, R.raw.k, 1));
            soundMap.append(11, soundPool.load(context, R.raw.h, 1));


            soundMap.append(12, soundPool.load(context, R.raw.j, 1));
            soundMap.append(13, soundPool.load(context, R.raw.q, 1));
            soundMap.append(14, soundPool.load(context, R.raw.x, 1));
            soundMap.append(15, soundPool.load(context, R.raw.zh, 1));
            soundMap.append(16, soundPool.load(context, R.raw.ch, 1));
            soundMap.append(17, soundPool.load(context, R.raw.sh, 1));
            soundMap.append(18, soundPool.load(context, R.raw.r, 1));
            soundMap.append(19, soundPool.load(context, R.raw.z, 1));
            soundMap.append(20, soundPool.load(context, R.raw.c, 1));
            soundMap.append(21, soundPool.load(context, R.raw.s, 1));
            soundMap.append(22, soundPool.load(context, R.raw.y, 1));
            soundMap.append(23, soundPool.load(context, R.raw.w, 1));

          soundMap.append(24, soundPool.load(context, R.raw.a, 1));
            soundMap.append(25, soundPool.load(context, R.raw.o, 1));
            soundMap.append(26, soundPool.load(context, R.raw.e, 1));
            soundMap.append(27, soundPool.load(context, R.raw.i, 1));
            soundMap.append(28, soundPool.load(context, R.raw.u, 1));
           soundMap.append(29, soundPool.load(context, R.raw.iiu, 1));
            soundMap.append(30, soundPool.load(context, R.raw.ai, 1));
            soundMap.append(31, soundPool.load(context, R.raw.ei, 1));
            soundMap.append(32, soundPool.load(context, R.raw.ui, 1));
            soundMap.append(33, soundPool.load(context, R.raw.ao, 1));
            soundMap.append(34, soundPool.load(context, R.raw.ou, 1));
            soundMap.append(35, soundPool.load(context, R.raw.iu, 1));
            soundMap.append(36, soundPool.load(context, R.raw.ie, 1));
            soundMap.append(37, soundPool.load(context, R.raw.iiue, 1));
            soundMap.append(38, soundPool.load(context, R.raw.er, 1));
            soundMap.append(39, soundPool.load(context, R.raw.an, 1));
            soundMap.append(40, soundPool.load(context, R.raw.en, 1));
            soundMap.append(41, soundPool.load(context, R.raw.in, 1));
            soundMap.append(42, soundPool.load(context, R.raw.un, 1));
            soundMap.append(43, soundPool.load(context, R.raw.iiun, 1));
            soundMap.append(44, soundPool.load(context, R.raw.ang, 1));
            soundMap.append(45, soundPool.load(context, R.raw.eng, 1));
           soundMap.append(46, soundPool.load(context, R.raw.ing, 1));
            soundMap.append(47, soundPool.load(context, R.raw.ong, 1));

            soundMap.append(48, soundPool.load(context, R.raw.zhi, 1));
            soundMap.append(49, soundPool.load(context, R.raw.chi, 1));
            soundMap.append(50, soundPool.load(context, R.raw.shi, 1));
            soundMap.append(51, soundPool.load(context, R.raw.ri, 1));
            soundMap.append(52, soundPool.load(context, R.raw.zi, 1));
            soundMap.append(53, soundPool.load(context, R.raw.ci, 1));
            soundMap.append(54, soundPool.load(context, R.raw.si, 1));
            soundMap.append(55, soundPool.load(context, R.raw.yi, 1));
            soundMap.append(56, soundPool.load(context, R.raw.wu, 1));
            soundMap.append(57, soundPool.load(context, R.raw.yu, 1));
            soundMap.append(58, soundPool.load(context, R.raw.ye, 1));
            soundMap.append(59, soundPool.load(context, R.raw.yue, 1));
            soundMap.append(60, soundPool.load(context, R.raw.yuan, 1));
            soundMap.append(61, soundPool.load(context, R.raw.yin, 1));
            soundMap.append(62, soundPool.load(context, R.raw.yun, 1));
            soundMap.append(63, soundPool.load(context, R.raw.ying, 1));
            // Key 64 is the last entry, so a key outside 1 to 64 has no mapping.
            soundMap.append(64, soundPool.load(context,R.raw.tab_click, 1));
            inited=true;

        }

    }

    /**
     * For an unknown key SparseIntArray.get returns 0, and that 0 is handed to play as the sound
     * ID; otherwise the clip plays at full volume on both channels, with priority 0, no loop and
     * normal rate.
     */
    public static void playPinyin(int id){
       init(BaseApp.getInstance());
       soundPool.play(soundMap.get(id), 1, 1, 0, 0, 1);
    }
    
    /**
     * Does nothing if no pool was built; because inited is reset, a later playPinyin reloads every
     * clip.
     */
    public static void release(){
        if(soundPool!=null){
            soundPool.release();
            inited=false;
            if(soundMap!=null){
                soundMap.clear();

            }
        }
    }
}
