/*
 * Groups an empty view interface and a presenter that takes a sex code plus an age range from
 * fromage to toage.
 */
package com.tormedor.isme.model;

public class IsMeModel {


    public interface IsMeModelView {

    }

    public interface IsMeModelPresenter {

        void isSex(int sex, int fromage, int toage);

    }



}
