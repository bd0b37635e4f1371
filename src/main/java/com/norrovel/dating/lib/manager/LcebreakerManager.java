/*
 * Picks one random icebreaker from each of five string-array resources and returns the five as a
 * list, always in the order personal fact, relationship, controversial, hypothetical, experience.
 * Each category loader reads its array anew on every call, splits each entry on "->" into two bean
 * fields, and skips entries without that separator. The class is reached through a lazily created
 * singleton.
 */
package com.norrovel.dating.lib.manager;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.LcebreakerBean;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 用于获取5类Icebreaker的数据
 *
 */
public class LcebreakerManager {
    private static volatile LcebreakerManager instance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock keeps two threads from both creating
     * one.
     */
    public static LcebreakerManager Instance() {
        if (instance == null) {
            synchronized (LcebreakerManager.class) {
                if (instance == null) {
                    instance = new LcebreakerManager();
                }
            }
        }
        return instance;
    }

    public List<LcebreakerBean> getRandomLcebreakerContents() {
        List<LcebreakerBean> lcebreakerList = new ArrayList();
        lcebreakerList.add(getRandomContent(getPersonalFact()));
        lcebreakerList.add(getRandomContent(getRelationship()));
        lcebreakerList.add(getRandomContent(getControversial()));
        lcebreakerList.add(getRandomContent(getHypothetical()));
        lcebreakerList.add(getRandomContent(getExperience()));
        return lcebreakerList;
    }

    /**
     * nextInt throws IllegalArgumentException if a category yields an empty list, for example when
     * no entry in its array contains "->".
     */
    private LcebreakerBean getRandomContent(List<LcebreakerBean> list) {
        Random rand = new Random();
        return list.get(rand.nextInt(list.size()));
    }

    private List<LcebreakerBean> getPersonalFact() {
        String[] args = ViewUtils.getStringArray(R.array.PersonalFact);
        List<LcebreakerBean> list = new ArrayList();
        for (String item : args) {
            // Only the first two parts are kept, so "question->answer->extra" drops "extra"; an
            // entry like "question" alone is skipped.
            String[] breaker = item.split("->");
            if (breaker.length >= 2) {
                LcebreakerBean bean = new LcebreakerBean(breaker[0], breaker[1]);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Same parsing as getPersonalFact, differing only in the resource array read.
     */
    private List<LcebreakerBean> getRelationship() {
        String[] args = ViewUtils.getStringArray(R.array.Relationship);
        List<LcebreakerBean> list = new ArrayList();
        for (String item : args) {
            String[] breaker = item.split("->");
            if (breaker.length >= 2) {
                LcebreakerBean bean = new LcebreakerBean(breaker[0], breaker[1]);
                list.add(bean);
            }
        }
        return list;
    }

    private List<LcebreakerBean> getControversial() {
        String[] args = ViewUtils.getStringArray(R.array.Controversial);
        List<LcebreakerBean> list = new ArrayList();
        for (String item : args) {
            String[] breaker = item.split("->");
            if (breaker.length >= 2) {
                LcebreakerBean bean = new LcebreakerBean(breaker[0], breaker[1]);
                list.add(bean);
            }
        }
        return list;
    }

    private List<LcebreakerBean> getHypothetical() {
        String[] args = ViewUtils.getStringArray(R.array.Hypothetical);
        List<LcebreakerBean> list = new ArrayList();
        for (String item : args) {
            String[] breaker = item.split("->");
            if (breaker.length >= 2) {
                LcebreakerBean bean = new LcebreakerBean(breaker[0], breaker[1]);
                list.add(bean);
            }
        }
        return list;
    }

    private List<LcebreakerBean> getExperience() {
        String[] args = ViewUtils.getStringArray(R.array.Experience);
        List<LcebreakerBean> list = new ArrayList();
        for (String item : args) {
            String[] breaker = item.split("->");
            if (breaker.length >= 2) {
                LcebreakerBean bean = new LcebreakerBean(breaker[0], breaker[1]);
                list.add(bean);
            }
        }
        return list;
    }

}
