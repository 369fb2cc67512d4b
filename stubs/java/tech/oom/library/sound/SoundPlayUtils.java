// Stand-in for the PianoKeyBoard library's sound helper: plays a synthesised tone per key code on Android's SoundPool.
package tech.oom.library.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoundPlayUtils {
    private static final int RATE = 22050;
    private static SoundPool soundPool;
    private static File dir;
    private static final SparseIntArray SOUND_IDS = new SparseIntArray();
    private static final SparseIntArray PENDING = new SparseIntArray();

    public static synchronized void init(Context context) {
        dir = context.getCacheDir();
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                synchronized (SoundPlayUtils.class) {
                    if (status == 0 && PENDING.get(sampleId) != 0) {
                        pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                    PENDING.delete(sampleId);
                }
            }
        });
    }

    /** Plays the tone of a key code (equal temperament, code 69 = A4 = 440 Hz); the first play loads it. */
    public static synchronized void play(int keyCode) {
        if (soundPool == null) {
            return;
        }
        int id = SOUND_IDS.get(keyCode);
        if (id != 0) {
            soundPool.play(id, 1f, 1f, 1, 0, 1f);
            return;
        }
        try {
            File wav = new File(dir, "piano_tone_" + keyCode + ".wav");
            if (!wav.exists()) {
                writeTone(wav, 440 * Math.pow(2, (keyCode - 69) / 12.0));
            }
            id = soundPool.load(wav.getPath(), 1);
            SOUND_IDS.put(keyCode, id);
            PENDING.put(id, 1);
        } catch (IOException e) {
            // No tone then; the key still works.
        }
    }

    public static synchronized void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        SOUND_IDS.clear();
        PENDING.clear();
    }

    /** A 0.8 s decaying sine with one overtone, as 16-bit mono PCM WAV. */
    private static void writeTone(File file, double frequency) throws IOException {
        int samples = RATE * 8 / 10;
        ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        buf.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        buf.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double t = (double) i / RATE;
            double v = (Math.sin(2 * Math.PI * frequency * t) + 0.3 * Math.sin(4 * Math.PI * frequency * t))
                    * Math.exp(-4 * t) * Math.min(1, i / 200.0);
            buf.putShort((short) (v * 0.7 / 1.3 * Short.MAX_VALUE));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
        }
    }
}
