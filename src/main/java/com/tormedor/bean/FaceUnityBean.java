/*
 * Holds a databody with one faceParam string; there is no setter for databody, so only the public
 * field can assign it.
 */
package com.tormedor.bean;

public class FaceUnityBean {

    public Databody databody;

    public Databody getDatabody() {
        return databody;
    }

    public static class Databody {

        public String faceParam;

        public String getFaceParam() {
            return faceParam;
        }

        public void setFaceParam(String faceParam) {
            this.faceParam = faceParam;
        }
    }
}
