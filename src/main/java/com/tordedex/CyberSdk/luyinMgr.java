/*
 * Captures microphone PCM and turns it into a volume level. createDefaultAudio starts a metering
 * thread, then searches sample rates and audio sources for a recorder that initializes, and calls
 * startRecord. startRecord begins recording and starts a worker thread that, every 30 ms, drains
 * the recorder through writeDataToNetList into a shared short buffer guarded by m_threadlock. The
 * metering thread reads that buffer, computes a log-scale level, forces it to 0 unless m_isBtnOpen
 * is set, and stores it in Vol. The status field follows the lifecycle NO_READY, READY, START, and
 * then PAUSE or STOP, returning to NO_READY on release.
 */
package com.tordedex.CyberSdk;

import android.app.AlertDialog;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.java.tvcontroller.sdk.tv.logMgr;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class luyinMgr {
    /**
     * Rates are tried in this order. 16000 comes first and is the only rate at which
     * writeDataToNetList feeds the meter.
     */
    private static final int[] mSampleRates = new int[] { 16000, 8000, 11025, 22050, 44100 };
    /**
     * For each rate, the sources are tried in this order, and the first one that gives an
     * initialized recorder is used.
     */
    private static final int[] AUDIO_SOURCES = new int[] {
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION
    };

    public enum Status
    {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }
    //音频输入-麦克风
    private final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    //采用频率
    //44100是目前的标准，但是某些设备仍然支持22050，16000，11025

    private int m_cur_AUDIO_SAMPLE_RATE = 16000;//44100, 16000, 11025

    //采用声道
    private final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    //编码
    private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    private int bufferSizeInBytes = 0;

    private AudioRecord m_audioRecord = null;
    private Status m_status = Status.STATUS_NO_READY;
    private static luyinMgr g_luyinMgr=null;
    /**
     * Assigned only when it is null and never reset, so startRecord starts at most one reader
     * thread.
     */
    Thread m_Thread;

    public static luyinMgr getInstance(){
        if(g_luyinMgr==null)
        {
            g_luyinMgr=new luyinMgr();
        }
        return g_luyinMgr;
    }




    /**
     * Guards g_buffer and g_bufferlen between fenbei on the reader thread and the metering thread.
     */
    private Lock m_threadlock = new ReentrantLock();


    /**
     * 创建录音对象
     */
    public void createDefaultAudio() {

        initfenbei();
        try
        {



             logMgr.log("开始录音  start ！");
             m_audioRecord = findAudioRecord();
             // When no combination initializes, a dialog is shown with DemoActivity.m_instance as
             // its context.
             if(m_audioRecord==null)
             {
                 AlertDialog.Builder builder = new AlertDialog.Builder(DemoActivity.m_instance);
                 builder.setTitle("确认");
                 builder.setMessage("请打开麦克风权限！");
                 //按钮监听事件，最后show一下就出来
                 builder.setPositiveButton("是", null);
                 builder.show();
             }
        }
        catch(Exception e)
        {
            m_audioRecord  = null;
        }



        // The status becomes READY even without a recorder. startRecord then does nothing because
        // m_audioRecord is null.
        m_status = Status.STATUS_READY;
        startRecord();
    }

    public AudioRecord findAudioRecord()
    {
        AudioRecord  audioRecord=null;
        for (int rate : mSampleRates)
        {
            for (short audioFormat : new short[] { AudioFormat.ENCODING_PCM_16BIT })
            {
                for (int source : AUDIO_SOURCES)
                {
                    for (short channelConfig : new short[] { AudioFormat.CHANNEL_IN_MONO })
                    {
                        try
                        {
                            System.out.println("Attempting rate "+rate+ "Hz, bits: "+audioFormat+ ", channel: "+channelConfig);
                            // Set before the size query, so the recorder built below and later
                            // rate checks both use this rate.
                            m_cur_AUDIO_SAMPLE_RATE =rate;




                            bufferSizeInBytes = AudioRecord.getMinBufferSize(m_cur_AUDIO_SAMPLE_RATE, channelConfig, audioFormat);
                            // Test the minimum allowed buffer size
                            if (bufferSizeInBytes != AudioRecord.ERROR_BAD_VALUE)
                            {
                                // 创建AudioRecorder对象
                                audioRecord=new AudioRecord(source, m_cur_AUDIO_SAMPLE_RATE, channelConfig, audioFormat, bufferSizeInBytes);
                                if(audioRecord!=null)
                                {
                                    // Recorders that fail to initialize are released before
                                    // the next attempt.
                                    if(audioRecord.getState()==AudioRecord.STATE_INITIALIZED)
                                    {
                                        return  audioRecord;
                                    }
                                    else
                                    {
                                        audioRecord.release();
                                        audioRecord=null;
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A constructor or size-query exception skips only this combination,
                            // and the search goes on to the next one.
                            System.out.println("Exception, keep trying."+e);
                        }
                    }
                }
            }
        }
        return null;
    }



    /**
     * 开始录音
     */
    public void startRecord(){
         try
         {
             if(m_audioRecord!=null)
             {
                 // These throws are caught by this method's own catch, which clears the recorder
                 // reference and sets NO_READY instead of passing the exception to the caller.
                 if(m_status == Status.STATUS_NO_READY)
                 {
                     throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
                 }
                 if(m_status == Status.STATUS_START)
                 {
                     throw new IllegalStateException("正在录音");
                 }
                 m_audioRecord.startRecording();
                 m_status = Status.STATUS_START;
                 if(m_Thread==null)
                 {
                     m_Thread = new Thread(new Runnable() {
                         @Override
                         public void run() {
                             // Runs forever. writeDataToNetList returns at once unless the status
                             // is START, so after a pause or stop this thread just polls every 30
                             // ms.
                             while(true)
                             {
                                 try {
                                     Thread.sleep(30);
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                                 writeDataToNetList();
                             }

                         }
                     });
                     m_Thread.start();
                 }

             }
         }
         catch (Exception e)
         {
             m_audioRecord  = null;
             m_status=Status.STATUS_NO_READY;
         }
    }

    /**
     * 暂停录音
     */
    public void pauseRecord(){
        Log.d("luyinMgr", "===pauseRecord===");
        // Unlike startRecord, this throws to the caller when nothing is recording.
        if(m_status != Status.STATUS_START){
            throw new IllegalStateException("没有在录音");
        }else {
            m_audioRecord.stop();
            m_status = Status.STATUS_PAUSE;
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord(){
        Log.e("luyinMgr", "===stopRecord===");
        // Runs in START, PAUSE or STOP. release then drops the recorder and sets NO_READY.
        if (m_status != Status.STATUS_NO_READY && m_status != Status.STATUS_READY){
            m_audioRecord.stop();
            m_status = Status.STATUS_STOP;
            release();
        }
    }

    /**
     * 释放录音资源
     */
    public void release(){
        Log.d("luyinMgr", "===release===");
        if(m_audioRecord!=null)
        {
            m_audioRecord.release();
            m_audioRecord = null;
        }

        m_status = Status.STATUS_NO_READY;
    }

    /**
     * 取消录音
     */
    public void canel() {
        if(m_audioRecord!=null)
        {
            m_audioRecord.release();
            m_audioRecord = null;
        }
        m_status = Status.STATUS_NO_READY;
    }


    /**
     * Joins the first byte1len bytes of byte1 with the first byte2len bytes of byte2. For example,
     * lengths 3 and 2 give a 5-byte array with byte2's data starting at index 3. A length of 0
     * skips that copy.
     */
    static byte[] zuhebyte(byte[] byte1,int byte1len,byte[] byte2,int byte2len)
    {
        byte[] byte3 = new byte[byte1len+byte2len];
        if(byte1len>0)
        {
            System.arraycopy(byte1, 0, byte3, 0, byte1len);
        }
        if(byte2len>0)
        {
            System.arraycopy(byte2, 0, byte3, byte1len, byte2len);
        }
        return byte3;
    }

    public  double  m_curvolume = 0;

    /**
     * When this is false, the stored volume is forced to 0 whatever the input is.
     */
    public  boolean m_isBtnOpen = false;

    public void initfenbei() {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {

                        try {
                            Thread.sleep(30);
                        }catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Waits until fenbei has delivered at least one chunk.
                        if(g_bufferlen==0)
                        {
                            continue;
                        }

                        m_threadlock.lock();
                        // The length is taken under the lock, so the mean divides by the same
                        // count that was summed.
                        int tmp_len = g_bufferlen;
                        long v = 0;
                        // Each square of a short fits in an int, up to 2^30, and the sum builds up
                        // in a long.
                        for (int i = 0; i< g_bufferlen; i++) {
                            v+= (g_buffer[i] * g_buffer[i]);
                        }

                        // g_bufferlen is not reset, so when no new chunk arrives the same samples
                        // are measured again every 30 ms.
                        m_threadlock.unlock();
                        double mean = (double) v /tmp_len;
                        // Mean of squares in log scale. Samples of ±1000 give a mean of 1e6, so
                        // 15*6 = 90. Pure silence gives 0.
                        m_curvolume=v==0?0:15*Math.log10(mean);



                        if(!m_isBtnOpen)
                        {
                            m_curvolume=0;
                        }
                        Log.i("test","vol:"+ m_curvolume);

                        Vol.getMe().setVol(m_curvolume);

                    }
                }
            }).start();
    }


    Object mLock = new Object();

    /**
     * fenbei copies into this fixed array, so a chunk must not be longer than 190000 samples.
     */
    int BUFFER_SIZE =190000;
    short g_buffer[] = new short[BUFFER_SIZE];
    int g_bufferlen = 0;

    /**
     * Replaces the buffer contents rather than appending, so the meter always sees only the latest
     * chunk.
     */
    public void fenbei(short buffer[],int buffer_read)
    {
        m_threadlock.lock();
        g_bufferlen=buffer_read;
        System.arraycopy(buffer	, 0, g_buffer, 0, buffer_read);

        m_threadlock.unlock();

    }

    private void writeDataToBuff() {
    }

    private void Mfcc() {

    }

    private void writeDataToNetList()
    {
        // Turns bytes into 16-bit samples: for example, a minimum buffer of 1280 bytes gives reads
        // of 640 shorts.
        int bufferSize = bufferSizeInBytes/2;

        short[] tempBuffer = new short[bufferSize];

        // Reads only while startRecord's START holds. A pause or stop that changes the status ends
        // the loop.
        while(m_status==Status.STATUS_START)
        {
            // Returns the number of samples read or a negative error code. Zero or negative
            // results just retry while the status stays START.
            int readSize=	m_audioRecord.read(tempBuffer, 0, bufferSize);
            if(readSize<=0)
                continue;

            // 只在16000Hz采样率下计算音量
            if(m_cur_AUDIO_SAMPLE_RATE!=16000)
            {
                // At any other rate the loop ends. The worker thread calls again after 30 ms,
                // which allocates a new buffer.
                break;
            }
            // Passes the chunk, with its actual length, to the meter.
            fenbei(tempBuffer,readSize);
        }

    }

    public Status getStatus()
    {
        return m_status;
    }



}
