/*
 * Runs queued tasks one at a time on a single background HandlerThread owned by a lazily created
 * singleton. enqueueWork wraps each task in a WorkWrapper and posts it as a WORK_TASK message, and
 * the thread's handler runs it. When the queue empties, a FLAG_QUIT message is scheduled 120
 * seconds ahead. New work cancels it; if it fires, the thread stops, and the next enqueue starts a
 * fresh thread.
 */
package com.hk.zenvenix.common.job;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.utils.HKLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在同一个Looper线程处理消息
 */
public class JobService {

    /**
     * WORK_TASK messages carry a WorkWrapper in obj, and FLAG_QUIT triggers the idle shutdown; the
     * caller's own id is stored in the wrapper, never in msg.what.
     */
    private static final int WORK_TASK = 0x12;
    private static final int FLAG_QUIT = 0x13;//静默后自动退出

    /**
     * True while a worker thread is running; enqueue reads it to decide whether start must build a
     * new thread and handler.
     */
    private final AtomicBoolean isStart = new AtomicBoolean();
    //线程
    private HandlerThread handlerThread;
    //工作线程的handler
    private Handler mThreadHandler;

    private static class SingleHolder {
        public static final JobService INSTANCE = new JobService();
    }

    public static JobService getInstance() {
        return SingleHolder.INSTANCE;
    }

    private JobService() {

    }

    private synchronized void start() {
        isStart.set(true);
        //创建线程并开启
        handlerThread = new HandlerThread("HKHandleThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        //Handler每次创建都要绑定线程才能工作，此处绑定消息处理
        mThreadHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                //超时
                if (FLAG_QUIT == msg.what) {
                    // Stopping on the idle message lets the next enqueue build a new thread. Under
                    // enqueue's lock, so work queued meanwhile keeps the thread.
                    synchronized (JobService.this) {
                        if (hasMessages(WORK_TASK)) return;
                        // This resolves to JobService.quitSafely, which clears isStart so that the
                        // next enqueue builds a new thread.
                        quitSafely();
                    }
                    HKLogger.e("JobService,quitSafely thread,when the countdown ends!");
                    return;
                }
                JobService.this.onHandleWork(msg);
            }
        };
    }

    /**
     * stop thread
     */
    public boolean quit() {
        if (!isStart.get()) return true;
        isStart.set(false);
        return handlerThread.quit();
    }

    public boolean quitSafely() {
        if (!isStart.get()) return true;
        isStart.set(false);
        return handlerThread.quitSafely();
    }

    /**
     * the task is handing in Thread
     *
     * @param msg wrapper the method Wrapper
     */
    private void onHandleWork(@NonNull Message msg) {
        //获取任务，运行任务
        WorkWrapper task = (WorkWrapper) msg.obj;
        task.onHandleWork();
        // Example: with three tasks queued back to back, the countdown is scheduled only after the
        // third, because the first two still see WORK_TASK messages pending.
        if (!mThreadHandler.hasMessages(WORK_TASK)) {
            HKLogger.e("JobService,no message, start countdown");
            //服务线程自动退出，当队列为空120秒倒计时，若倒计时结束，强制关闭服务
            mThreadHandler.sendEmptyMessageDelayed(FLAG_QUIT, 1000 * 120);
        }
    }

    /**
     * 当前有倒计时标记，那么清理倒计时
     */
    private void clearQuitFlag() {
        mThreadHandler.removeMessages(FLAG_QUIT);
    }

    /**
     * 任务添加进队列
     *
     * @param task work
     */
    public void enqueueWork(WorkTask task) {
        enqueueWork(0, null, task, 0);
    }

    public void enqueueWork(WorkTask task, long delayMillis) {
        enqueueWork(0, null, task, delayMillis);
    }

    public void enqueueWork(int what, WorkTask task) {
        enqueueWork(what, null, task, 0);
    }

    /**
     * 任务添加进队列
     *
     * @param what        任务id标识
     * @param data        任务需要的数据
     * @param task        任务
     * @param delayMillis 延迟时间 毫秒单位
     */
    public void enqueueWork(int what, Object data, WorkTask task, long delayMillis) {
        WorkWrapper wrapper = new WorkWrapper(what, data, task);
        enqueue(wrapper, delayMillis);
    }

    private synchronized void enqueue(WorkWrapper task, long delayMillis) {
        if (!isStart.get()) start();

        // Any pending idle shutdown is cancelled before posting, so a thread that was counting
        // down keeps running for this task.
        clearQuitFlag();
        //从消息池获取
        Message message = mThreadHandler.obtainMessage(WORK_TASK, task);

        // A delay of zero posts the message at once; any other value goes to sendMessageDelayed.
        if (delayMillis == 0) {
            message.sendToTarget();
            return;
        }

        mThreadHandler.sendMessageDelayed(message, delayMillis);
    }
}
