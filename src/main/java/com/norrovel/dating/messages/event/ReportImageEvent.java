/*
 * Event describing a report: a type, plus optionally a selected item, free-text detail and
 * attached files.
 */
package com.norrovel.dating.messages.event;

import com.norrovel.dating.lib.event.BaseEvent;

import java.io.File;
import java.util.List;

public class ReportImageEvent implements BaseEvent{
    public String reportType;
    public String selectItem;
    public String moreDetail;
    public List<File> files;

    /**
     * The short form sets only reportType, so selectItem, moreDetail and files stay null.
     */
    public ReportImageEvent(String reportType) {
        this.reportType = reportType;
    }

    public ReportImageEvent(String reportType, String selectItem, String moreDetail, List<File> files) {
        this.reportType = reportType;
        this.selectItem = selectItem;
        this.moreDetail = moreDetail;
        this.files = files;
    }
}
