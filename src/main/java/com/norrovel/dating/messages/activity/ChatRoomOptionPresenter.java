/*
 * Builds and maintains the member list for the chat room options screen and sends the user's own
 * visibility to the room. getOnlineUsers reads the joined multi-user chat's occupants and drops
 * any whose presence status is "invisible". It then takes each remaining nickname from the part of
 * the address after the last '/', adds the current user if absent, and fetches all profiles in one
 * comma-separated REST call. memberListProcess then filters, sorts and reorders the list in place.
 * processUsersOnlineStatus applies later presence events to the same list, and every result goes
 * back through ChatRoomOptionView callbacks.
 */
package com.norrovel.dating.messages.activity;

import android.text.TextUtils;
import android.util.Log;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.bean.profile.UsersProfileItemBean;
import com.norrovel.dating.lib.event.IMChatroomUserPresenceEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.messages.manager.IMConnection;
import com.norrovel.dating.messages.message.conversation.ConversationFactory;
import com.norrovel.dating.messages.message.operate.OPEMultiConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.EntityFullJid;

import retrofit2.Call;

public class ChatRoomOptionPresenter {
    private ChatRoomOptionView chatRoomOptionView;

    private OPEMultiConversation opeMultiConversation;

    private MultiUserChat multiUserChat;

    public static final String ONLINE = "online";
    public static final String INVISIBLE = "invisible";
    /**
     * Cache key built from the current user's id, evaluated once when the class is first
     * initialized, so it keeps the id of whoever was logged in at that moment.
     */
    public static String offline_status=App.getUser_2().getUsr_id()+"_chatroom_offline";

    /**
     * Both collaborators are looked up once here and either may be null, which is why each method
     * checks them before use.
     */
    public ChatRoomOptionPresenter(ChatRoomOptionView chatRoomOptionView) {
        this.chatRoomOptionView = chatRoomOptionView;
        opeMultiConversation = ConversationFactory.getOPEChatroom();
        multiUserChat = IMConnection.getInstance().getMultiUserChat();
    }

    /**
     * Does nothing when no chat room conversation exists; otherwise sends the same "invisible"
     * string that getOnlineUsers uses to leave occupants out.
     */
    public void sendInvisible() {
        if (opeMultiConversation != null) {
            opeMultiConversation.sendStatus(INVISIBLE);
        }
    }

    public void sendOnline() {
        if (opeMultiConversation != null) {
            opeMultiConversation.sendStatus(ONLINE);
        }
    }

    /**
     * Reports through exactly one view callback: onLineUsersFailure when the room is not joined or
     * the request errors, and onLineUsers otherwise, possibly with an empty list.
     */
    public void getOnlineUsers() {
        final List<UserProfileItemBean> userList = new ArrayList<>();
        // Bails out before any network call, so the view must handle the failure callback arriving
        // synchronously.
        if ((multiUserChat == null || !multiUserChat.isJoined())
                ) {
            chatRoomOptionView.onLineUsersFailure();
            return;
        }

        List<EntityFullJid> onlineOccupants = new ArrayList<>();
        List<EntityFullJid> occupants = multiUserChat.getOccupants();
        for (EntityFullJid occupant : occupants) {
            Presence occupantPresence = null;
            occupantPresence = multiUserChat.getOccupantPresence(occupant);
            // Occupants with no presence at all are neither counted online nor logged; only a
            // non-null presence whose status is not "invisible" is kept.
            if (occupantPresence != null) {
                String status = occupantPresence.getStatus();
                if ("invisible".equals(status)) {
                    Log.e("offline user", status);
                }else{
                    onlineOccupants.add(occupant);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean isContainsMe = false;
        for (EntityFullJid occupant : onlineOccupants) {
            int lastIndexOf = occupant.toString().lastIndexOf('/');
            if (lastIndexOf == -1) {
                continue;
            }
            // the nickname after the resource separator is the real user name
            String realUserName = occupant.toString().substring(lastIndexOf + 1, occupant
                    .length
                            ());
            sb.append(realUserName).append(",");
            // Matched case-insensitively, so "Alice" and "alice" both count as the current user.
            if (App.getUser_2().getRealUsername().equalsIgnoreCase(realUserName)) {
                isContainsMe = true;
            }
        }


        // Strips the trailing comma left by the loop, turning "alice,bob," into "alice,bob"; with
        // no occupants the result is "".
        int lastComma = sb.lastIndexOf(",");
        String userNames = lastComma == -1 ? "" : sb.substring(0, lastComma);
        // The current user is always requested, so even an empty room returns at least one
        // profile. For example "alice" becomes "alice,me" and "" becomes "me".
        if (!isContainsMe) {
            if (TextUtils.isEmpty(userNames)) {
                userNames = userNames + App.getUser_2().getRealUsername();
            } else {
                userNames = userNames + "," + App.getUser_2().getRealUsername();
            }
        }
        RestClient.getUsersProfileByUserName(userNames).enqueue(new CustomCallBack<UsersProfileItemBean>() {
            @Override
            public void onSuccess(Call<UsersProfileItemBean> call, UsersProfileItemBean response) {
                // An empty or missing data list skips processing but still calls onLineUsers with
                // the empty list, so the loading state is always cleared.
                if (response.getData() != null && !response.getData().isEmpty()) {
                    userList.addAll(response.getData());
                    memberListProcess(userList);
                }
                chatRoomOptionView.onLineUsers(userList);
            }

            @Override
            public void onError(BaseBean errorEntity) {
                chatRoomOptionView.onLineUsersFailure();
            }
        });
    }


    /**
     * Rewrites the list in place with blocked users and entries lacking an id removed. The current
     * user comes first, "LiveSupport" next, and everyone else follows in case-insensitive name
     * order.
     */
    private void memberListProcess(List<UserProfileItemBean> userList) {
        if (userList.isEmpty()) {
            return;
        }
        // Runs before sorting because the comparator calls getReal_username on every non-null
        // entry, and entries with an empty name have already been removed.
        deleteInvalidUser(userList);
        Collections.sort(userList, new Comparator<UserProfileItemBean>() {
            @Override
            public int compare(UserProfileItemBean o1, UserProfileItemBean o2) {
                if (o1 == null || o2 == null) {
                    // Nulls sort before any non-null entry; they are dropped by the loop below
                    // anyway.
                    return o1 == null ? (o2 == null ? 0 : -1) : 1;
                }
                return o1.getReal_username().toUpperCase().compareTo(o2.getReal_username()
                        .toUpperCase());
            }
        });
        List<UserProfileItemBean> temp = new ArrayList<>();
        for (UserProfileItemBean member : userList) {
            // Users blocked in either direction are left out, as are null entries and entries
            // without an id.
            if (member == null || member.getUsr_id() == null || member.isBlocked() || member
                    .isBlockMe()) {
                continue;
            }
            // Because the list is already sorted, inserting at the front while appending everyone
            // else keeps the rest in order. Sorted [alice, LiveSupport, me] becomes [alice], then
            // [LiveSupport, alice], then [me, LiveSupport, alice].
            if (member.getUsr_id().equals(App.getUser_2().getUsr_id())) {
                member.setIcon(StringUtils.filterDefaultAvatarOfUrl(member.getIcon()));
                temp.add(0, member);
            } else if ("LiveSupport".equalsIgnoreCase(member.getReal_username())) {
                // "LiveSupport" goes to the front. It goes after the current user when the user
                // already holds the front slot.
                int index = 0;
                if (!temp.isEmpty() && temp.get(0).getUsr_id().equals(App.getUser_2().getUsr_id())) {
                    index = 1;
                }
                temp.add(index, member);
            } else {
                member.setIcon(StringUtils.filterDefaultAvatarOfUrl(member.getIcon()));
                temp.add(member);
            }
        }
        // Contents are replaced instead of returning a new list, because callers pass the screen's
        // own list and its adapter keeps that same object.
        userList.clear();
        userList.addAll(temp);
    }

    /**
     * Removes entries whose id or real username is null or empty; null entries are skipped here
     * and left in place.
     */
    private void deleteInvalidUser(List<UserProfileItemBean> memberList) {
        if (memberList == null) {
            return;
        }

        Iterator<UserProfileItemBean> iterator = memberList.iterator();

        while (iterator.hasNext()) {
            UserProfileItemBean member = iterator.next();
            if (member == null) {
                continue;
            }

            String usr_id = member.getUsr_id();
            String realUsername = member.getReal_username();
            if (TextUtils.isEmpty(usr_id) || TextUtils.isEmpty(realUsername)) {
                iterator.remove();
            }
        }
    }

    /**
     * Applies one presence event to the given list in place. Events about the current user are
     * ignored, and any status other than online or invisible leaves the list untouched and
     * triggers no callback.
     */
    public void processUsersOnlineStatus(final List<UserProfileItemBean> memberList, IMChatroomUserPresenceEvent event) {
        if (event == null || memberList == null) {
            return;
        }

        final String userName = event.getUserName();
        String realUsername = App.getUser_2().getRealUsername();
        // For online, the user's profile is fetched again and any existing entry with that name is
        // replaced. processUserStatusComplete fires on both success and error, so the view redraws
        // either way.
        if (ONLINE.equals(event.getStatus())) {
            if (userName.equalsIgnoreCase(realUsername)) {
                return;
            }
            RestClient.getUsersProfileByUserName(userName).enqueue(new CustomCallBack<UsersProfileItemBean>() {
                @Override
                public void onSuccess(Call<UsersProfileItemBean> call, UsersProfileItemBean response) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        Iterator<UserProfileItemBean> memberItr = memberList.iterator();
                        while (memberItr.hasNext()) {

                            UserProfileItemBean next = memberItr.next();
                            if (next == null) {
                                continue;
                            }

                            // Removes only the first case-insensitive name match; the fresh
                            // profile is added right after and the whole list is reordered.
                            if (userName.equalsIgnoreCase(next.getReal_username())) {
                                memberItr.remove();
                                break;
                            }
                        }

                        memberList.addAll(response.getData());
                        memberListProcess(memberList);
                    }
                    chatRoomOptionView.processUserStatusComplete();
                }

                @Override
                public void onError(BaseBean errorEntity) {
                    chatRoomOptionView.processUserStatusComplete();
                }
            });
        } else if (INVISIBLE.equals(event.getStatus())) {
            if (realUsername.equalsIgnoreCase(userName)) {
                return;
            }
            Iterator<UserProfileItemBean> itr = memberList.iterator();
            while (itr.hasNext()) {
                UserProfileItemBean next = itr.next();
                if (next.getReal_username().equalsIgnoreCase(userName)) {
                    itr.remove();
                    break;
                }
            }
            chatRoomOptionView.processUserStatusComplete();
        }
    }
}
