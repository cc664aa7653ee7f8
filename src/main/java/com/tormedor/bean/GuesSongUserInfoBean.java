/*
 * Holds a user-info response whose databody carries status and stage id, life and question counts,
 * money amounts, units, times and descriptive strings. Both the outer and inner classes build
 * debug strings by concatenation.
 */
package com.tormedor.bean;

public class GuesSongUserInfoBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }




    /**
     * Overrides Object.toString. Concatenation calls databody's own toString, or prints "null"
     * when it is absent, so the output looks like "[databody == [stageId == ... ]]".
     */
    public String toString() {
        String string="[databody == "+databody;


        return string+"]";
    }

    public static class DatabodyBean {
        private String begTime;
        private String bindStatus;

        private String desc;
        /**
         * Numeric fields are primitives, so absent values read 0 or 0.0.
         */
        private int questionCount;
        private double miniCount;
        private String preunit;
        private String unit;
        private String processMoney;
        private int status;
        private String stageId;
        private String haibao;
        private String userNo;
        private int lifeCount;
        private double money;
        private double historyMoney;

        public double getMiniCount() {
            return miniCount;
        }

        public void setMiniCount(double miniCount) {
            this.miniCount = miniCount;
        }

        public String getPreunit() {
            return preunit;
        }

        public void setPreunit(String preunit) {
            this.preunit = preunit;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(String bindStatus) {
            this.bindStatus = bindStatus;
        }

        /**
         * haibao has no setter, nor do userNo, begTime, lifeCount, money, processMoney, status,
         * stageId and historyMoney, so outside code can only read them.
         */
        public String getHaibao() {
            return haibao;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getBegTime() {
            return begTime;
        }

        public int getLifeCount() {
            return lifeCount;
        }


        public double getMoney() {
            return money;
        }

        public String getProcessMoney() {
            return processMoney;
        }

       public int  getStatus() {
            return status;
        }

        public String getStageId() {
            return stageId;
        }


        public double getHistoryMoney() {
            return historyMoney;
        }

           /**
            * Prints stageId first, then nine more fields; it leaves out bindStatus, haibao, userNo
            * and status.
            */
           public String toString() {
            String string="[stageId == "+stageId;

            string+=" lifeCount == "+lifeCount;
            string+=" begTime == "+begTime;
               // Doubles print in Java's default form, for example 12.5 or 0.0.
               string+=" money == "+money;
               string+=" historyMoney == "+historyMoney;
               string+=" processMoney == "+processMoney;
               string+=" desc == "+desc;
               string+=" questionCount == "+questionCount;
               string+=" unit == "+unit;
               string+=" preunit == "+preunit;
               string+=" miniCount == "+miniCount;

            return string+"]";
        }
    }
}
