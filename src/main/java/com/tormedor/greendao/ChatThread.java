package com.tormedor.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class ChatThread {
    @Id
    private Long id;

    @Property(nameInDb = "msg_attachment")
    private String lastMsgAttachment;
    /**
     * 联系人id
     */
    @Property(nameInDb = "contactId")
    private String contactId;

    @Property(nameInDb = "sessionType")
    private int sessionType;

    /**
     * 会话ID
     */
    @Property(nameInDb = "threadToken")
    private String threadToken;

    /**
     * 扩展信息
     */
    @Property(nameInDb = "extraInfo")
    private String extraInfo;

    /**
     * 最后一条消息内容
     **/
    @Property(nameInDb = "lastMsgContent")
    private String lastMsgContent;

    /**
     * 消息发送者 帐号
     */
    @Property(nameInDb = "lastMsgAccount")
    private String lastMsgAccount;

    /**
     * 消息发送者 昵称
     */
    @Property(nameInDb = "lastMsgNickName")
    private String lastMsgNickName;

    /**
     * 消息发送状态
     */
    @Property(nameInDb = "lastMsgStatus")
    private int lastMsgStatus;

    /**
     * 消息类型
     */
    @Property(nameInDb = "lastMsgType")
    private int lastMsgType;

    @Property(nameInDb = "lastMsgId")
    private String lastMsgId;

    @Property(nameInDb = "tag")
    private Long tag;

    /**
     * 最后一条消息时间戳
     */
    @Property(nameInDb = "lastMsgTime")
    private Long lastMsgTime;

    /**
     * 未读消息数
     */
    @Property(nameInDb = "unreadCount")
    private int unreadCount;

    @Generated(hash = 1107420740)
    public ChatThread(Long id, String lastMsgAttachment, String contactId,
                      int sessionType, String threadToken, String extraInfo, String lastMsgContent,
                      String lastMsgAccount, String lastMsgNickName, int lastMsgStatus,
                      int lastMsgType, String lastMsgId, Long tag, Long lastMsgTime,
                      int unreadCount) {
        this.id = id;
        this.lastMsgAttachment = lastMsgAttachment;
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.threadToken = threadToken;
        this.extraInfo = extraInfo;
        this.lastMsgContent = lastMsgContent;
        this.lastMsgAccount = lastMsgAccount;
        this.lastMsgNickName = lastMsgNickName;
        this.lastMsgStatus = lastMsgStatus;
        this.lastMsgType = lastMsgType;
        this.lastMsgId = lastMsgId;
        this.tag = tag;
        this.lastMsgTime = lastMsgTime;
        this.unreadCount = unreadCount;
    }

    @Generated(hash = 59645992)
    public ChatThread() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLastMsgAttachment() {
        return this.lastMsgAttachment;
    }

    public void setLastMsgAttachment(String lastMsgAttachment) {
        this.lastMsgAttachment = lastMsgAttachment;
    }

    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getSessionType() {
        return this.sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getThreadToken() {
        return this.threadToken;
    }

    public void setThreadToken(String threadToken) {
        this.threadToken = threadToken;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getLastMsgContent() {
        return this.lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public String getLastMsgAccount() {
        return this.lastMsgAccount;
    }

    public void setLastMsgAccount(String lastMsgAccount) {
        this.lastMsgAccount = lastMsgAccount;
    }

    public String getLastMsgNickName() {
        return this.lastMsgNickName;
    }

    public void setLastMsgNickName(String lastMsgNickName) {
        this.lastMsgNickName = lastMsgNickName;
    }

    public int getLastMsgStatus() {
        return this.lastMsgStatus;
    }

    public void setLastMsgStatus(int lastMsgStatus) {
        this.lastMsgStatus = lastMsgStatus;
    }

    public int getLastMsgType() {
        return this.lastMsgType;
    }

    public void setLastMsgType(int lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public String getLastMsgId() {
        return this.lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public Long getTag() {
        return this.tag;
    }

    public void setTag(Long tag) {
        this.tag = tag;
    }

    public Long getLastMsgTime() {
        return this.lastMsgTime;
    }

    public void setLastMsgTime(Long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
