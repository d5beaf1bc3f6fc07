/*
 * Plain serializable holder for one parsed notification: title, body text, a custom extras string
 * delivered on tap, and a numeric source type with its matching value. Because it is Serializable,
 * RnNotification can put a whole instance into an Intent extra so the tapped activity can read it
 * back.
 */
package com.app.ffcs.noticefication;

import java.io.Serializable;

/**
 * 解析通知的数据对象
 */
public class NoticafMessage implements Serializable {


    public String Title = null;//标题

    public String Content = null;//内容

    public String getNotificationExtras() {
        return notificationExtras;
    }

    public void setNotificationExtras(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

    public String notificationExtras =null;//点击之后的信息（自定义）

    public int sourceType =0;//消息类型

    public String sourceValue=null;//消息类型对应的值

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceValue() {
        return sourceValue;
    }

    public void setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Null fields print as the text null, and the string fields are wrapped in single quotes, e.g.
     * Title='null'.
     */
    @Override
    public String toString() {
        return "NoticafMessage{" +
                "Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", notificationExtras='" + notificationExtras + '\'' +
                ", sourceType=" + sourceType +
                ", sourceValue='" + sourceValue + '\'' +
                '}';
    }
}
