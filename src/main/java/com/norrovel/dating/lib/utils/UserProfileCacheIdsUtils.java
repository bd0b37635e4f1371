/*
 * Keeps one process-wide ordered list of profile IDs and a cursor into it for stepping between
 * profiles. initCurrentPosition places the cursor on an ID, nextPage and lastPage move it, and
 * getCurrentProfileId reads it. hasNextPage checks a separate limit rather than the list size.
 */
package com.norrovel.dating.lib.utils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileCacheIdsUtils {

    private static List<String> profileIdList = new ArrayList<>();
    private static int currentPosition;
    /**
     * Starts at 0, so hasNextPage is false until initMaxInLength or setMaxSize runs.
     */
    private static long maxIdLength;

    public static void initMaxInLength(){
        maxIdLength = Long.MAX_VALUE;
    }

    public static void setProfileIdList(List<String> idList){
        // Null or empty input is ignored and the old list is kept; the cursor is not reset here.
        if(idList != null && idList.size() > 0){
            profileIdList.clear();
            profileIdList.addAll(idList);
        }
    }

    public static void setMaxSize(int maxSize){
        // Stored one above maxSize: setMaxSize(10) stores 11, so hasNextPage holds while the
        // cursor is below 10.
        maxIdLength = maxSize + 1;
    }

    public static void addProfileIdList(List<String> idList){
        if(idList != null && idList.size() > 0){
            profileIdList.addAll(idList);
        }
    }

    public static boolean nextPage(){
        if(currentPosition < profileIdList.size()-1){
            currentPosition++;
            return true;
        }
        return false;
    }

    public static boolean hasNextPage(){
        return currentPosition < maxIdLength-1;
    }

    public static void lastPage(){
        if(hasLastPage()){
            currentPosition--;
        }
    }

    public static boolean hasLastPage(){
        return currentPosition > 0 && currentPosition < profileIdList.size();
    }

    public static void initCurrentPosition(String profileId){
        int position = 0;
        // The cursor stays where it was if the ID is absent; with duplicates, the first match
        // wins.
        for(String id : profileIdList){
            if(id.equals(profileId)){
                currentPosition = position;
                break;
            }
            position++;
        }
    }

    public static String getCurrentProfileId(){
        if(currentPosition < profileIdList.size()){
            return  profileIdList.get(currentPosition);
        }
        return "";
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }
}
