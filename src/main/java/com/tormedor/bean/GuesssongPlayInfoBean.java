/*
 * Holds the guess-song game's start-of-play data: one DatabodyBean with the question, a minimum
 * and a maximum online count, a life count and a new-user marker. It has only plain getters and
 * setters, with no logic or checks.
 */
package com.tormedor.bean;

/**
 * 猜歌开始游戏去加载数据的javabean
 */
@SuppressWarnings("ALL")
public class GuesssongPlayInfoBean {
    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    /**
     * Until its setters run, question is null and the numeric fields are 0; nothing checks that
     * minOnlines is no larger than maxOnlines.
     */
    public static class DatabodyBean {

        private String question;
        //最小在线人数
        private long minOnlines;
        //最大在线人数
        private long maxOnlines;
        private int lifeCount;
        //是否是新用户
        private int isNew;

        public String getQuestion() {
            return question;
        }

        public long getMinOnlines() {
            return minOnlines;
        }

        public long getMaxOnlines() {
            return maxOnlines;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setMinOnlines(long minOnlines) {
            this.minOnlines = minOnlines;
        }

        public void setMaxOnlines(long maxOnlines) {
            this.maxOnlines = maxOnlines;
        }

        public int getLifeCount() {
            return lifeCount;
        }

        public void setLifeCount(int lifeCount) {
            this.lifeCount = lifeCount;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }
    }
}
