/*
 * Plays sound effects and looping background music in one of two modes, chosen when the object is
 * built from the device model. In clip mode each effect is a CMSoundClip kept in a list. Otherwise
 * a SoundPool is used with per-index arrays, and makeTagsArray must size them first, because
 * startSound ignores any index at or above soundTagsNum. Volumes are static fractions from 0 to 1,
 * shared by both modes and by the single music clip. releaseSounds tears the pool down and
 * resumeSound builds a new one.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.callalin.mapleliven.MapleLive;
import com.callalin.skyproject.jni.Natives;

import java.io.IOException;
import java.util.Vector;

public class CMAudioManager {
    static final String TAG = "MapleLive";
    /**
     * Set by setEffectVolume. It is applied to new clips and to every pool playback, and it starts
     * at 0.
     */
    public static float mEffectVolumePercent = 0.f;
    public static float mBGVolumePercent = 0.f;
    /**
     * Static and only ever set to true, so the first constructor that matches a model fixes the
     * mode for later instances.
     */
    public static Boolean isSoundDiffModel = false;
    private CMMusicClip music;
    private Context mContext;
    private Vector soundVector = null;

    private AudioManager mAudioManager = null;
    private SoundPool sounds = null;
    /**
     * soundTagsNum is the array size, and soundLoadNum counts the slots currently marked loaded,
     * which drives eviction.
     */
    private int soundTagsNum = 0;
    private int soundLoadNum = 0;
    /**
     * soundTags holds pool sample IDs (-1 for none), soundTagsLoaded tracks load state, and
     * streamTags holds the last stream ID per index (0 for none).
     */
    private int[] soundTags = null;
    private boolean[] soundTagsLoaded = null;
    private int[] streamTags = null;

    /**
     * Time each index last played, used to find the least recently played sample.
     */
    private long[] calltime = null;

    private CMAudioManager(Context ctx) {
        mContext = ctx;

        // devices listed here play sounds through individual clips instead of a SoundPool
        for (int i = 0; i < MapleLive.m_SoundDiffModel.length; i++) {
            if (MapleLive.m_DeviceModel.equals(MapleLive.m_SoundDiffModel[i])) {
                isSoundDiffModel = true;
                break;
            }
        }

        if (isSoundDiffModel) {
            soundVector = new Vector();
        } else {
            mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
            // The pool allows up to 5 streams playing at once.
            sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public static CMAudioManager getInstance(Context ctx) {
        // Returns the instance already held in MapleLive.m_AudioMgr. When that is null it builds a
        // new one, which it does not store.
        return MapleLive.m_AudioMgr == null ? new CMAudioManager(ctx) : MapleLive.m_AudioMgr;
    }

    /**
     * Has no effect in clip mode, where no per-index arrays are used.
     */
    public void makeTagsArray(int number) {
        if (!isSoundDiffModel) {
            soundTagsNum = number;

            soundTags = new int[number];
            streamTags = new int[number];
            soundTagsLoaded = new boolean[number];

            calltime = new long[number];

            for (int i = 0; i < number; i++) {
                soundTags[i] = -1;
                soundTagsLoaded[i] = false;
                streamTags[i] = 0;
                calltime[0] = 0;
            }
        }
    }

    /**
     * In clip mode, restarts or creates a clip. In pool mode, loads the sample on first use,
     * evicting old ones when needed, and then plays it.
     */
    public void startSound(int idx, int loadType) throws IllegalArgumentException,
            IllegalStateException, IOException {
        if (isSoundDiffModel) {
            // Above 20 clips, five passes each remove the completed clip with the oldest mTime, so
            // 21 clips become 16. If no clip is complete, index 0 is removed anyway.
            if (soundVector.size() > 20) {
                int mincall_idx = 0;
                long mincall_time;
                for (int i = 0; i < 5; i++) {
                    mincall_time = System.currentTimeMillis();
                    mincall_idx = 0;
                    //가장 오래된 중 플레이 끝난 사운드를 삭제
                    for (int j = soundVector.size() - 1; j >= 0; j--) {
                        CMSoundClip clip = (CMSoundClip) soundVector.elementAt(j);
                        if (clip.isComplete && clip.mTime < mincall_time) {
                            mincall_time = clip.mTime;
                            mincall_idx = j;
                        }
                    }
                    CMSoundClip deleteclip = (CMSoundClip) soundVector.elementAt(mincall_idx);
                    deleteclip.release();
                    soundVector.remove(mincall_idx);
                }
            }

            //같은 사운드를 가진 mediaplayer가 있으면 reStart()
            for (int i = soundVector.size() - 1; i >= 0; i--) {
                CMSoundClip clip = (CMSoundClip) soundVector.elementAt(i);
                if (clip.index == idx) {
                    clip.reStart();
                    return;
                }
            }
            // A new clip picks up the current effect volume before it is kept in the list.
            CMSoundClip vClip = new CMSoundClip(mContext, idx, loadType);
            vClip.setVolume(mEffectVolumePercent);
            soundVector.addElement(vClip);
            return;
        }
        // Indices out of range are ignored silently, which includes every call made before
        // makeTagsArray.
        if (idx < soundTagsNum) {
            if (!soundTagsLoaded[idx]) {
                try {
                    // more than 50 loaded: unload the 5 least recently played sounds
                    if (soundLoadNum > 50) {
                        int mincall_idx = 0;
                        long mincall_time;
                        // Each pass picks the loaded slot with the smallest calltime and clears it
                        // fully, so 51 loaded samples drop to 46.
                        for (int k = 0; k < 5; k++) {
                            mincall_time = System.currentTimeMillis();
                            mincall_idx = 0;
                            for (int i = 0; i < soundTagsNum; i++) {
                                if (soundTagsLoaded[i]) {
                                    if (calltime[i] < mincall_time) {
                                        mincall_time = calltime[i];
                                        mincall_idx = i;
                                    }
                                }
                            }

                            sounds.unload(soundTags[mincall_idx]);
                            soundTags[mincall_idx] = -1;
                            soundTagsLoaded[mincall_idx] = false;
                            streamTags[mincall_idx] = 0;
                            calltime[mincall_idx] = 0;

                            soundLoadNum--;
                        }
                    }

                    // 1 means assets (ogg, then mp3), 2 means the app files directory, and 3 means
                    // the add-on folder on the SD card (mp3, then ogg); SoundPool answers 0 for a
                    // file it cannot open. Any other value leaves the tag at -1 but still marks the
                    // slot loaded.
                    if (loadType == 1) {
                        AssetFileDescriptor afd = null;
                        try {
                            afd = mContext.getAssets().openFd("sound/" + idx + ".ogg");
                        } catch (IOException ioex) {
                            afd = mContext.getAssets().openFd("sound/" + idx + ".mp3");
                        }
                        // The descriptor is closed only after load has read it.
                        soundTags[idx] = sounds.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 0);
                        afd.close();
                    } else if (loadType == 2) {
                        soundTags[idx] = sounds.load("data/data/" + mContext.getPackageName() + "/files/sound~" + idx + ".ogg", 0);
                        if (soundTags[idx] == 0) {
                            soundTags[idx] = sounds.load("data/data/" + mContext.getPackageName() + "/files/sound~" + idx + ".mp3", 0);
                        }
                    } else if (loadType == 3) {
                        //추가패키지sound폴더
                        soundTags[idx] = sounds.load(CMFile.GetInstens().GetSDCardPath() + "/assets_ADD/sound/" + idx + ".mp3", 0);
                        if (soundTags[idx] == 0) {
                            soundTags[idx] = sounds.load(CMFile.GetInstens().GetSDCardPath() + "/assets_ADD/sound/" + idx + ".ogg", 0);
                        }
                    }
                    soundTagsLoaded[idx] = true;
                    soundLoadNum++;
                } catch (IllegalArgumentException eee) {
                    Log.v(TAG, "  IllegalArgumentException eeee: " + eee.toString());
                    eee.printStackTrace();
                    return;
                } catch (IllegalStateException eee) {
                    Log.v(TAG, "  IllegalStateException eeee: " + eee.toString());
                    eee.printStackTrace();
                    return;
                } catch (IOException eee) {
                    Log.v(TAG, "  IOException eeee: " + eee.toString());
                    eee.printStackTrace();
                    return;
                } catch (Exception eee) {
                    return;
                }
            }

            float streamCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = 1.0f;

            if (streamCurrent > 0)
                volume = streamCurrent / streamMax;


            // Stops the previous stream of the same index, so the sound restarts instead of
            // overlapping.
            if (streamTags[idx] > 0) {
                sounds.stop(streamTags[idx]);
            }

            // play returns 0 when it fails, for example while SoundPool is still loading the
            // sample in the background. This makes up to 4 attempts and sleeps 50 ms after each
            // failure, blocking the caller for up to 200 ms.
            for (int count = 0; ; count++) {
                streamTags[idx] = sounds.play(soundTags[idx], mEffectVolumePercent, mEffectVolumePercent, 0, 0, 1.0f);
                if (streamTags[idx] == 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (streamTags[idx] != 0 || count >= 3)
                    break;
            }

            // Records the play time so that eviction treats this sample as recently used.
            calltime[idx] = System.currentTimeMillis();
            if (Natives.GetIsCheat())
                Log.i(TAG, "start soundd : " + idx + " streamTags[idx] : " + streamTags[idx] + "  soundLoadNum: " + soundLoadNum + "  callcount[idx] : " + calltime[idx]);
        }
    }


    /**
     * Only one music clip exists at a time. Any current one is stopped and released before the new
     * one loops at the background volume.
     */
    public void startMusic(Context ctx, int idx, int loadType) throws IllegalArgumentException, IllegalStateException, IOException {



        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }

        music = new CMMusicClip(ctx, idx, loadType);
        music.setVolume(mBGVolumePercent);
        music.loop();

    }

    /**
     * Releases the music, but only stops the effects, so clips and pool samples stay loaded for
     * later plays.
     */
    public void stopSound() {

        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }

        if (isSoundDiffModel) {
            for (int i = soundVector.size() - 1; i >= 0; i--) {
                CMSoundClip clip = (CMSoundClip) soundVector.elementAt(i);
                clip.stop();
            }
            return;
        }
        if (soundTags == null || sounds == null || soundTagsLoaded == null)
            return;

        for (int i = 0; i < soundTagsNum; i++) {
            if (soundTagsLoaded[i]) {
                // A streamTags value of 0 means the slot has never played.
                sounds.stop(streamTags[i]);
            }
        }
    }

    /**
     * Reports only on background music, not on effects.
     */
    public boolean isPlay() {

        if (music != null) {
            return music.isPlay();
        }
        return false;
    }

    /**
     * Pairs with releaseSounds(), which sets the pool to null. Tags were reset there, so samples
     * load again on demand.
     */
    public void resumeSound() {
        if (!isSoundDiffModel)
            sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Pool mode only. It unloads every loaded sample, resets the per-index arrays and releases the
     * pool, which leaves sounds null until resumeSound runs.
     */
    public void releaseSounds() {
        if (soundTags == null || sounds == null)
            return;

        for (int i = 0; i < soundTagsNum; i++) {
            if (soundTagsLoaded[i]) {
                sounds.unload(soundTags[i]);
            }
            soundTags[i] = -1;
            soundTagsLoaded[i] = false;
            streamTags[i] = 0;
        }

        sounds.release();
        sounds = null;
        soundLoadNum = 0;
    }

    /**
     * Clip mode only, because soundVector is null in pool mode. It drops completed clips whose
     * mTime is at least 1000 ms before currentTime, iterating backwards so that removals don't
     * shift indices not yet visited.
     */
    public void releaseSounds(long currentTime) {
        for (int i = soundVector.size() - 1; i >= 0; i--) {
            CMSoundClip clip = (CMSoundClip) soundVector.elementAt(i);
            if (clip.isComplete && currentTime - clip.mTime >= 1000) {
                if (Natives.GetIsCheat())
                    Log.v(TAG, "\uc0ac\uc6b4\ub4dc \uc0ad\uc81c\uc81c\uc81c\uc81c\uc81c\uc81c\uc81d");
                clip.release();
                soundVector.remove(i);
            }
        }
    }

    public void playVibrate() {
        Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms.
        mVibrator.vibrate(500);
    }

    public void setBgVolume(int percent) {
        // Converts a 0–100 percentage to a fraction, so 75 becomes 0.75.
        mBGVolumePercent = (float) percent / 100.f;
        if (music != null) {
            music.setVolume(mBGVolumePercent);
        }
    }

    public void setEffectVolume(int percent) {
        mEffectVolumePercent = (float) percent / 100.f;
        // In pool mode the value is only stored, and it takes effect on the next play.
        if (isSoundDiffModel) {
            for (int i = soundVector.size() - 1; i >= 0; i--) {
                CMSoundClip clip = (CMSoundClip) soundVector.elementAt(i);
                clip.setVolume(mEffectVolumePercent);
            }
            return;
        }
    }
}
