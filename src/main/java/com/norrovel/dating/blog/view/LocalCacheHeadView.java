/*
 * Header view that lists blog posts cached on the device while they upload, each with a simulated
 * progress value. addCache turns a publish event into a BlogStatusBean, stores it through
 * BlogService, puts it at the top of the list and starts uploading. A Timer then posts a message
 * about once a second, and the Handler raises the shared progress counter and refreshes the
 * adapter. uploadingFailed and uploadingSuccessful stop the timer and either mark the entry with
 * status 1 or remove it. Only the single-Context constructor inflates the layout, binds views and
 * loads the list.
 */
package com.norrovel.dating.blog.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norrovel.dating.blog.R;
import com.norrovel.dating.blog.adapter.CachedBlogAdapter;
import com.norrovel.dating.blog.event.BlogPublishEvent;
import com.norrovel.dating.blog.model.BlogStatusBean;
import com.norrovel.dating.blog.service.BlogService;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalCacheHeadView extends FrameLayout {

    private final static String  EXTRA_MOMENTS_ID = "extra_moments_id";
    private final static int     MSG_PROGRESS     = 2;

    /**
     * Replaced in initUI by the list from BlogService; the adapter holds that same list, so
     * changes here appear after notifyDataSetChanged.
     */
    private List<BlogStatusBean> dataList         = new ArrayList<>();

    @BindViewById
    private ListView             lvCachedMoments;
    private CachedBlogAdapter    adapter;
    /**
     * One counter shared by every entry; startUploading, uploadingFailed and uploadingSuccessful
     * reset it to 0.
     */
    private int                  progress         = 0;
    private Timer                mTimer;
    private BlogPublishEvent     mBlogPublishEvent;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the view, and
     * handleMessage runs there rather than on the Timer thread.
     */
    private Handler              mHandler         = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    String momentsId = msg.getData().getString(EXTRA_MOMENTS_ID);
                    // 获得本地数据库已存数据
                    BlogStatusBean momentStatus = null;
                    // There is no break, so when ids repeat, the last matching entry is updated.
                    for (BlogStatusBean status : dataList) {
                        if(status.getId().equals(momentsId)){
                            momentStatus = status;
                        }
                    }
                    // Ticks for an id that is no longer in the list change nothing.
                    if (momentStatus == null)
                        return;
                    // 开始对进度进行处理
                    if (progress < 80) {
                        // From 0 the value goes 20, 40, 60, 80, then 85, 90, then 91 up to 98,
                        // which takes 14 ticks; at 98 the timer is cancelled and the value stays
                        // there until success or failure.
                        progress += 20;
                    } else if (progress < 90) {
                        progress += 5;
                    } else if (progress < 98) {
                        progress += 1;
                    }
                    if (progress >= 98) {
                        mTimer.cancel();
                    }
                    momentStatus.setProgress(progress);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads mBlogPublishEvent, which addCache sets just before calling it. Returns null when
     * there is no event or when content, image path and topic are all empty.
     */
    private BlogStatusBean saveBlogs() {
        if (mBlogPublishEvent == null
            || (TextUtils.isEmpty(mBlogPublishEvent.getContent())
                && TextUtils.isEmpty(mBlogPublishEvent.getImgPath())
                && TextUtils.isEmpty(mBlogPublishEvent.getTopic()))) {
            return null;
        }

        BlogStatusBean mBlogStatusBean = new BlogStatusBean();
        // 状态
        mBlogStatusBean.setStatus(canStartUploading() ? 3 : 4);
        // ID
        mBlogStatusBean.setId(mBlogPublishEvent.getBlogId());
        // 用户ID
        mBlogStatusBean.setUserId(App.getUser_2().getUsr_id());
        // 状态类型设置
        mBlogStatusBean.setType(TextUtils.isEmpty(mBlogPublishEvent.getImgPath()) ? "text" : "photo");
        // 发送内容
        mBlogStatusBean.setText(mBlogPublishEvent.getContent());
        // 带#内容
        mBlogStatusBean.setTopic(mBlogPublishEvent.getTopic());
        // 图片路径
        mBlogStatusBean.setImgPath(mBlogPublishEvent.getImgPath());
        return mBlogStatusBean;
    }

    /**
     * Called after the entry is stored, added to the list and its upload has started.
     */
    public interface DataCacheListener {
        void onDataCached(BlogStatusBean bean);
    }

    public LocalCacheHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalCacheHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public LocalCacheHeadView(Context contex) {
        this(contex, null, 0);
        // Only this constructor inflates the layout, binds lvCachedMoments and creates the
        // adapter; the other constructors leave them unset.
        LayoutInflater.from(contex).inflate(R.layout.head_view_blog_cached, this, true);
        MasonViewUtils.getInstance(contex).inject(this, this);
        initUI();
    }

    private void initUI() {
        dataList = BlogService.getBlogStatus(1);
        adapter = new CachedBlogAdapter(getContext(), dataList);
        lvCachedMoments.setAdapter(adapter);
        lvCachedMoments.setFocusable(false);
    }

    public void setListener(CachedBlogAdapter.OnButtonClickListener listener) {
        adapter.setListener(listener);
    }

    public void addCache(   final BlogPublishEvent event, final DataCacheListener listener) {
        mBlogPublishEvent = event;
        final BlogStatusBean saved = saveBlogs();
        if (saved == null)
            return;
        // Observable.just with no scheduler calls accept synchronously on the calling thread.
        Observable.just(saved).subscribe(new Consumer<BlogStatusBean>() {
            @Override
            public void accept(BlogStatusBean bean) throws Exception {
                if (bean != null) {
                    // 本地数据缓存
                    BlogService.saveBlogStatus(bean);
                    // 页面更新
                    dataList.add(0, bean);
                    adapter.notifyDataSetChanged();
                    // 开始上传数据
                   startUploading(bean);
                    if (listener != null)
                        listener.onDataCached(bean);
                }
            }
        });
    }

    /**
     * Returns true for an empty list, and true whenever no entry has status 3.
     */
    public boolean canStartUploading() {
        for (BlogStatusBean status : dataList) {
            if (status.getStatus() == 3) {
                return false;
            }
        }
        return true;
    }

    public void startUploading(BlogStatusBean status) {
        // 更新数据
        progress = 0;
        // Only the first list entry with the same id is marked 3; the stored status in BlogService
        // is not changed here.
        if (status.getStatus() != 3) {
            for (BlogStatusBean s: dataList) {
                if(s.getId().equals(status.getId())){
                    s.setStatus(3);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (mTimer != null) {
            // Cancelling the old timer leaves one task ticking at a time, so starting a new upload
            // stops progress on the previous one.
            mTimer.cancel();
        }
        mTimer = new Timer();
        // First tick after 1 ms, then every 1000 ms.
        mTimer.scheduleAtFixedRate(new ProgressTimeTask(status.getId()), 1, 1000);
    }

    public void uploadingFailed(String  momentsId) {
        progress = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 修改列表状态
        for (BlogStatusBean status :dataList) {
            if(status.getId().equals(momentsId)){
                // Status 1 is set both in the list and, below, in the database through
                // BlogService.updateBlogStatus.
                status.setStatus(1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // 更改本地数据库中的动态状态
        BlogService.updateBlogStatus(momentsId, 1);
    }

    /**
     * 动态上传成功
     * @param momentsId :动态的ID
     */
    public void uploadingSuccessful(String  momentsId) {
        progress = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        //  修改列表状态，并直接删除本地存储
       BlogStatusBean needDeleteBean = null;
        // Every matching entry is set to 2, but only the last match is removed from the list and
        // deleted.
        for (BlogStatusBean status :dataList) {
            if(status.getId().equals(momentsId)){
                status.setStatus(2);
                needDeleteBean = status;
            }
        }
        if(needDeleteBean==null){
            // For an unknown id the timer has already been cancelled, and nothing else changes.
            return;
        }
        dataList.remove(needDeleteBean);
        //更新列表
        adapter.notifyDataSetChanged();
        //删除本地缓存的动态数据
        BlogService.deleteBlogStatus(needDeleteBean);
    }

    /**
     * Runs on the Timer thread and only sends the id in a Message, so the list and adapter are
     * changed only by mHandler.
     */
    private class ProgressTimeTask extends TimerTask {
        private String momentsId;

        public ProgressTimeTask(String  momentsId) {
            this.momentsId = momentsId;
        }

        @Override
        public void run() {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_MOMENTS_ID, momentsId);
            message.setData(bundle);
            message.what = MSG_PROGRESS;
            mHandler.sendMessage(message);
        }
    }
}
