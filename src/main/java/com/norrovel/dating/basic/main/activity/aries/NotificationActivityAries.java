/*
 * Sets up the notification screen with a centred title, subscribes it to the event bus, and
 * reduces the moments notification list to four notification type codes.
 */
package com.norrovel.dating.basic.main.activity.aries;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.activity.NotificationActivity;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.utils.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivityAries extends NotificationActivity {

	@Override
	protected void initTopBar() {
        mToolbar.setTitle("");
        setCenterTitle(R.string.Activity_notification_title);

        // The event bus registration happens while the top bar is being set up.
        EventUtils.registerEventBus(this);
	}

	@Override
	protected List<ActivityBlogNotificationBean> filterMomentsData(List<ActivityBlogNotificationBean> data) {
		// Null or empty input gives null, not an empty list.
		if (data == null || data.size() < 1) {
			return null;
		}
		List<ActivityBlogNotificationBean> finalData = new ArrayList<ActivityBlogNotificationBean>();
		// Kept items stay in their input order, and a new list is returned each time.
		for (ActivityBlogNotificationBean b : data) {
			String type = b.getNotification_type();

			switch (type) {
			case "21":
			case "22":
			case "31":
			case "32":
				finalData.add(b);
				break;
			default:
				break;
			}
		}
		return finalData;

	}

	@Override
	public void onDestroy() {
		// Only delegates to the parent; nothing extra is released here.
		super.onDestroy();

	}

}
