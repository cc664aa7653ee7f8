/*
 * Holds one friend application and maps it field by field to and from a RecordEntity row for
 * GreenDao storage. buildEntity writes each of the eight fields into a fixed entity column and
 * stores an empty JSON object in the extra column. bindFromEntity reads the same columns back. The
 * GreenDaoSerializable methods only cast or delegate to these two.
 */
package com.tormedor.friends.model;

import android.text.TextUtils;
import android.util.Log;

import com.tormedor.greendao.RecordEntity;
import com.tormedor.utils.GreenDaoSerializable;

import org.json.JSONObject;

public class NewFriendApplyModel  implements GreenDaoSerializable<Object> {
    private static final String TAG = "NewFriendApplyModel";
    /**
     * Values for handleStatus; within this class only STATUS_PENDING is used, as the starting
     * value.
     */
    public static final int STATUS_PENDING    = 0;
    public static final int STATUS_AGREED     = 1;
    public static final int STATUS_REJECTED   = 2;
    public static final int STATUS_EXPIRED    = 3;

    private String applicantId;
    private int    sourceType;
    private String applicantName;
    private String applyMessage;
    private int    applyStatus;
    private String remark;
    private long   applyTime;
    /**
     * New models start at STATUS_PENDING (0), and this value is persisted in the entity's count
     * column; bindFromEntity overwrites it with whatever that column holds.
     */
    private int handleStatus = STATUS_PENDING;

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public void setApplyMessage(String applyMessage) {
        this.applyMessage = applyMessage;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplicantId() {
        return applicantId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public String getApplyMessage() {
        return applyMessage;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getRemark() {
        return remark;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    @Override
    public void serializeFromGreenDao(Object entity) {
        // An entity that is not a RecordEntity throws ClassCastException; a null passes the cast,
        // then throws NullPointerException at the first getter in bindFromEntity.
        bindFromEntity((RecordEntity) entity);
    }

    @Override
    public Object serializeToGreenDao() {
        return buildEntity();
    }

    /**
     * Each setter reads the column that buildEntity writes, so a build-then-bind round trip keeps
     * all eight fields; e.g. applicantName goes into url and comes back from url.
     */
    public void bindFromEntity(RecordEntity e) {
        setApplicantId(e.getTitle());
        setSourceType(e.getType());
        setApplicantName(e.getUrl());
        setApplyMessage(e.getCover());
        setApplyStatus(e.getDuration());
        setRemark(e.getArtist());
        setApplyTime(e.getTimestamp());
        setHandleStatus(e.getCount());

        String extra = e.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            try {
                // The extra JSON is only parsed; no fields are read from it.
                new JSONObject(extra);
            } catch (Throwable tr) {
                // A malformed extra string is only logged; the fields already copied from the
                // columns stay set.
                Log.w(TAG, tr);
            }
        }
    }

    public RecordEntity buildEntity() {
        RecordEntity e = new RecordEntity();

        e.setTitle(getApplicantId());
        e.setType(getSourceType());
        e.setUrl(getApplicantName());
        e.setCover(getApplyMessage());
        e.setDuration(getApplyStatus());
        e.setArtist(getRemark());
        e.setTimestamp(getApplyTime());
        e.setCount(getHandleStatus());

        // Nothing is put into this object, so the extra column always holds "{}".
        JSONObject extraObject = new JSONObject();

        String extra = extraObject.toString();
        e.setExtra(extra);

        return e;
    }
}
