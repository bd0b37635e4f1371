/*
 * Gathers the notification counters for the current user, on top of BaseBean. It holds plain int
 * counts, two Count objects that each pair a new count with a total, a NewListBean that holds the
 * latest viewer, liker and favoriter summaries, and a TaskStatusBean that holds lists of daily and
 * basic tasks. Several counters are public fields, so they can be read or written directly as well
 * as through accessors. The requested-album counter can be lowered locally through
 * reducePrivateAlbumCount, and its getter hides values below 1. The Count setters ignore null, so
 * the Count that was set up front stays in place when they are given null.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class NoticeBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -387952326507424261L;

    /**
     * Public counters like this one start at 0 and can be assigned without going through a setter.
     * Any rule a setter adds is therefore skipped on direct assignment.
     */
    public int new_request_my_photo_num = 0;
    public int requested_private_album_count = 0;
    public int my_favorites_count = 0;
    /**
     * Created up front, so interested_count and viewed_count are non-null from construction.
     * Because Count is an inner class, each one is tied to the NoticeBean that created it.
     */
    public Count interested_count = new Count();
    public Count viewed_count = new Count();
    public int new_meet_count = 0;
    public int new_blog_comment_count = 0;
    public int moment_new_notification_count = 0;
    public int meet_like_me_count = 0;
    public int meet_likes_me_count_total = 0;
    /**
     * No default is set, so this stays null until it is assigned. Callers must check it before
     * reading the banner entries inside.
     */
    public NewListBean new_list;
    /**
     * Private and null until set. Unlike the Count fields, its setter accepts null.
     */
    private TaskStatusBean task_status;
    /**
     * new_notification_count and new_notification_cnt are separate fields with their own
     * accessors. Setting one does not change the other.
     */
    private int new_notification_count = 0;
    private int new_notification_cnt = 0;
    private int profile_comments_cnt_new = 0;
    public int friend_request_count = 0;

    public int getMy_favorites_count() {
        return my_favorites_count;
    }

    public void setMy_favorites_count(int my_favorites_count) {
        this.my_favorites_count = my_favorites_count;
    }

    public int getNew_notification_cnt() {
        return new_notification_cnt;
    }

    public void setNew_notification_cnt(int new_notification_cnt) {
        this.new_notification_cnt = new_notification_cnt;
    }

    public int getNew_request_my_photo_num() {
        return new_request_my_photo_num;
    }

    public void setNew_request_my_photo_num(int new_request_my_photo_num) {
        this.new_request_my_photo_num = new_request_my_photo_num;
    }

    public NewListBean getNew_list() {
        return new_list;
    }

    public void setNew_list(NewListBean new_list) {
        this.new_list = new_list;
    }

    /**
     * Decrements without a floor, so the field itself can go negative. For example, a value of 1
     * followed by two calls gives -1. The getter reports that as 0, and a later setter call
     * overwrites it.
     */
    public void reducePrivateAlbumCount() {
        requested_private_album_count--;
    }

    /**
     * Clamps any value below 1 to 0. A count driven negative by reducePrivateAlbumCount therefore
     * never shows as negative, while positive values pass through unchanged.
     */
    public int getRequested_private_album_count() {
        if (requested_private_album_count < 1) {
            return 0;
        } else {
            return requested_private_album_count;
        }
    }

    public void setRequested_private_album_count(int requested_private_album_count) {
        this.requested_private_album_count = requested_private_album_count;
    }

    public Count getInterested_count() {
        return interested_count;
    }

    public void setInterested_count(Count interested_count) {
        // A null argument is ignored and the existing Count is kept. Only direct assignment to the
        // public field can make it null.
        if(interested_count!=null){
            this.interested_count = interested_count;
        }

    }

    public Count getViewed_count() {
        return viewed_count;
    }

    public void setViewed_count(Count viewed_count) {
        // Ignores null in the same way as setInterested_count.
        if (viewed_count != null) {
            this.viewed_count = viewed_count;
        }
    }

    public int getNew_meet_count() {
        return new_meet_count;
    }

    public void setNew_meet_count(int new_meet_count) {
        this.new_meet_count = new_meet_count;
    }

    public int getNew_blog_comment_count() {
        return new_blog_comment_count;
    }

    public void setNew_blog_comment_count(int new_blog_comment_count) {
        this.new_blog_comment_count = new_blog_comment_count;
    }

    public int getMoment_new_notification_count() {
        return moment_new_notification_count;
    }

    public void setMoment_new_notification_count(int moment_new_notification_count) {
        this.moment_new_notification_count = moment_new_notification_count;
    }

    public int getMeet_like_me_count() {
        return meet_like_me_count;
    }

    public void setMeet_like_me_count(int meet_like_me_count) {
        this.meet_like_me_count = meet_like_me_count;
    }

    public TaskStatusBean getTask_status() {
        return task_status;
    }

    public void setTask_status(TaskStatusBean task_status) {
        this.task_status = task_status;
    }

    public int getNew_notification_count() {
        return new_notification_count;
    }

    public void setNew_notification_count(int new_notification_count) {
        this.new_notification_count = new_notification_count;
    }

    public int getProfile_comments_cnt_new() {
        return profile_comments_cnt_new;
    }

    public void setProfile_comments_cnt_new(int profile_comments_cnt_new) {
        this.profile_comments_cnt_new = profile_comments_cnt_new;
    }

    public int getMeet_likes_me_count_total() {
        return meet_likes_me_count_total;
    }

    public void setMeet_likes_me_count_total(int meet_likes_me_count_total) {
        this.meet_likes_me_count_total = meet_likes_me_count_total;
    }

    /**
     * A non-static inner class, so an instance can only be made through an enclosing NoticeBean.
     * The new count and the total are independent, and nothing here enforces that new_count does
     * not exceed total.
     */
    public class Count implements Serializable {
        private int new_count;
        private int total;

        public int getNew_count() {
            return new_count;
        }

        public void setNew_count(int new_count) {
            this.new_count = new_count;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Another non-static inner class. Each of its three BannerUserProfileInfo entries may be null,
     * because none has a default.
     */
    public class NewListBean implements Serializable {
        private BannerUserProfileInfo viewed;
        private BannerUserProfileInfo meet_like_me;
        private BannerUserProfileInfo favorite_me;

        public BannerUserProfileInfo getViewed() {
            return viewed;
        }

        public void setViewed(BannerUserProfileInfo viewed) {
            this.viewed = viewed;
        }

        public BannerUserProfileInfo getMeet_like_me() {
            return meet_like_me;
        }

        public void setMeet_like_me(BannerUserProfileInfo meet_like_me) {
            this.meet_like_me = meet_like_me;
        }

        public BannerUserProfileInfo getFavorite_me() {
            return favorite_me;
        }

        public void setFavorite_me(BannerUserProfileInfo favorite_me) {
            this.favorite_me = favorite_me;
        }
    }

    /**
     * Static, unlike Count and NewListBean, so it can be created without a NoticeBean. Both task
     * lists stay null until set.
     */
    public  static class TaskStatusBean implements Serializable {

        private List<DailyTasksBean> daily_tasks;
        private List<BasicTasksBean> basic_tasks;

        public List<DailyTasksBean> getDaily_tasks() {
            return daily_tasks;
        }

        public void setDaily_tasks(List<DailyTasksBean> daily_tasks) {
            this.daily_tasks = daily_tasks;
        }

        public List<BasicTasksBean> getBasic_tasks() {
            return basic_tasks;
        }

        public void setBasic_tasks(List<BasicTasksBean> basic_tasks) {
            this.basic_tasks = basic_tasks;
        }

        /**
         * Each field is a raw int that defaults to 0 and is stored exactly as given.
         */
        public static class DailyTasksBean implements Serializable {
            private int number;

            private int type_id;
            private int free_days;

            private int can_add_free;
            private int finished;

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public int getCan_add_free() {
                return can_add_free;
            }

            public void setCan_add_free(int can_add_free) {
                this.can_add_free = can_add_free;
            }

            public int getFree_days() {
                return free_days;
            }

            public void setFree_days(int free_days) {
                this.free_days = free_days;
            }

            public int getFinished() {
                return finished;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }
        }

        /**
         * Has the same fields as DailyTasksBean plus confirmed_popup_window. The two classes share
         * no supertype, so code that handles both must treat them separately.
         */
        public static class BasicTasksBean implements Serializable {
            private int type_id;
            private int free_days;
            private int confirmed_popup_window;
            private int can_add_free;
            private int finished;
            private int number;

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getConfirmed_popup_window() {
                return confirmed_popup_window;
            }

            public void setConfirmed_popup_window(int confirmed_popup_window) {
                this.confirmed_popup_window = confirmed_popup_window;
            }
            public int getType_id() {
                return type_id;
            }

            public void setType_id(int type_id) {
                this.type_id = type_id;
            }

            public int getCan_add_free() {
                return can_add_free;
            }

            public void setCan_add_free(int can_add_free) {
                this.can_add_free = can_add_free;
            }

            public int getFree_days() {
                return free_days;
            }

            public void setFree_days(int free_days) {
                this.free_days = free_days;
            }

            public int getFinished() {
                return finished;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }
        }
    }
}
