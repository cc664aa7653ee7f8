/*
 * Contract pairing an empty view interface with a presenter that submits sex and range.
 */
package com.tormedor.isme.contract;

public class IsMeContract {
    public interface  View{



    }
    public interface  Presenter{

        void submitRange(int sex, int selectedStart, int selectedEnd);

    }
}
