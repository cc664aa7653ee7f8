/*
 * Holds a response whose databody carries five strings: about, couponcode, download, role and
 * rprole. They are reachable as public fields or through getters and setters.
 */
package com.tormedor.bean;

public class AboutAsBean {

    /**
     * Public and null until assigned; callers must check it before reading nested values.
     */
    public Databody databody;

    public Databody getDatabody() {
        return databody;
    }

    public void setDatabody(Databody databody) {
        this.databody = databody;
    }

    /**
     * Fields are public, so direct writes bypass the setters, which do nothing beyond assignment.
     */
    public static class Databody {

        public String about;
        public String couponcode;
        public String download;
        public String role;
        public String rprole;

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }



        public String getCouponcode() {
            return couponcode;
        }

        public void setCouponcode(String couponcode) {
            this.couponcode = couponcode;
        }

        public String getRole() {
            return role;
        }

        public String getAbout() {
            return about;
        }

        public String getRprole() {
            return rprole;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public void setRprole(String rprole) {
            this.rprole = rprole;
        }
    }
}
