/*
 * Polls the server for notice counts every five minutes and publishes them. enqueueWork queues
 * work under JOB_ID. The first onHandleWork starts a repeating task on a shared single-thread
 * scheduler, and later calls made while that task is live only run one extra fetch. Each fetch
 * copies the response's counts into App's cached NoticeBean and posts a NoticeEvent for listeners.
 * The scheduler and its future are static, so polling outlives the service instance that started
 * it.
 */
package com.norrovel.dating.lib.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.event.NoticeEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

public class UpdateNoticeJobIntentService extends JobIntentService {

    public static final int JOB_ID = 2;

    private static final int INITIAL_DELAY = 0;
    /**
     * In minutes; INITIAL_DELAY of 0 makes the first poll run as soon as it is scheduled.
     */
    private static final int PERIOD = 5;

    /**
     * Instance copy of the shared scheduler, set when this instance starts polling.
     */
    private ScheduledExecutorService executorService;

    private static ScheduledExecutorService sharedExecutorService;
    private static ScheduledFuture<?> pollFuture;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateNoticeJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Locking on the class makes the check-and-schedule step atomic, so concurrent calls
        // cannot start two pollers.
        synchronized (UpdateNoticeJobIntentService.class) {
        // One poller serves every enqueue: while it runs, a later enqueue fetches the counts once.
        if (pollFuture != null && !pollFuture.isDone()) {
            httpGetNotice();
            return;
        }
        // 下面是需要在后台执行的任务，在这另启了一个线程循环执行
        if (sharedExecutorService == null) {
            sharedExecutorService = new ScheduledThreadPoolExecutor(1, new UpdateNoticeThreadFactory());
        }
        executorService = sharedExecutorService;

        // The task only enqueues the request, so each tick returns quickly and the retrofit
        // callback does the rest.
        pollFuture = executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                httpGetNotice();
            }
        }, INITIAL_DELAY, PERIOD, TimeUnit.MINUTES);
        }
    }

    private void httpGetNotice(){
        // The call runs asynchronously, so this method returns before any counts change.
        Call<NoticeBean> call = RestClient.getNewMessages();
        call.enqueue(new CustomCallBack<NoticeBean>() {
            @Override
            public void onSuccess(Call<NoticeBean> call, NoticeBean response) {
                if(response == null){
                    return;
                }

                NoticeEvent event = new NoticeEvent(true);

                // Updates the cached bean in place, field by field, instead of replacing it, so
                // code holding that reference sees the new counts; the bean must already exist on
                // App.
                NoticeBean cache_noticeBean = App.getInstance().cache_noticeBean;
                cache_noticeBean.setInterested_count(response.getInterested_count());
                cache_noticeBean.setNew_blog_comment_count(response.getNew_blog_comment_count());
                cache_noticeBean.setNew_meet_count(response.getNew_meet_count());
                cache_noticeBean.setRequested_private_album_count(response.getRequested_private_album_count());
                cache_noticeBean.setViewed_count(response.getViewed_count());
                cache_noticeBean.setMy_favorites_count(response.getMy_favorites_count());
                cache_noticeBean.setMeet_like_me_count(response.getMeet_like_me_count());

                cache_noticeBean.setNew_list(response.getNew_list());
                cache_noticeBean.setNew_request_my_photo_num(response.getNew_request_my_photo_num());
                // The moment count is taken from the response's new notification count.
                cache_noticeBean.setMoment_new_notification_count(response.getNew_notification_cnt());
                cache_noticeBean.setProfile_comments_cnt_new(response.getProfile_comments_cnt_new());
                cache_noticeBean.friend_request_count=response.friend_request_count;
                // Posted after every field is set, so handlers read a complete snapshot.
                EventUtils.post(event);
            }

            @Override
            public void onError(BaseBean response) {

            }
        });
    }

    // 自定义线程名称（跟其他线程区分开）、是否守护进程
    private static class UpdateNoticeThreadFactory implements ThreadFactory {

        /**
         * Static, so each factory gets the next pool number in its thread name prefix, while
         * threads within one factory are numbered from 1.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger THREAD_NUMBER = new AtomicInteger(1);
        private final String namePrefix;

        UpdateNoticeThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "UpdateNotice_job service" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the platform default.
            Thread t = new Thread(group, r, namePrefix + THREAD_NUMBER.getAndIncrement(), 0);
            // 一般不指定守护线程
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // 默认优先级
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
