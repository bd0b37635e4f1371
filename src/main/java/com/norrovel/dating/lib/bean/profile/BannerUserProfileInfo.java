/*
 * Holds the identifier, display name and icon of one user as plain strings, so that a banner entry
 * can carry a short user summary in serializable form.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class BannerUserProfileInfo implements Serializable {

	private static final long serialVersionUID = 4240652286720715486L;
    /**
     * Stored as a String here, while CardUserProfileBean keeps its usr_id as an int.
     */
    private String usr_id;
	private String username;
	private String icon;

 	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUsr_id() {
		return usr_id;
	}

	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
