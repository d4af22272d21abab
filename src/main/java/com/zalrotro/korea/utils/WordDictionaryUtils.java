/*
 * Static helpers for a word dictionary app, built on fixed-width records in files under the app's
 * internal files directory, in "Zalrotro/wordDir" and "Zalrotro/sound", decoded as KSC5601 or
 * UTF-8 text. Word lookup runs from findWordIndex to hashWord for a slot, then to
 * readVocaIndexEntry for the stored word code and chain flag, then to readVocaWord (which uses
 * decodeText) to compare the word, probing further slots while the chain flag is 1. The score
 * table is five 18-character entries: readOrWriteScore stores it, and insertScoreRank,
 * parseScoreValue and beatsTopScore parse it. Sound clips and guide images are copied block by
 * block out of a .sum file, using block numbers from an .idx file. Most file failures are logged
 * and turned into a default value rather than thrown.
 */
package com.zalrotro.korea.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Holds only static members and keeps no state between calls; every file method opens, uses and
 * closes its own RandomAccessFile.
 */
public class WordDictionaryUtils {

    /**
     * A plain cast between an int and a UTF-16 code unit. decodeText pairs it with charToCode to
     * step each character back by one.
     */
    public static char intToChar(int i) {
        return (char) (i);
    }

    public static int charToCode(char c) {
        return (c);
    }

    /// <summary>
    ///  현재 방의 점수 정보를 읽거나(0) 기록함(1)
    /// </summary>
    public static String readOrWriteScore(int mode, String scoreTable) {
        RandomAccessFile in;
        byte[] data = new byte[90];    // 바이트 버퍼

        // Returned when the read fails or for any mode other than 0, so callers always get five
        // parseable 18-character entries.
        String originStr = "LION        100030LION        100004LION        100004LION        100003LION        100003";

        // The path is rebuilt on every call from the app's internal files directory, so no other
        // caller's state is involved.
        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        String path = internalPath + "/Zalrotro/wordDir/score.dat";
        switch(mode)
        {
            case 0: // read
                try   // 'score.dat' 에서 데이텀을 읽는다.
                {
                    in = new RandomAccessFile(path, "r");
                    in.seek(0);
                    // The whole file is read and decoded as KSC5601, so five entries of 18
                    // characters are read back even when names hold two-byte letters.
                    data = new byte[(int) in.length()];
                    in.read(data, 0, data.length);
                    originStr = new String(data, "KSC5601");
                    in.close();
                }
                catch (Exception ex1)
                {
                    // A missing or unreadable file leaves originStr at the default table, so mode
                    // 0 still returns a parseable string.
                    ex1.printStackTrace();

                }
                break;
            case 1: // write
                try   // 'score.dat' 에 데이텀을 쓴다.
                {
                    in = new RandomAccessFile(path, "rw");
                    in.seek(0);
                    // Written as KSC5601, as it is read, at offset 0 with no truncation. A
                    // shorter string leaves the old trailing bytes in place.
                    in.write(scoreTable.getBytes("KSC5601"));
                    in.close();
                }
                catch (Exception ex1)
                {
                    ex1.printStackTrace();
                }
                break;
            default: break;
        }
        // For mode 1 this returns the default table, not the string just written.
        return originStr;
    }

    /// <summary>
    ///  새 점수를 순위표(5위까지)에 끼워 넣음
    /// </summary>
    /// <param name="scoreString">이름 12자리 + 점수 6자리씩 5개</param>
    /// <param name="name">새 이름</param>
    /// <param name="score">새 점수</param>
    /// <returns>[순위][이름, 저장용 점수, 점수]</returns>
    public static String[][] insertScoreRank(String scoreString, String name, int score)
    {
        // Column 0 holds the name padded to 12 characters, column 1 the six-digit stored score
        // (score + 100000), and column 2 the plain score. Columns 0 and 1 together give the same
        // 18-character layout that is parsed just below.
        String[][] rank = new String[5][3];
        int[] points = new int[6];

        for (int i = 0; i < 5; i++)
        {
            rank[i][0] = scoreString.substring(i * 18, i * 18 + 12);
            rank[i][1] = scoreString.substring(i * 18 + 12, i * 18 + 18);
            // Each entry's last six characters hold the score offset by 100000. For example
            // "100030" gives 30.
            points[i] = Integer.valueOf(rank[i][1]) - 100000;
        }

        // 새 점수 이상인 점수의 개수가 새 점수의 순위가 됨
        int position = 0;
        for (int i = 0; i < 5; i++)
        {
            // Counting entries whose score is greater than or equal to the new one puts a tie
            // below the existing equal scores. With points 30,4,4,3,3 and score 4, three entries
            // count, so position is 3 and the new entry goes to index 3.
            if (score <= points[i])
                position++;
        }
        // Position 5 means the new score is not above any of the five, so the table is returned
        // unchanged apart from padding.
        if (position < 5)
        {
            // Shifting runs from the bottom up, so each entry is copied before it is overwritten.
            // The old fifth entry is dropped.
            for (int i = 4; i > position; i--)
            {
                rank[i][0] = rank[i - 1][0];
                rank[i][1] = rank[i - 1][1];
                points[i] = points[i - 1];
            }
            rank[position][0] = name;
            points[position] = score;
            // The offset keeps the stored value at six digits only for scores from 0 to 899999.
            // Outside that range the entry is no longer 18 characters.
            rank[position][1] = String.valueOf(points[position] + 100000);
        }
        // 이름을 12자리로 맞춤
        for (int i = 0; i < 5; i++)
        {
            // Adding 12 spaces and cutting to 12 both pads short names and truncates long ones.
            // For example "KIM" becomes "KIM" followed by nine spaces.
            rank[i][0] = rank[i][0] + "            ";
            rank[i][0] = rank[i][0].substring(0, 12);
        }
        for (int i = 0; i < 5; i++)
        {
            rank[i][2] = String.valueOf(points[i]);
        }
        return rank;
    }

    /// <summary>
    ///  단어 해독함
    /// </summary>
    /// <param name="encodingStr">단어</param>
    /// <returns>해독된 단어</returns>
    public static String decodeText(String encodingStr)
    {
        int i;
        String encodingChar;
        String decodingStr = "";

        // Null and empty input both return an empty string.
        if (encodingStr == null) encodingStr = "";

        if (TextUtils.isEmpty(encodingStr)) return decodingStr;

        // A word shorter than 9 characters has every character moved down by one code unit, so
        // "bcd" becomes "abc".
        if (encodingStr.length() < 9)
        {
            for (i = 0; i < encodingStr.length(); i++)
            {
                encodingChar = encodingStr.substring(i, i + 1);
                encodingChar = Character.toString(intToChar(charToCode(encodingChar.charAt(0)) - 1));
                decodingStr += encodingChar;
            }
        }
        else
        {
            for (i = 0; i < encodingStr.length(); i++)
            {
                encodingChar = encodingStr.substring(i, i + 1);
                encodingChar = Character.toString(intToChar(charToCode(encodingChar.charAt(0)) - 1));
                decodingStr += encodingChar;
                // From 9 characters up, only the first nine are shifted and the rest is appended
                // unchanged. For example "bcdefghijXYZ" becomes "abcdefghiXYZ". A word of exactly
                // 9 appends an empty tail.
                if (i == 8)
                {
                    decodingStr += encodingStr.substring(9);
                    break;
                }
            }
        }
        return decodingStr;
    }

    /// <summary>
    /// 한글이 포함된 BYTE 문자를 STRING 형태로 바꾸어줌
    /// </summary>
    /// <param name="b">BYTE 문자</param>
    /// <param name="from">부터</param>
    /// <param name="to">까지</param>
    /// <returns>문자열</returns>
    public static String bytesToKscString(byte[] b, int from, int to)
    {
        String tempString = "";
        byte[] tempByte;
        try
        {
            // The range is inclusive, so from 0 to 7 copies 8 bytes.
            tempByte = new byte[to - from + 1];
            for (int i = from; i <= to; i++)
                tempByte[i - from] = b[i];

            tempString = new String(tempByte,"KSC5601");
            // trim removes spaces and all characters up to U+0020, including NUL. A zero-filled
            // record therefore decodes to an empty string. Any exception, such as an index past
            // the array, also yields the empty string.
            tempString = tempString.trim();
        }
        catch (Exception ex)
        {
        }
        return tempString;
    }

    /**
     * A single listener is shared by every player from playSoundClip and releases whichever player
     * finishes.
     */
    private static final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    /**
     * A soundEnabled of 0 releases the new player at once and plays nothing; any other value
     * extracts and plays the clip.
     */
    public static void playSoundClip(int currentVoiceIndex, int soundEnabled, float volume) {
        MediaPlayer mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player is released when the clip ends (an error during playback ends it too), and
        // at once when nothing is played.
        mPlayer.setOnCompletionListener(releaseOnCompletion);
        if (soundEnabled == 0) mPlayer.release();
        if (soundEnabled != 0) {

            String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
            String soundPath_ = internalPath + "/Zalrotro/sound/";
            String FileName1_ = soundPath_ + "sound.sum";
            String FileName2_ = soundPath_ + "sound.idx";
            String mp3name_ = soundPath_ + "sound.mp3";

            File oldClip = new File(mp3name_);
            // The old clip is deleted first because opening with "rw" does not truncate, so a
            // longer previous clip would otherwise leave its tail in the file.
            oldClip.delete();

            try {
                RandomAccessFile in, in1, out;

                byte[] data1 = new byte[8];    // 바이트 버퍼
                int startBlock = 0;
                int endBlock = 0;

                in = new RandomAccessFile(FileName2_, "r");
                // sound.idx holds 8-byte text entries. Entry index-1 gives the end block and entry
                // index-2 the start block, so index 5 reads offset 32 for the end and offset 24
                // for the start. A blank entry makes Integer.valueOf throw, which the catch below
                // logs.
                in.seek((currentVoiceIndex - 1) * 8);
                in.read(data1, 0, 8);
                endBlock = Integer.valueOf(bytesToKscString(data1, 0, 7));
                in.seek((currentVoiceIndex - 2) * 8);
                in.read(data1, 0, 8);
                startBlock = Integer.valueOf(bytesToKscString(data1, 0, 7));
                in.close ();

                byte[] data2 = new byte[10000];

                in1 = new RandomAccessFile(FileName1_, "r");
                out = new RandomAccessFile(mp3name_, "rw");
                // Blocks in the half-open range from the start block to the end block are copied
                // 10000 bytes at a time. Each block is written as a full 10000 bytes.
                for (int i = startBlock; i < endBlock; i++)
                {
                    in1.seek(i * 10000);
                    in1.read(data2, 0, 10000);
                    // Output offsets are taken relative to startBlock, so the extracted clip
                    // begins at byte 0 of sound.mp3.
                    out.seek((i - startBlock) * 10000);
                    out.write(data2);
                }
                in1.close();
                out.close();
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
            // Playback is tried even if extraction failed; a player that cannot play is released.
            try {
                mPlayer.setDataSource(mp3name_);
                // prepare is synchronous, so the clip is fully set up before start. Each failure
                // path releases the player, because the completion listener never fires for a
                // player that did not start.
                mPlayer.prepare();
                mPlayer.start();

                mPlayer.setVolume(volume, volume);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mPlayer.release();
            } catch (SecurityException e) {
                e.printStackTrace();
                mPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mPlayer.release();
            } catch (IOException e) {
                e.printStackTrace();
                mPlayer.release();
            }
        }
    }

    /**
     * A single listener is shared by every pool from playEffectSound. Each pool holds one sample
     * and is released after that sample is played.
     */
    private static final SoundPool.OnLoadCompleteListener playAndRelease = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(final SoundPool soundPool, int sampleId, int status) {
            // Plays at half volume on both channels, priority 0, with no loop, at rate 2, the top
            // of SoundPool's 0.5 to 2.0 range.
            soundPool.play(sampleId, 0.5F, 0.5F, 0, 0, 2);
            // Effects are short clips, so three seconds lets one play to its end.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    soundPool.release();
                }
            }, 3000);
        }
    };

    /**
     * Sound plays only when soundEnabled is 1; 0 and every other value stay silent. Mode 0 plays
     * ding, 1 plays bomb, 2 plays click, and any other mode plays nothing. Each call builds its
     * own pool of up to five streams.
     */
    public static void playEffectSound(int mode, int soundEnabled, Context context)
    {
        switch (soundEnabled)
        {
            case 0:
                break;
            case 1:
                switch (mode)
                {
                    case 0:
                    {
                        SoundPool effectPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                        // The sample plays once it has loaded, and the pool is released after it.
                        effectPool.setOnLoadCompleteListener(playAndRelease);
                        effectPool.load(context, R.raw.ding, 1);
                    }break;
                    case 1:
                    {
                        SoundPool effectPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                        effectPool.setOnLoadCompleteListener(playAndRelease);
                        effectPool.load(context, R.raw.bomb, 1);
                    }break;
                    case 2:
                    {
                        SoundPool effectPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                        effectPool.setOnLoadCompleteListener(playAndRelease);
                        effectPool.load(context, R.raw.click, 1);
                    }break;
                }
            break;
            default:
                break;
        }
    }

    public static boolean beatsTopScore(String scoreString, int score)
    {
        // Reads the first-ranked entry's score and returns true only when score is above it.
        return score > Integer.valueOf(scoreString.substring(12,18))-100000;
    }

    /**
     * Reads one 217-byte record from voca.dat by 1-based index. If the file is missing or the seek
     * fails, it returns 217 zero bytes. A short read leaves the remaining bytes at zero.
     */
    public static byte[] readVocaRecord(int index)
    {
        RandomAccessFile in;
        byte[] data = new byte[217];    // 바이트 버퍼
        byte[] originData = new byte[217];
        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        String voca_dat_ = internalPath + "/Zalrotro/wordDir/voca.dat";

        try {
            in = new RandomAccessFile(voca_dat_, "r");
            // The offset (index - 1) * 217 places index 1 at byte 0. Index 0 or below gives a
            // negative offset, and seek throws.
            in.seek(index * 217 - 217);
            in.read(data, 0, data.length);
        }
        catch (Exception ex1)
        {
            data = originData;
            ex1.printStackTrace();
            return data;
        }
        try {
            in.close ();
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the single byte at 1-based position nIndex in vocaidx.dat and parses it as a decimal
     * digit, using the platform default charset. A failed read, a zero byte or a space trims to
     * empty and gives 1. Any byte that is not a digit makes Integer.valueOf throw
     * NumberFormatException to the caller.
     */
    public static int readVocaIndex(int nIndex)
    {
        String FileName_;
        RandomAccessFile in = null;
        byte[] data = new byte[1];    // 바이트 버퍼
        byte[] originData = new byte[1];
        String decodingText = "";
        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        FileName_ = internalPath + "/Zalrotro/wordDir/vocaidx.dat"; //vocaidx.dat

        try {
            in = new RandomAccessFile(FileName_, "r");
            in.seek(nIndex - 1);
            in.read(data, 0, 1);
        }
        catch (Exception ex1)
        {
            in = null;
            data = originData;
            ex1.printStackTrace();
        }
        try {
            if (in != null)
                in.close ();
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        decodingText = new String(data);
        decodingText = decodingText.trim();
        decodingText = decodingText == null ? "" : decodingText;
        if (decodingText.length() < 1)
        {
            nIndex = 1;
        }
        else
        {
            nIndex = Integer.valueOf(decodingText);
        }

        return nIndex;
    }

    //''' <summary>
    //''' IDX 파일에서 인덱스에 해당하는 부분을 읽어냄
    //''' </summary>
    //''' <param name="nIndex">인덱스</param>
    //''' <returns>[단어 코드, 추가 존재 여부]</returns>
    public static int[] readVocaIndexEntry(int nIndex)
    {
        RandomAccessFile in;
        byte [] data = new byte[7];    // 바이트 버퍼
        String decodingText = "";
        int wordCode = 3;
        int chainFlag = 0;
        int[] result = new int[2];
        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        String FileName_ = internalPath + "/Zalrotro/wordDir/voca.idx"; //voca.idx

        try
        {
            in = new RandomAccessFile(FileName_, "r");
            in.seek(nIndex * 7 - 7);
            in.read(data, 0, 7);
            in.close();
            // 단어코드 추출
            decodingText = bytesToKscString(data, 0, 5);
            if (decodingText.length() < 1) wordCode = 3;
            else wordCode = Integer.valueOf(decodingText);
            // 추가존재 여부 추출
            decodingText = bytesToKscString(data, 5, 6);
            decodingText = decodingText.trim();
            if (decodingText.length() < 1) chainFlag = 0;
            else chainFlag = Integer.valueOf(decodingText);
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
                result[0] = wordCode;
                result[1] = chainFlag;
        return result;
    }

    //''' <summary>
    //''' 단어번호에 해당하는 문자열 읽음
    //''' </summary>
    //''' <param name="nIndex">인덱스</param>
    //''' <returns>단어</returns>
    public static String readVocaWord(int nIndex)
    {
        RandomAccessFile in = null;
        byte [] data = new byte[22];    // 바이트 버퍼
        byte [] originData = new byte[22];    // 바이트 버퍼
        String decodingText = "";
        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        String FileName_ = internalPath + "/Zalrotro/wordDir/vocaword.dat";

        try {
            in = new RandomAccessFile(FileName_, "r");
            in.seek(nIndex * 22 - 22);
            in.read(data, 0, 22);
        }
        catch (Exception ex1)
        {
            in = null;
            data = originData;
            ex1.printStackTrace();
        }
        try {
            if (in != null)
                in.close();
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        decodingText = bytesToKscString(data, 0, 21);
        decodingText = decodeText(decodingText);
        try {
            if (decodingText == null) decodingText = "";
            else decodingText = decodingText.trim();
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        return decodingText;
    }

    /**
     * Records are 60 bytes long and 1-based, and index values below 2 always give an empty string.
     * Languages 0 and 1 are decoded as KSC5601 and 2 to 5 as UTF-8. Only language 1 is also passed
     * through decodeText. A failed open or read leaves the empty string.
     */
    public static String readDictionaryWord(int index, int language)
    {
        RandomAccessFile in;    // 파일
        byte[] data = new byte[60];    // 해석 버퍼
        String wordStr = "";

        // 인덱스가 2 미만이면 빈 문자열
        if (index < 2)
            wordStr = "";
        else
        {
            String FileName_ = "";

            String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
            switch (language)
            {
                case 0: // 한국어
                    FileName_ = internalPath + "/Zalrotro/wordDir/korea.dat";
                    break;
                case 1: // 영어
                    FileName_ = internalPath + "/Zalrotro/wordDir/english.dat";
                    break;
                case 2: // 일본어
                    FileName_ = internalPath + "/Zalrotro/wordDir/japan.dat";
                    break;
                case 3: // 중국어
                    FileName_ = internalPath + "/Zalrotro/wordDir/china.dat";
                    break;
                case 4: // 스페인어
                    FileName_ = internalPath + "/Zalrotro/wordDir/spanish.dat";
                    break;
                case 5: // 베트남어
                    FileName_ = internalPath + "/Zalrotro/wordDir/vietnam.dat";
                    break;
                // An unknown language leaves the file name empty, so the open fails and an empty
                // string is returned.
                default:
                    break;
            }
            try // 언어별 .dat 파일에서 단어를 읽는다.
            {
                in = new RandomAccessFile(FileName_, "r");
                in.seek(index * 60 - 60);
                in.read(data, 0, data.length);
                if(language < 2)
                    wordStr = bytesToKscString(data, 0, data.length - 1);
                else
                    wordStr = bytesToUtf8String(data, 0, data.length - 1);
                in.close ();
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
            }
            wordStr = wordStr == null ? "" : wordStr;
            if (language == 1)
                wordStr = decodeText(wordStr);
        }
        return wordStr;
    }

    /**
     * Works like bytesToKscString with the same inclusive range, but decodes as UTF-8. Any
     * exception yields an empty string.
     */
    public static String bytesToUtf8String(byte[] b, int from, int to)
    {
        String tempString = "";
        byte[] tempByte = null;
        try
        {
            tempByte = new byte[to - from + 1];
            for (int i = from; i <= to; i++)
                tempByte[i - from] = b[i];

            tempString = new String(tempByte, "UTF-8");
            tempString = tempString.trim();
        }
        catch (Exception ex)
        {
        }
        return tempString;
    }
    /// <summary>
    /// 단어 체크 여부를 mywordchk.idx 의 해당 위치에 기록함
    /// </summary>
    /// <param name="flag">0 이면 해제, 그 외에는 체크</param>
    /// <param name="wordCode">기록 위치</param>
    public static void writeWordCheckFlag(int flag, int wordCode)
    {
        byte[] bData = new byte[1];
        String FileName_ = "/";
        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        FileName_ = internalPath + "/Zalrotro/wordDir/mywordchk.idx";

        if (flag == 0)
            bData[0] = 0;
        else
        bData[0] = 1;

        try
        {
            RandomAccessFile out = new RandomAccessFile(FileName_, "rw");
            // Each word takes one byte at offset wordCode, written as 0 or 1. The file grows if the
            // offset is past its end.
            out.seek(wordCode);
            out.write(bData);
            out.close();

        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
    }

    /**
     * Reads comfind.idx as 6-byte decimal text entries. The first open only sizes the array as
     * length / 6, ignoring a trailing partial entry. A failed first open gives an empty array. If
     * an entry does not parse, the loop stops there and the later slots stay 0.
     */
    public static int[] loadComfindIndex()
    {
        RandomAccessFile in;
        byte [] data = new byte[6];    // 바이트 버퍼
        String decodingText = "";
        String FileName_ = "";
        int count = 0;

        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        FileName_ = internalPath + "/Zalrotro/wordDir/" + "comfind" + ".idx";

        try
        {
            in = new RandomAccessFile(FileName_, "r");
            count = (int)in.length();
            in.close();
            count = count / 6;
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }

        int[] result = new int[count];
        try
        {
            in = new RandomAccessFile(FileName_, "r");
            int fileSize = (int)in.length();
            fileSize = fileSize / 6;
            for(int i=0; i<fileSize; i++)
            {
                in.seek(i * 6);
                in.read(data, 0, 6);
                decodingText = bytesToKscString(data, 0, 5);
                decodingText = decodingText.trim();
                result[i] = Integer.valueOf(decodingText);
            }
            in.close ();
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        return result;
    }

    /**
     * Same two-pass read as loadComfindIndex. The file name is chosen by book and isSort, so book
     * 3 sorted reads "totalsort3.idx" and unsorted reads "total3.idx".
     */
    public static int[] loadTotalIndex(int book, boolean isSort)
    {
        RandomAccessFile in;
        byte [] data = new byte[6];    // 바이트 버퍼
        String decodingText = "";
        String FileName_ = "";
        int count = 0;


        String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
        if(isSort)
            FileName_ = internalPath + "/Zalrotro/wordDir/" + "totalsort" + book + ".idx";
        else
            FileName_ = internalPath + "/Zalrotro/wordDir/" + "total" + book + ".idx";

        try
        {
            in = new RandomAccessFile(FileName_, "r");
            count = (int)in.length();
            in.close();
            count = count / 6;
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }

        int[] result = new int[count];
        try
        {
            in = new RandomAccessFile(FileName_, "r");
            int fileSize = (int)in.length();
            fileSize = fileSize / 6;
            for(int i=0; i<fileSize; i++)
            {
                in.seek(i * 6);
                in.read(data, 0, 6);
                decodingText = bytesToKscString(data, 0, 5);
                decodingText = decodingText.trim();
                result[i] = Integer.valueOf(decodingText);
            }
            in.close ();
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        return result;
    }

    /**
     * Parses only the first-ranked entry's score. For example an entry ending in "100030" gives
     * 30.
     */
    public static int parseScoreValue(String scoreString)
    {
        return Integer.valueOf(scoreString.substring(12,18)) - 100000;
    }

    // 단어 등록용 해시 코드 산출함
    public static int hashWord(String str)
    {

        // Each character's value is weighted by anBasic at its position, so the table limits words
        // to 22 characters. anStartAddr gives where each word length's slot range begins.
        int anBasic[] = {1, 26, 673, 3799, 6207, 7357, 13477, 17771, 3579, 4337, 5999, 7997, 10999, 13999, 15999, 17249, 17249, 17249, 17249, 17249, 17249, 17249};
        int anStartAddr[] = {1, 200, 999, 19999, 59997, 99997, 139997, 179997, 219997, 259997, 299997, 329997, 359997, 379997, 399997, 419997, 439997, 449997, 459997, 469997, 479997, 489997, 499997};
        int nResult = 0;

        if(str == null)
            str = "";

        String word = str.trim().toLowerCase(Locale.getDefault());
        int nLen = word.length();
        // An empty word takes the first slot of the one-letter range.
        if (nLen == 0)
            return anStartAddr[0];

        for (int i = 0; i < nLen; i++)
        {
            // After lowercasing, 'a' to 'z' map to 1 to 26, and every other character counts as 0.
            int currentChar = word.charAt(i) - 96; //a:1, b:2, ... z:26

            if( currentChar < 0 || currentChar > 26)
                currentChar = 0;
            nResult = nResult + (currentChar * anBasic[i]);
        }
        // The bucket range runs from anStartAddr[len-1] up to anStartAddr[len]. A word over 22
        // characters runs past either table, which throws.
        nResult = anStartAddr[nLen-1] + (nResult % (anStartAddr[nLen] - anStartAddr[nLen-1]));
        // 메모리 영역 위치 주소가 500,000 이상이면 ...일단 바탕의 100,000 번대를 빼고 위치를 정한다.
        if (nResult > 499999)
            nResult = nResult - 100000;
        return nResult;
    }

    // 화면의 densityDpi 값을 돌려줌
    public static float getDensityDpi()
    {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static int dpToPx(float dp){
        // Scales by dpi / 160 and truncates toward zero. For example 10 dp at 480 dpi gives 30 px.
        return (int) (getDensityDpi() / 160.0F * dp);
    }

    /// <summary>
    ///  total.sum 에서 이미지 파일 추출함
    /// </summary>
    /// <param name="index">단어 번호</param>
    /// <returns>추출된 파일 경로, 실패 시 "-1"</returns>
    public static String exportGuideImage(int index)
    {
        String result;
        String imageFile_;
        // Only indexes 1 to 57 are extracted. Index 1 seeks to -8 for its start entry and fails,
        // which is logged and gives "-1".
        if(index > 57) {
            result = "-1";
        } else {

            String internalPath = AppContextHolder.getContext().getFilesDir().getPath();
            // java.io.File drops the trailing separator when it builds the path, so "/" is added
            // back before the file names are appended.
            String soundPath_ = new File(internalPath, "/Zalrotro/sound/") + "/";
            String FileName1_ = soundPath_ + "total.sum";
            String FileName2_ = soundPath_ + "total.idx";
            imageFile_ = internalPath + "/Zalrotro/sound/image.png";
            result = imageFile_;
            File oldImage = new File(imageFile_);
            oldImage.delete();

            try {
                RandomAccessFile in, in1, out;

                byte[] data1 = new byte[8];    // 바이트 버퍼
                int startBlock = 0;
                int endBlock = 0;

                in = new RandomAccessFile(FileName2_, "r");
                // total.idx uses the same 8-byte entry layout as sound.idx: entry index-1 gives
                // the end block and entry index-2 the start block.
                in.seek((index - 1) * 8);
                in.read(data1, 0, 8);
                endBlock = Integer.valueOf(bytesToKscString(data1, 0, 7));
                in.seek((index - 2) * 8);
                in.read(data1, 0, 8);
                startBlock = Integer.valueOf(bytesToKscString(data1, 0, 7));
                in.close();

                byte[] data2 = new byte[100];
                in1 = new RandomAccessFile(FileName1_, "r");
                out = new RandomAccessFile(imageFile_, "rw");
                // A span of fewer than two blocks gives "-1". The output file has already been
                // opened at this point, so an empty image.png is left behind.
                if(endBlock - startBlock < 2) {
                    result = "-1";
                } else {
                    for (int i = startBlock; i < endBlock; i++) {
                        // Image blocks are 100 bytes, copied into image.png starting at byte 0.
                        in1.seek(i * 100);
                        in1.read(data2, 0, 100);
                        out.seek((i - startBlock) * 100);
                        out.write(data2);
                    }
                }
                in1.close();
                out.close();
            }
            catch (FileNotFoundException em)
            {
                // A missing .sum or .idx file gives "-1" without logging.
                result = "-1";
            }
            catch (Exception ex1)
            {
                ex1.printStackTrace();
                result = "-1";
            }
        }
        return result;
    }

    /**
     * Returns true when Wi-Fi is connected or connecting, and checks mobile only when Wi-Fi is
     * not. getNetworkInfo returns null for a network type the device lacks, which throws here and
     * leaves the result false.
     */
    public static boolean isNetworkAvailable() {

        NetworkInfo.State wifi=null;
        NetworkInfo.State mobile=null;
        boolean result=false;

        try {
        ConnectivityManager conMan = (ConnectivityManager) AppContextHolder.getContext ().getSystemService(
        Context.CONNECTIVITY_SERVICE);

        // wifi
        wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            result=true;
        } else {
            //mobile
            mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                result=true;
            } else {
                result=false;
            }
        }
        }catch(NullPointerException ne){
        }
        return result;
    }

    public static Toast makeToast(String message, int duration) {
        LayoutInflater inflater = (LayoutInflater) AppContextHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the app's own toast layout and puts the message in its text view.
        View layout = inflater.inflate(R.layout.toast_layout, null);
        TextView text = (TextView) layout.findViewById(R.id.zalrotro_toast);
        text.setText(message);
        Toast toast = new Toast(AppContextHolder.getContext ());
        // Centered horizontally, with a y offset of 175 pixels. The caller must call show() on the
        // returned toast.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 175);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    public static boolean hasStars() {
        // True when at least one point is held.
        return RelayPrefs.getRelayPoint() >= 1;
    }

    public static void spendStars(int amount) {
        int relayPoint = RelayPrefs.getRelayPoint();
        // Only the check for at least one point guards the spend, so an amount larger than the
        // balance leaves a negative total. The new total is written both to RelayPrefs and through
        // PointCheckStore.
        if(relayPoint >= 1) {
            int newPoint = relayPoint - amount;
            RelayPrefs.setRelayPoint(newPoint);
            PointCheckStore.saveState(newPoint);
        }
    }

    /**
     * 문서명 : getLocaleIndex
     * 설 명: 사용할 언어 선택
     * @return 0 = 한국 1=미 2=일본 3=중국
     */
    public static int getLocaleIndex()  {
        int result=1;
        // Locale.equals needs an exact match on language and country, so Korean without KR, or
        // Chinese other than zh_CN, falls back to 1. These values match the language cases of
        // readDictionaryWord: 0 is korea.dat, 1 english.dat, 2 japan.dat and 3 china.dat.
        if(  Locale.getDefault().equals( Locale.KOREA ) ) {
            result=0;
        } else {
            result=1;
        }
        if(  Locale.getDefault().equals( Locale.CHINA ) ) {
            result=3;
        }
        if(  Locale.getDefault().equals( Locale.JAPAN ) ) {
            result=2;
        }

        return result;
    }

    /**
     * Returns the matching word code, or 0 when the word is not found. A null word throws at trim.
     */
    public static int findWordIndex(String sourceWord) {
        int nIndex = 0;

        int[] comparisonResult = null;
        // Surrounding spaces are dropped, as hashWord drops them.
        sourceWord = sourceWord.trim();
        int slot = hashWord(sourceWord);

        comparisonResult = WordDictionaryUtils.readVocaIndexEntry(slot);
        int wordCode = comparisonResult[0];
        int chainFlag = comparisonResult[1];

        // 단어 인덱스가 범위 내에 있으면
        if (wordCode < 55373)
        {
            // 현재인덱스 에 해당하는 단어가 일치하면
            String compareWord = WordDictionaryUtils.readVocaWord(wordCode);

            // The comparison ignores case.
            if (sourceWord.equalsIgnoreCase(compareWord))
                nIndex = wordCode;
            // 일치하지 않으면
            else
            {
                do
                {
                    // 단어 리스트에 비교단어가 없으면 중단
                    if (chainFlag != 1)
                        break;
                    // 다음 위치로 이동함
                    slot = slot + 13;

                    comparisonResult = WordDictionaryUtils.readVocaIndexEntry(slot);
                    wordCode = comparisonResult[0];
                    chainFlag = comparisonResult[1];

                    compareWord = WordDictionaryUtils.readVocaWord(wordCode);
                    // 단어와 일치하고 55,373번 보다 작으면
                    if (sourceWord.equalsIgnoreCase(compareWord) && wordCode < 55373)
                    {
                        // 단어번호 산출해 냄
                        nIndex = wordCode;
                        break;
                    }
                }
                while (true);
            }
        }

        return nIndex;
    }

}
