/*
 * Wraps an InviteUserEntity as databody and prints it for debugging.
 */
package com.tormedor.bean;

public class InviteUserBean {


    private InviteUserEntity databody;

    public InviteUserEntity getDatabody() {
        return databody;
    }

    public void setDatabody(InviteUserEntity databody) {
        this.databody = databody;
    }

    @Override
    public String toString() {
        // With no databody this gives "InviteUserBean{databody=null}"; otherwise the entity prints
        // with Object's default class-name-and-hash form, since InviteUserEntity defines no
        // toString.
        return "InviteUserBean{" +
                "databody=" + databody +
                '}';
    }
}
